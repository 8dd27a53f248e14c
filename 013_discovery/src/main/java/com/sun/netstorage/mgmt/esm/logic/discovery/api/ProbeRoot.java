package com.sun.netstorage.mgmt.esm.logic.discovery.api;

/**
 * PLACEHOLDER: a probe that runs sub-probes (owned by another work item).
 */
public interface ProbeRoot extends Probe {

    boolean addSubProbe(Probe probe, String rootName, String load);
}
