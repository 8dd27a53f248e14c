/*
 * Carries out the StorageArray operations for either a whole array or one named partition. Both
 * ArrayImpl and ArrayPartitionImpl hold an instance and forward to it, so a change here affects
 * both. The methods first check their arguments and raise IllegalArgumentException before any
 * helper is looked up. They then fetch an ArrayHelper for the MF, pass the partition name (null
 * for a whole array) as the helper's first argument, and convert returned beans into domain
 * objects. Any exception from the lookup or the helper call is wrapped: in
 * StorageDataSourceException for queries, and in StorageOperationException for createVolumes,
 * mapVolume and maskVolume.
 */
package com.sun.netstorage.mgmt.esm.logic.domainmodel.impl.domainobjects;

import com.sun.jade.logic.mf.MF;
import com.sun.netstorage.mgmt.esm.common.array.LunMappingInfo;
import com.sun.netstorage.mgmt.esm.common.array.LunMaskingInfo;
import com.sun.netstorage.mgmt.esm.common.array.LunNumberInfo;
import com.sun.netstorage.mgmt.esm.common.array.StoragePermission;
import com.sun.netstorage.mgmt.esm.common.array.StorageSetting;
import com.sun.netstorage.mgmt.esm.logic.device.component.array.api.AllocatedPoolBean;
import com.sun.netstorage.mgmt.esm.logic.device.component.array.api.ArrayHelper;
import com.sun.netstorage.mgmt.esm.logic.device.component.array.api.VolumeBean;
import com.sun.netstorage.mgmt.esm.logic.device.component.array.api.VolumeResult;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.PrimordialStoragePool;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.StorageDataSourceException;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.StorageOperationException;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.StoragePool;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.StorageVolume;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.VolumeOpResult;

/**
 * Carries out the storage operations of an array or of one of its
 * partitions through the array helper.
 */
class ArrayOpsDelegate {
    private static final String sccs_id =
        "@(#)ArrayOpsDelegate.java 1.2   03/11/26 SMI";

    /**
     * Marks "no size filter". The public filtered query rejects sizes <= 0, so this value reaches
     * the helper path only from the no-argument getStoragePools.
     */
    private static final int NO_VOL_SIZE = -1;

    private final MF storageMF;
    /**
     * Null for a whole array, otherwise the partition bean's name; it is passed unchanged to every
     * helper call.
     */
    private final String partition;

    ArrayOpsDelegate(MF storageMF, String partition) {
        this.storageMF = storageMF;
        this.partition = partition;

    }

    /**
     * @see com.sun.netstorage.mgmt.esm.logic.domainmodel.api.StorageArray#getPrimordialPools()
     */
    PrimordialStoragePool[] getPrimordialPools()
        throws StorageDataSourceException {
        throw new UnsupportedOperationException();
    }

    /**
     * @see com.sun.netstorage.mgmt.esm.logic.domainmodel.api.StorageArray#getStoragePools()
     */
    StoragePool[] getStoragePools()
        throws StorageDataSourceException {
        return getStoragePoolsFromHelper(NO_VOL_SIZE, null);
    }

    /**
     * @see com.sun.netstorage.mgmt.esm.logic.domainmodel.api.StorageArray#getStoragePools(long, com.sun.netstorage.mgmt.esm.common.array.StorageSetting)
     */
    StoragePool[] getStoragePools(long volumeSize, StorageSetting setting)
        throws StorageDataSourceException {
        // Validation happens before the shared helper path so that the size and setting reaching
        // it can never look like the unfiltered sentinel pair.
        if (volumeSize <= 0) {
            throw new IllegalArgumentException("volumeSize <= 0");
        }
        if (setting == null) {
            throw new IllegalArgumentException("setting == null");
        }
         return getStoragePoolsFromHelper(volumeSize, setting);
    }

