package com.sun.netstorage.mgmt.esm.logic.device.cim;

import com.sun.jade.logic.mf.ServiceHelper;

import java.rmi.RemoteException;

/**
 * Service helper of a device managed through a CIM object manager: told
 * when a discovery through its CIMOM has run, so that it can read the
 * device again.
 */
public interface CimomServiceHelper extends ServiceHelper {

    /**
     * A discovery through the device's CIMOM has run.
     */
    void cimomDiscoveryOccurred() throws RemoteException;
}
