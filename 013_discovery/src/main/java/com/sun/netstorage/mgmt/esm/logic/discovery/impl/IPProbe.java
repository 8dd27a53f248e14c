/*
 * Fills in the numeric address before the sub-probes run, so every probe under it can read ipno.
 * Its constructor only names the root; it hooks no probes itself.
 */
package com.sun.netstorage.mgmt.esm.logic.discovery.impl;

import com.sun.netstorage.mgmt.esm.logic.discovery.api.ProbeResult;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.LinkedList;
import java.util.Properties;

/**
 * The root of the IP search's probe tree: it resolves the address it is
 * given ("ip") to its number ("ipno") and runs the probes under it (the
 * SNMP probe, and those the device-type table hooks under "IP").
 */
public class IPProbe extends ProbeRootImpl {

    public static final String PROBE_NAME = "IP";

    public IPProbe() {
        super(PROBE_NAME);
    }

    /**
     * @return nothing when the address cannot be resolved
     */
    public ProbeResult probe(Properties props) {
        String ip = props.getProperty("ip");
        // A given ipno is kept, and no name lookup is done.
        if (props.getProperty("ipno") == null) {
            try {
                // Resolving may wait on a name lookup. The caller's Properties are changed in
                // place.
                props.setProperty("ipno", InetAddress.getByName(ip).getHostAddress());
            } catch (UnknownHostException e) {
                PACKAGE.DEBUG("Unknown host " + ip);
                // An unresolvable name ends the probe with an empty device list, and no sub-probe
                // runs.
                return new ProbeResult(props, new LinkedList());
            }
        }
        return super.probe(props);
    }
}