    private StoragePool[] getStoragePoolsFromHelper(long volumeSize, StorageSetting setting)
        throws StorageDataSourceException {
        StoragePoolImpl[] result = new StoragePoolImpl[0];

        try {
            AllocatedPoolBean[] beans = null;
            // Both the sentinel size and a null setting select the unfiltered query; any other
            // pair is passed to the helper as a filter.
            if (volumeSize == NO_VOL_SIZE && setting == null) {
                beans = getHelper().getAllocatedPools(partition);
            } else {
                beans = getHelper().getAllocatedPools(partition, setting, volumeSize);
            }
            // Turning beans into pool objects is left to StoragePoolImpl, which receives the same
            // MF so the pools address the same device.
            return StoragePoolImpl.poolBeanConverter(storageMF, beans);
        } catch (Exception e) {
            throw new StorageDataSourceException(e);
        }
    }


    /**
     * @see com.sun.netstorage.mgmt.esm.logic.domainmodel.api.StorageArray#getStorageVolumes()
     */
    StorageVolume[] getStorageVolumes() throws StorageDataSourceException {

        StorageVolume[] volumes = new StorageVolume[0];
        try {
            // One VolumeImpl is made per bean, in the helper's order; no beans gives an empty
            // array.
            VolumeBean[] beans = getHelper().getVolumes(partition);
            StorageVolume[] result = new StorageVolume[beans.length];
            for (int i = 0; i < beans.length; i++) {
                result[i] = VolumeImpl.volumeBeanConverter(storageMF, beans[i]);
            }
            return result;
        } catch (Exception e) {
            throw new StorageDataSourceException(e);
        }
    }

    /**
     * @see com.sun.netstorage.mgmt.esm.logic.domainmodel.api.StorageArray#getLunMapping()
     */
    LunMappingInfo[] getLunMapping() throws StorageDataSourceException {
        LunMappingInfo[] luns = new LunMappingInfo[0];
        try {
            // The helper's array is returned as is, with no conversion.
            luns = getHelper().getLunMapping(partition);
        } catch (Exception e) {
            throw new StorageDataSourceException(e);
        }
        return luns;
    }

    /**
     * @see com.sun.netstorage.mgmt.esm.logic.domainmodel.api.StorageArray#getLunMasking(String)
     */
    LunMaskingInfo getLunMasking(String volumeName) throws StorageDataSourceException {

        // A null name is rejected before any helper lookup, so no device call is made.
        if (volumeName == null) {
            throw new IllegalArgumentException("volumeName == null");
        }
        LunMaskingInfo result = null;
        try {
            result = getHelper().getLunMasking(partition, volumeName);
        } catch (Exception e) {
            throw new StorageDataSourceException(e);
        }
        return result;
    }

    /**
     * @see com.sun.netstorage.mgmt.esm.logic.domainmodel.api.StorageArray#getLunNumber(java.lang.String[])
     */
    LunNumberInfo getLunNumber(String[] targetNames) throws StorageDataSourceException {

        // Null and zero-length arrays are both rejected.
        if (targetNames == null || targetNames.length == 0) {
            throw new IllegalArgumentException("targetNames is empty");
        }
        LunNumberInfo result = null;

        try {
            result = getHelper().getLunNumberInfo(partition, targetNames);
        } catch (Exception e) {
            throw new StorageDataSourceException(e);
        }
        return result;
    }


    /**
     * @see com.sun.netstorage.mgmt.esm.logic.domainmodel.api.StorageArray#getStorageSettings()
     */
    StorageSetting[] getStorageSettings() throws StorageDataSourceException {
        StorageSetting[] settings = new StorageSetting[0];
        try {
            // Settings are derived from the allocated pools, one per pool and in pool order; two
            // pools with the same setting contribute two entries.
            AllocatedPoolBean[] pools = getHelper().getAllocatedPools(partition);
            StorageSetting[] result = new StorageSetting[pools.length];
            for (int i = 0; i < pools.length; i++) {
                result[i] = pools[i].getSetting();
            }
            return result;
        } catch (Exception e) {
            throw new StorageDataSourceException(e);
        }
    }


