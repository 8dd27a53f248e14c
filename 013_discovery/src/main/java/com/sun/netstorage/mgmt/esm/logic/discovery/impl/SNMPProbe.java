package com.sun.netstorage.mgmt.esm.logic.discovery.impl;

import com.sun.netstorage.mgmt.esm.logic.discovery.api.Probe;
import com.sun.netstorage.mgmt.esm.logic.discovery.api.ProbeResult;
import com.sun.netstorage.mgmt.esm.logic.discovery.api.ProbeRoot;

import java.util.Properties;

/**
 * PLACEHOLDER: the SNMP probe root (owned by another work item).
 */
public class SNMPProbe implements ProbeRoot {

    public SNMPProbe() {
        throw new UnsupportedOperationException();
    }

    public String getName() {
        throw new UnsupportedOperationException();
    }

    public ProbeResult probe(Properties props) {
        throw new UnsupportedOperationException();
    }

    public boolean addSubProbe(Probe probe, String rootName, String load) {
        throw new UnsupportedOperationException();
    }
}
