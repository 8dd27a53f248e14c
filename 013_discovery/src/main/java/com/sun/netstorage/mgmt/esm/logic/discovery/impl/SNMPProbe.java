package com.sun.netstorage.mgmt.esm.logic.discovery.impl;

import com.sun.netstorage.mgmt.esm.logic.discovery.api.Probe;
import com.sun.netstorage.mgmt.esm.logic.discovery.api.ProbeResult;

import java.util.Properties;

/**
 * PLACEHOLDER for the SNMP probe root (owner: issue10); replaced at the merge.
 */
public class SNMPProbe implements Probe {

    public SNMPProbe() {
    }

    public void addSubProbe(Probe probe, String parentName, String match) {
        throw new UnsupportedOperationException("SNMPProbe placeholder");
    }

    public String getName() {
        throw new UnsupportedOperationException("SNMPProbe placeholder");
    }

    public ProbeResult probe(Properties props) {
        throw new UnsupportedOperationException("SNMPProbe placeholder");
    }
}