    /**
     * @see com.sun.netstorage.mgmt.esm.logic.domainmodel.api.StorageArray#isCapableOfVolume(long, com.sun.netstorage.mgmt.esm.common.array.StorageSetting)
     */
    boolean isCapableOfVolume(long volumeSize, StorageSetting setting) throws StorageDataSourceException {
        boolean result = false;

        if (volumeSize <= 0) {
            throw new IllegalArgumentException("volumeSize <= 0");
        }
        if (setting == null) {
            throw new IllegalArgumentException("setting == null");
        }

        try {
            // The same filtered pool query used by getStoragePools(size, setting): the answer is
            // true as soon as at least one pool fits, and false when none does.
            AllocatedPoolBean[] pools = getHelper().getAllocatedPools(partition, setting, volumeSize);
            if (pools.length > 0) {
                result = true;
            }
        } catch (Exception e) {
            throw new StorageDataSourceException(e);
        }
        return result;
    }


    /**
     * @see com.sun.netstorage.mgmt.esm.logic.domainmodel.api.StorageArray#createVolumes(java.lang.String, long, com.sun.netstorage.mgmt.esm.common.array.StorageSetting, java.lang.String)
     */
    VolumeOpResult createVolumes(String namePrefix, long volumeSize, StorageSetting setting, String metaPartition) throws StorageOperationException {

        if (volumeSize <= 0) {
            throw new IllegalArgumentException("volumeSize <= 0");
        }
        if (setting == null) {
            throw new IllegalArgumentException("setting == null");
        }

       VolumeOpResultImpl result = null;
        try {

            VolumeResult vresult = getHelper().createVolume(
                partition, setting, volumeSize, metaPartition);
            // A null result or a result without a volume bean makes this method return null
            // instead of throwing, so callers must check for null.
            if (vresult != null) {
                VolumeBean vbean = vresult.getVolume();
                if (vbean != null) {
                    // The new volume is converted with the same converter that getStorageVolumes
                    // uses.
                    result = new VolumeOpResultImpl(VolumeImpl.volumeBeanConverter(storageMF, vbean));
                }
            }

        } catch (Exception e) {
            throw new StorageOperationException(e);
        }
        return result;
    }

    /**
     * @see com.sun.netstorage.mgmt.esm.logic.domainmodel.api.StorageArray#mapVolume(String, String[], int)
     */
    void mapVolume(String volumeName, String[] targetNames, int lunNum)
        throws StorageOperationException {
        if (volumeName == null) {
            throw new IllegalArgumentException("volumeName == null");
        }
        // Null and empty target lists are both rejected.
        if (targetNames == null || targetNames.length <= 0) {
            throw new IllegalArgumentException("empty targetNames");
        }
        // LUN 0 is accepted; only negative numbers are refused.
        if (lunNum < 0) {
            throw new IllegalArgumentException("lunNumber < 0");
        }

        try {
            getHelper().mapVolume(partition, volumeName, targetNames, lunNum);
        } catch (Exception e) {
            throw new StorageOperationException(e);
        }
    }

    /**
     * @see com.sun.netstorage.mgmt.esm.logic.domainmodel.api.StorageArray#maskVolume(String, String[], String, StoragePermission)
     */
    void maskVolume(String volumeName, String[] targetNames,
                           String wwn, StoragePermission perm)
        throws StorageOperationException {
        if (volumeName == null) {
            throw new IllegalArgumentException("volumeName == null");
        }
        // All four arguments must be present and the target list must be non-empty before the
        // helper is contacted.
        if (targetNames == null || targetNames.length <= 0) {
            throw new IllegalArgumentException("empty targetNames");
        }
        if (wwn == null) {
            throw new IllegalArgumentException("initiatorName == null");
        }
        if (perm == null) {
            throw new IllegalArgumentException("permission == null");
        }

        try {
            getHelper().maskVolume(partition, volumeName, targetNames, wwn, perm);
        } catch (Exception e) {
            throw new StorageOperationException(e);
        }
    }


    /**
     * Called inside each method's try block, so this StorageDataSourceException is wrapped once
     * more by the caller and reaches callers as the cause of the outer exception.
     */
    private ArrayHelper getHelper() throws StorageDataSourceException {
        ArrayHelper helper = StorageUtil.getArrayHelper(storageMF);
        if (helper == null) {
            throw new StorageDataSourceException("unable to retrieve helper");
        }
        return helper;
    }
}
