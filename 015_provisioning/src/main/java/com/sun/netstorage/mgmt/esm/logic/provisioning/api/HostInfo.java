/*
 * Serializable result of `ProvisioningService.getHostInfo`, pairing initiator ports with free LUNs
 * as strings. Both arrays are kept and returned by reference, so a change through either holder
 * shows in the other.
 */
package com.sun.netstorage.mgmt.esm.logic.provisioning.api;

import java.io.Serializable;

/**
 * A host's initiators in a target's fabric and the LUN numbers free on the
 * target.
 */
public class HostInfo implements Serializable {

    static final long serialVersionUID = -6406186384526180183L;

    private final PortInfo[] myInitiators;
    private final String[] myLuns;

    public HostInfo(PortInfo[] theInitiators, String[] theLuns) {
        myInitiators = theInitiators;
        myLuns = theLuns;
    }

    public PortInfo[] getInitiators() {
        return myInitiators;
    }

    public String[] getLuns() {
        return myLuns;
    }
}
