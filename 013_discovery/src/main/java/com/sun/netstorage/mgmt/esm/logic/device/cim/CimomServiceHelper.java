package com.sun.netstorage.mgmt.esm.logic.device.cim;

import com.sun.jade.logic.mf.ServiceHelper;

/**
 * PLACEHOLDER (owner: issue15): the members discovery calls.
 */
public interface CimomServiceHelper extends ServiceHelper {

    public void cimomDiscoveryOccurred();
}
