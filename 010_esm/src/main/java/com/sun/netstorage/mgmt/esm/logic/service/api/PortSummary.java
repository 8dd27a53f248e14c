/*
 * Serializable record of one port: its WWN, its port number, and the WWN and vendor of the port
 * attached to it. Values are set once by a constructor and only read afterwards.
 */
package com.sun.netstorage.mgmt.esm.logic.service.api;

import java.io.Serializable;

public class PortSummary implements Serializable {
    public PortSummary(String WWN) {
        // Only the WWN is known here, so the port number and both attached-port values stay null
        // and callers must allow for that.
        this (WWN, null, null, null);
    }
    
    public PortSummary(String WWN, String portNo, String attachedPortWWN,
        String attachedPortVendor
    ) {
        this.WWN = WWN;
        this.attachedPortWWN = attachedPortWWN;
        this.attachedPortVendor = attachedPortVendor;
        this.portNo = portNo;
    }

    /**
     * Returns the WWN passed as the first constructor argument.
     */
    public String getNodeWWN() {
        return WWN;
    }

    public String getPortNumber() {
        return portNo;
    }
    public String getAttachedPortWWN() {
        return attachedPortWWN;
    }
    public String getAttachedPortVendor() {
        return attachedPortVendor;
    }

    private String WWN;
    private String portNo;
    private String attachedPortWWN;
    private String attachedPortVendor;
    static final String sccs_id = "@(#)PortSummary.java 1.2\t03/12/15 SMI";
}
