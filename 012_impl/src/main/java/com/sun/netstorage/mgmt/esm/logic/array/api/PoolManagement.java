/*
 * Declares the remote pool calls, which take the arrays either as explicit identities or as a
 * group specification. The identity forms may also throw IdentityException, while the group forms
 * declare only ArrayException besides RemoteException. The calls on several arrays, createPools
 * and deletePools, return a single Identity and declare no ArrayException.
 */
package com.sun.netstorage.mgmt.esm.logic.array.api;

import com.sun.netstorage.mgmt.esm.common.array.StorageSetting;
import com.sun.netstorage.mgmt.esm.common.group.GroupSpecificationIF;
import com.sun.netstorage.mgmt.esm.logic.identity.api.Identity;
import com.sun.netstorage.mgmt.esm.logic.identity.api.IdentityException;
import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * The pool operations of the array service.
 */
public interface PoolManagement extends Remote {

    StorageSetting[] getStorageSettingsForPool(GroupSpecificationIF theGroupSpec)
        throws RemoteException, ArrayException;

    StorageSetting[] getStorageSettingsForPool(Identity[] theArrayIds)
        throws RemoteException, IdentityException, ArrayException;

    ArrayInfo[] getArraysCapableOfPool(Identity[] theArrayIds, long thePoolSize, StorageSetting thePoolSetting)
        throws RemoteException, IdentityException, ArrayException;

    ArrayInfo[] getArraysCapableOfPool(GroupSpecificationIF theGroupSpec, long thePoolSize, StorageSetting thePoolSetting)
        throws RemoteException, ArrayException;

    Identity createPool(Identity theArrayId, long thePoolSize, StorageSetting thePoolSetting)
        throws RemoteException, IdentityException, ArrayException;

    /**
     * Unlike createPool, the batch forms declare no ArrayException, so array failures cannot reach
     * the caller as that checked type.
     */
    Identity createPools(Identity[] theArrayIds, int thePoolQuota, long thePoolSize, StorageSetting thePoolSetting)
        throws RemoteException, IdentityException;

    Identity createPools(Identity[] theArrayIds, long thePoolSize, StorageSetting thePoolSetting)
        throws RemoteException, IdentityException;

    void deletePool(Identity thePoolId, boolean theForce, boolean theRetainFlag)
        throws RemoteException, IdentityException, ArrayException;

    /**
     * Only RemoteException is declared, so per-pool failures cannot surface as checked exceptions.
     */
    Identity deletePools(Identity[] thePoolIds, boolean theForce, boolean theRetainFlag)
        throws RemoteException;
}
