package com.sun.netstorage.mgmt.esm.logic.array.api;

import com.sun.netstorage.mgmt.esm.common.array.StorageSetting;
import com.sun.netstorage.mgmt.esm.common.array.StorageSettingRef;

import java.rmi.RemoteException;

/**
 * The array service: pools, volumes, initiators and access of the storage
 * arrays, bound in the RMI registry under the name of this package.
 */
public interface ArrayService extends PoolManagement, VolumeManagement,
        InitiatorManagement, AccessManagement {

    /**
     * @param theReference a reference to a setting
     * @return the setting referred to
     */
    StorageSetting getStorageSettingDetails(StorageSettingRef theReference)
        throws RemoteException, ArrayException;
}
