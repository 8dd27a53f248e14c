package com.sun.netstorage.mgmt.esm.logic.domainmodel.api;

import com.sun.netstorage.mgmt.esm.common.array.LunMappingInfo;
import com.sun.netstorage.mgmt.esm.common.array.LunMaskingInfo;
import com.sun.netstorage.mgmt.esm.common.array.LunNumberInfo;
import com.sun.netstorage.mgmt.esm.common.array.StoragePermission;
import com.sun.netstorage.mgmt.esm.common.array.StorageSetting;

/**
 * Interface common to all storage array operations (including
 * partitions and pools).
 */

public interface StorageArrayOps {

    /**
     * Source code control identifier.
     */
    public static final String sccs_id =
    "@(#)StorageArrayOps.java 1.2   03/11/26 SMI";

    /**
     * Get the primordial pools on this array (one pool per
     * <CODE>StorageSetting</CODE> allowed against the array).
     * @return the primordial pools on this array.
     * @exception StorageDataSourceException
     */
    public PrimordialStoragePool [] getPrimordialPools()
        throws StorageDataSourceException;

    /**
     * Return all storage pools on this array or partition, excluding
     * primordial pools.
     * @return all storage pools on this array or partition.
     * @exception StorageDataSourceException
     */
    public StoragePool [] getStoragePools()
        throws StorageDataSourceException;

    /**
     * Return storage pools on this array or partition matching the
     * specified requested data capacity and <CODE>StorageSetting</CODE>
     * parameters.
     * @return storage pools on this array or partition.
     * @param capacity
     * @param setting
     * @exception StorageDataSourceException
     */
    public StoragePool [] getStoragePools(long capacity,
        StorageSetting setting) throws StorageDataSourceException;

    /**
     * Return LUN Mapping information for this array or partition.
     * @return LUN Mapping information for this array or partition.
     * @exception StorageDataSourceException
     */
    public LunMappingInfo[] getLunMapping()
        throws StorageDataSourceException;

    /**
     * Return LUN Masking information for this array or partition.
     * @return LUN Masking information for this array or partition.
     * @param volumeName
     * @exception StorageDataSourceException
     */
    public LunMaskingInfo getLunMasking(String volumeName)
        throws StorageDataSourceException;

    /**
     * Return LUN Number information for this array or partition.
     * @return LUN Number information for this array or partition.
     * @param volumeNames
     * @exception StorageDataSourceException
     */
    public LunNumberInfo getLunNumber(String volumeNames[])
        throws StorageDataSourceException;

    /**
     * Return the list of supported settings for this array or partition.
     * @return the list of supported settings for this array or partition.
     * @exception StorageDataSourceException
     */
    public StorageSetting [] getStorageSettings()
        throws StorageDataSourceException;

    /**
     * Return true if this array or partition can support a volume
     * of this size and setting.
     * @return true if this array or partition can support a volume
     * of this size and setting.
     * @param size the size of the volume.
     * @param setting the setting for the volume.
     * @exception StorageDataSourceException
     */
    public boolean isCapableOfVolume(long size, StorageSetting setting)
        throws StorageDataSourceException;

    /**
     * Create a set of volume(s) on this array or partition with the
     * specified size and setting.  The storage pool may be null,
     * in which case a new storage pool gets allocated.
     * @return the result of this operation
     * @param baseVolumeName a name for the volume to be created.
     * @param volumeSize the unit size of the volume to be created.
     * @param settings the appropriate setting.
     * @param storagePoolName name for use wit the set of volume(s).
     * @exception StorageOperationException
     */
    public VolumeOpResult createVolumes(String baseVolumeName, long volumeSize,
        StorageSetting settings, String storagePoolName)
        throws StorageOperationException;

    /**
     * Map a volume to the specified portsetId at a particular lunId.
     * If the portsetId is null or an empty string, then the volume
     * is not mapped.
     * @param volumeName the volume that needs mapping.
     * @param portsetId the portset entry of the partition that needs mapping.
     * @param lunId the desired LUN id.
     * @throws StorageOperationException if an error occurs in assigning
     * the mapping.
     */
    public void mapVolume(String volumeName, String portsetId [], int lunId)
        throws StorageOperationException;

    /**
     * Mask a volume to the specified initiator on the specified target.
     * @param volumeName the volume that needs masking.
     * @param portsetId the portset entry of the partition that needs masking.
     * @param initiatorId the port on the host that requires a mask.
     * @param permission the permission desired for these initiators.
     * @throws StorageOperationException if an error occurs in assigning
     * the masking.
     */
    public void maskVolume(String volumeName, String initiatorId [],
        String portsetId, StoragePermission permission)
        throws StorageOperationException;

}
