package com.sun.netstorage.mgmt.esm.logic.discovery.impl;

import com.sun.netstorage.mgmt.esm.logic.discovery.api.Probe;
import com.sun.netstorage.mgmt.esm.logic.discovery.api.ProbeResult;

import java.util.Properties;

/**
 * Placeholder for issue 10's type (discovery.impl.SNMPProbe): the members the switch probes
 * call.
 */
public class SNMPProbe implements Probe {

    public SNMPProbe() {
    }

    public String getName() {
        return null;
    }

    public ProbeResult probe(Properties props) {
        return null;
    }

    public boolean addSubProbe(Probe subProbe, String hooksToSubRootWithName, String loadType) {
        return false;
    }
}
