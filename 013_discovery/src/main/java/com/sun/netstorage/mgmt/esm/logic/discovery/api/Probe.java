package com.sun.netstorage.mgmt.esm.logic.discovery.api;

import java.util.Properties;

/**
 * A discovery probe: looks at what a search found (an address, an agent's
 * target...) and tells which devices it is. Probes named in the
 * device-type table are built through a (Properties) constructor.
 */
public interface Probe {

    /**
     * @return the name of this probe
     */
    public String getName();

    /**
     * @param props what the search found
     * @return the devices found, one Properties (with at least "type") each
     */
    public ProbeResult probe(Properties props);
}
