/*
 * Roots the probe tree for the interconnect elements seen through a host's agent. The constructor
 * names the root IE and loads the sub-probes hooked under that name. probe runs them through the
 * parent class and wraps the outcome in a PDF.
 */
package com.sun.netstorage.mgmt.esm.logic.discovery.impl;

import java.util.Properties;

/**
 * Probe root for the interconnect elements (switches) that a host's HBA
 * agent sees. Its sub-probes are those of the device-type table hooked under
 * <code>IE</code>; each is given the element's properties
 * (<code>RHBA.Host</code> and the <code>RHBA.IE.*</code> keys).
 */
public class IEProbe extends ProbeRootImpl {

    public static final String PROBE_NAME = "IE";

    public IEProbe() {
        super(PROBE_NAME);
        new ProbeLoader(this).loadProbes();
    }

    /**
     * @param props the element's properties
     * @return the devices the sub-probes make of the element
     */
    public PDF probe(Properties props) {
        return new PDF(super.probe(props));
    }
}
