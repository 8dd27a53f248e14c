package com.sun.netstorage.mgmt.esm.logic.provisioning.api;

import com.sun.netstorage.mgmt.esm.common.array.StorageSetting;
import com.sun.netstorage.mgmt.esm.logic.array.api.ArrayException;
import com.sun.netstorage.mgmt.esm.logic.array.api.ArrayInfo;
import com.sun.netstorage.mgmt.esm.logic.identity.api.Identity;
import com.sun.netstorage.mgmt.esm.logic.identity.api.IdentityException;
import com.sun.netstorage.mgmt.esm.logic.zoning.api.ZoningException;
import com.sun.netstorage.mgmt.util.result.ESMResult;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * The provisioning service: a volume created on an array reachable from a
 * host, mapped and masked to the host's initiators and zoned in the fabric.
 * Bound in the RMI registry under the name of this package.
 */
public interface ProvisioningService extends Remote {

    /** @return the settings of the arrays reachable from the host */
    StorageSetting[] getStorageSettings(Identity hostId)
        throws ProvisioningException, RemoteException, IdentityException, ArrayException;

    /** @return the arrays reachable from the host that can hold the volume */
    ArrayInfo[] getArraysCapableOfVolume(Identity hostId, StorageSetting settings, long size)
        throws ProvisioningException, RemoteException, IdentityException, ArrayException;

    /** @return the array's target ports */
    PortInfo[] getArrayTargets(Identity arrayId)
        throws ProvisioningException, RemoteException, IdentityException;

    /** @return the host's initiators in the target's fabric and the free LUNs */
    HostInfo getHostInfo(Identity hostId, Identity targetId)
        throws ProvisioningException, RemoteException, IdentityException, ArrayException;

    /** @return the zones that hold the target */
    ZoneInfo getZoneInfo(Identity arrayId, String targetWwn, String[] initiatorWwns)
        throws ProvisioningException, RemoteException, IdentityException, ZoningException;

    /** Submits the job that provisions the volume. */
    ESMResult createVolume(ZoneConfig zoneConfig, VolumeConfig volumeConfig)
        throws ProvisioningException, RemoteException, IdentityException, ArrayException,
        ZoningException;
}
