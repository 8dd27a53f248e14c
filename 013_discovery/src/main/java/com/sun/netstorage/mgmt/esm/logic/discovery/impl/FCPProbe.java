/*
 * Roots the probe tree for the FC targets seen through a host's agent. The constructor names the
 * root FCP and loads the sub-probes hooked under that name. probe runs them through the parent
 * class and wraps the outcome in a PDF.
 */
package com.sun.netstorage.mgmt.esm.logic.discovery.impl;

import java.util.Properties;

/**
 * Probe root for the FC targets that a host's HBA agent sees. Its sub-probes
 * are those of the device-type table hooked under <code>FCP</code>; each is
 * given the target's properties (<code>RHBA.Host</code> and the
 * <code>RHBA.FCPTARGET.*</code> keys).
 */
public class FCPProbe extends ProbeRootImpl {

    public static final String PROBE_NAME = "FCP";

    public FCPProbe() {
        super(PROBE_NAME);
        new ProbeLoader(this).loadProbes();
    }

    /**
     * @param props the target's properties
     * @return the devices the sub-probes make of the target
     */
    public PDF probe(Properties props) {
        return new PDF(super.probe(props));
    }
}
