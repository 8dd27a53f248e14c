/*
 * Declares the remote volume calls in the same shape as the pool calls. Settings and capable
 * arrays can be asked for by identities or by group. Single creation returns the new volume's
 * identity, and batch creation returns an ESMResult. Only the identity forms declare
 * IdentityException.
 */
package com.sun.netstorage.mgmt.esm.logic.array.api;

import com.sun.netstorage.mgmt.esm.common.array.StorageSetting;
import com.sun.netstorage.mgmt.esm.common.group.GroupSpecificationIF;
import com.sun.netstorage.mgmt.esm.logic.identity.api.Identity;
import com.sun.netstorage.mgmt.esm.logic.identity.api.IdentityException;
import com.sun.netstorage.mgmt.util.result.ESMResult;
import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * The volume operations of the array service: settings, capable arrays, creation.
 */
public interface VolumeManagement extends Remote {

    StorageSetting[] getStorageSettingsForVolume(GroupSpecificationIF theGroupSpec)
        throws RemoteException, ArrayException;

    StorageSetting[] getStorageSettingsForVolume(Identity[] theArrayIds)
        throws RemoteException, IdentityException, ArrayException;

    ArrayInfo[] getArraysCapableOfVolume(Identity[] theArrayIds, long theVolumeSize, StorageSetting theVolumeSetting)
        throws RemoteException, IdentityException, ArrayException;

    ArrayInfo[] getArraysCapableOfVolume(GroupSpecificationIF theGroupSpec, long theVolumeSize, StorageSetting theVolumeSetting)
        throws RemoteException, ArrayException;

    Identity createVolume(Identity theArrayId, long theVolumeSize, StorageSetting theVolumeSetting)
        throws RemoteException, IdentityException, ArrayException;

    /**
     * The quota form adds an int count of volumes; sizes here are in bytes, matching the byte size
     * that CreateVolumeOp passes to createVolume.
     */
    ESMResult createVolumes(Identity[] targets, int quotaLogicalVolumes, long sizeInBytes, StorageSetting preferredSettings)
        throws RemoteException, IdentityException, ArrayException;

    ESMResult createVolumes(Identity[] targets, long sizeInBytes, StorageSetting preferredSettings)
        throws RemoteException, IdentityException, ArrayException;

    void deleteVolume(Identity theVolumeId, boolean theConfirmation, boolean theAuthentication)
        throws RemoteException, IdentityException, ArrayException;

    /**
     * Unlike deleteVolume, the batch delete declares only RemoteException, so per-volume failures
     * cannot surface as checked exceptions.
     */
    Identity deleteVolumes(Identity[] theVolumeIds, boolean theConfirmation, boolean theAuthentication)
        throws RemoteException;
}
