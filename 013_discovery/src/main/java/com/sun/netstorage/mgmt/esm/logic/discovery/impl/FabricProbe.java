/*
 * Roots the fabric probe tree. The SNMP probe is hooked first, then the probes the loader finds.
 * probe fills in the address keys the sub-probes read and then runs them all through the parent
 * class.
 */
package com.sun.netstorage.mgmt.esm.logic.discovery.impl;

import com.sun.netstorage.mgmt.esm.logic.discovery.api.ProbeResult;

import java.util.Properties;

/**
 * Probe root for the switches of a fabric: it probes the switch at
 * <code>snmp.ip</code> through the SNMP probe and the probes of the
 * device-type table hooked under it.
 */
public class FabricProbe extends ProbeRootImpl {

    public static final String PROBE_NAME = "FABRIC";

    public FabricProbe() {
        super(PROBE_NAME);
        // The load type is not LAST, so the SNMP probe runs alongside the loaded probes rather
        // than only when they find nothing.
        addSubProbe(new SNMPProbe(), PROBE_NAME, "ANY");
        new ProbeLoader(this).loadProbes();
    }

    /**
     * @param props <code>snmp.ip</code>, the switch's address, and the
     *              probe settings (deep, timeout)
     * @return the devices found at that address
     */
    public ProbeResult probe(Properties props) {
        String ip = props.getProperty("snmp.ip");
        if (ip != null) {
            // Keys already present win; only a missing ip or ipno is copied from snmp.ip. The
            // caller's Properties are changed in place.
            if (props.getProperty("ip") == null) {
                props.setProperty("ip", ip);
            }
            if (props.getProperty("ipno") == null) {
                props.setProperty("ipno", ip);
            }
        }
        return super.probe(props);
    }
}
