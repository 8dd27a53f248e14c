/*
 * Serializable holder that pairs an element's name, domain ID, model and type with summaries of
 * its ports. The constructor stores each argument as given and the getters return the same
 * references, with no validation or copying.
 */
package com.sun.netstorage.mgmt.esm.logic.service.api;

import com.sun.netstorage.mgmt.esm.logic.identity.api.ElementType;

import java.io.Serializable;

public class ElementConnectivity implements Serializable {
    public ElementConnectivity(String name, String domainID,
        String model, ElementType elementType, PortSummary[] portSummary) {
        this.name = name;
        this.domainID = domainID;
        this.model = model;
        this.elementType = elementType;
        this.portSummary = portSummary;
    }

    public String getName() {
        return name;
    }
    public String getDomainID() {
        return domainID;
    }
    public String getModel() {
        return model;
    }
    public ElementType getElementType() {
        return elementType;
    }
    /**
     * Returns the array passed to the constructor, so changes to its entries are seen by every
     * holder of this object.
     */
    public PortSummary[] getPortSummary() {
        return portSummary;
    }

    /**
     * Fields are package-private, so classes in this package can read or reassign them without the
     * getters.
     */
    String name;    
    String domainID;
    String model;
    ElementType elementType;
    PortSummary[] portSummary;

    static final String sccs_id = "@(#)ElementConnectivity.java 1.2\t03/11/13 SMI";
}
