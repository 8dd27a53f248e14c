/*
 * Immutable serializable description of one volume to provision, passed together with a
 * `ZoneConfig` to `ProvisioningService.createVolume`. The getters return the constructor values
 * unchanged. Nothing is validated: nulls and any size are kept as given, and the initiator array
 * is shared by reference with the caller.
 */
package com.sun.netstorage.mgmt.esm.logic.provisioning.api;

import com.sun.netstorage.mgmt.esm.common.array.StoragePermission;
import com.sun.netstorage.mgmt.esm.common.array.StorageSetting;
import com.sun.netstorage.mgmt.esm.logic.identity.api.Identity;

import java.io.Serializable;

/**
 * The volume to provision: its array, size and setting, and whether and
 * how it is mapped (LUN, target port) and masked (initiators, permission).
 */
public class VolumeConfig implements Serializable {

    static final long serialVersionUID = 1475230816442197412L;

    private final Identity myArrayId;
    private final long myVolumeSize;
    private final StorageSetting mySetting;
    private final boolean myMapping;
    /**
     * Held as a string, like the free LUNs that `HostInfo` lists, so a value from that list can be
     * passed straight through.
     */
    private final String myLunId;
    private final StoragePermission myPermissions;
    /**
     * The target port is named by WWN, while the initiators below are named by identity.
     */
    private final String myTargetPortWwn;
    private final Identity[] myInitiatorPortIds;

    public VolumeConfig(Identity theArrayId, long theVolumeSize, StorageSetting theSetting,
                        boolean theMapping, String theLunId, StoragePermission thePermissions,
                        String theTargetPortWwn, Identity[] theInitiatorPortIds) {
        myArrayId = theArrayId;
        myVolumeSize = theVolumeSize;
        mySetting = theSetting;
        myMapping = theMapping;
        myLunId = theLunId;
        myPermissions = thePermissions;
        myTargetPortWwn = theTargetPortWwn;
        // Stored by reference, so a later change to the caller's array changes this configuration
        // too.
        myInitiatorPortIds = theInitiatorPortIds;
    }

    public Identity getArrayId() {
        return myArrayId;
    }

    public long getVolumeSize() {
        return myVolumeSize;
    }

    public StorageSetting getStorageSetting() {
        return mySetting;
    }

    public boolean doMapping() {
        return myMapping;
    }

    public String getLUNId() {
        return myLunId;
    }

    public StoragePermission getPermissions() {
        return myPermissions;
    }

    public String getTargetPortWWN() {
        return myTargetPortWwn;
    }

    public Identity[] getInitiatorPortIds() {
        return myInitiatorPortIds;
    }
}
