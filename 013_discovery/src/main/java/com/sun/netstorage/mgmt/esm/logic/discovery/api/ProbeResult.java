/*
 * Pairs the properties a probe was given with the devices it found. Both are kept exactly as
 * passed in, and the getters return those same objects, so a change made by either side is seen by
 * the other.
 */
package com.sun.netstorage.mgmt.esm.logic.discovery.api;

import java.util.Collection;
import java.util.Properties;

/**
 * What a probe returns: the properties it was given and the devices it
 * found (a Collection of Properties).
 */
public class ProbeResult {

    private Properties probeProps;
    private Collection devices;

    public ProbeResult(Properties probeProps, Collection devices) {
        this.probeProps = probeProps;
        this.devices = devices;
    }

    /**
     * @return the devices found, one Properties each
     */
    public Collection getDevices() {
        return devices;
    }

    /**
     * @return the properties the probe was given
     */
    public Properties getProbeProperties() {
        return probeProps;
    }

    /**
     * @return the devices found, as the probes' test drivers print them
     */
    public String toString() {
        return "ProbeResult devices=" + devices;
    }
}
