/*
 * A ProbeResult subtype. The package-private constructor reads the probe properties and device
 * collection out of any ProbeResult, so a probe tree's generic result can be handed on typed as
 * PDF.
 */
package com.sun.netstorage.mgmt.esm.logic.discovery.impl;

import com.sun.netstorage.mgmt.esm.logic.discovery.api.ProbeResult;

import java.util.Collection;
import java.util.Properties;

/**
 * The result of an in-band probe (FCPProbe, IEProbe): the devices found,
 * one Properties each, and the properties the probe was given.
 */
public class PDF extends ProbeResult {

    /**
     * @param probeProps the properties the probe was given
     * @param devices the devices found
     */
    public PDF(Properties probeProps, Collection devices) {
        super(probeProps, devices);
    }

    /**
     * @param result a probe tree's result
     */
    PDF(ProbeResult result) {
        this(result.getProbeProperties(), result.getDevices());
    }
}
