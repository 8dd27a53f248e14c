/*
 * Declares the remote access operations of the array service, with arrays, volumes, targets and
 * initiators named by Identity. Every call can fail with RemoteException from the remote
 * transport, or with IdentityException or ArrayException.
 */
package com.sun.netstorage.mgmt.esm.logic.array.api;

import com.sun.netstorage.mgmt.esm.common.array.LunNumberInfo;
import com.sun.netstorage.mgmt.esm.common.array.StoragePermission;
import com.sun.netstorage.mgmt.esm.logic.identity.api.Identity;
import com.sun.netstorage.mgmt.esm.logic.identity.api.IdentityException;
import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * The access operations of the array service: LUN numbers, mapping and masking of volumes.
 */
public interface AccessManagement extends Remote {

    LunMapping[] getLunMappings(Identity theArrayId)
        throws RemoteException, IdentityException, ArrayException;

    LunMasking getLunMasking(Identity theVolumeId)
        throws RemoteException, IdentityException, ArrayException;

    LunNumberInfo getLunNumberInfo(Identity[] theTargetIds)
        throws RemoteException, IdentityException, ArrayException;

    void mapVolume(Identity theVolumeId, Identity[] theTargetIds, int theLunNumber)
        throws RemoteException, IdentityException, ArrayException;

    void unmapVolume(Identity theVolumeId, Identity[] theTargetIds)
        throws RemoteException, IdentityException, ArrayException;

    /**
     * Takes LunMapping values, the type that getLunMappings returns, so mappings read from an
     * array can be passed straight back.
     */
    void unmapVolumes(LunMapping[] theMappedLuns)
        throws RemoteException, IdentityException, ArrayException;

    void maskVolume(Identity theVolumeId, Identity[] theTargetIds, Identity[] theInitiatorIds, StoragePermission theAccess, int theLunNumber)
        throws RemoteException, IdentityException, ArrayException;

    /**
     * Differs from the overload above only in leaving out theLunNumber.
     */
    void maskVolume(Identity theVolumeId, Identity[] theTargetIds, Identity[] theInitiatorIds, StoragePermission theAccess)
        throws RemoteException, IdentityException, ArrayException;

    /**
     * Takes the same volume, targets and initiators as maskVolume, but no access or LUN number.
     */
    void unmaskVolume(Identity theVolumeId, Identity[] theTargetIds, Identity[] theInitiatorIds)
        throws RemoteException, IdentityException, ArrayException;
}
