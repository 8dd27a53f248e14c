package com.sun.netstorage.mgmt.esm.logic.domainmodel.api;

import com.sun.netstorage.mgmt.esm.common.array.StorageSetting;
import com.sun.netstorage.mgmt.esm.logic.identity.api.Identity;
import com.sun.netstorage.mgmt.esm.logic.identity.api.IdentityException;

/**
 * Interface for modeling a storage pool.
 */
public interface StoragePool extends ManagedComponent {

    /** Source code control identifier. */
    public static final String sccs_id =
    "@(#)StoragePool.java 1.9   03/11/03 SMI";

    /**
     * Get the name of this storage pool.
     * @return the name of this storage pool.
     */
    public String getName();

    /**
     * Create a new storage volume
     * @param volumeName name of the new volume.
     * @param capacity amount of data capacity as viewed by the array
     * @return the result of the operation
     * @throws StorageOperationException if an error occurred creating
     * the new volume
     */
    public VolumeOpResult createStorageVolume(String volumeName, long capacity)
        throws StorageOperationException;

    /**
     * Delete a volume in the pool.  Suitable only for non-system volumes
     * where such deletion behavior is supported.
     * @param volumeId the unique id of the volume in this array
     * @throws StorageOperationException if an error occurred removing the
     * volume.
     * @throws IdentityException
     * @return the result of the operation
     */
    public VolumeOpResult deleteStorageVolume(Identity volumeId)
        throws IdentityException, StorageOperationException;

    /**
     * Change the total capacity of this pool.  The pool must have
     * sufficient unallocated storage space beyond this pool to
     * commit the requested change size.
     * @param newCapacity the new capacity of the pool.
     * @throws StorageOperationException if an error when changing
     * capacity.
     * @return the result of the operation
     */
    public PoolOpResult changeCapacity(long newCapacity)
        throws StorageOperationException;

    /**
     * Returns those volumes that this pool is on.
     * @throws StorageDataSourceException if an error occurred.
     * @return those volumes that this pool is on.
     */
    public StorageVolume [] getStorageVolumes()
        throws StorageDataSourceException;

    /**
     * If the pool is constructed in a way that collectively meets the
     * <CODE>StorageSetting</CODE> attributes
     * (e.g., Redundancy Level 4, Access Density 9), this call returns
     * that setting.  If that setting is not possible (single volume pool
     * with no RAID), this call returns the unconstrained
     * <CODE>StorageSetting</CODE> instance for this device.
     * @return the setting for this pool.
     */
    public StorageSetting getStorageSetting();

    /**
     * Get the total remaining capacity available in this pool (including based
     * on its setting.
     * @return the total remaining capacity available in this pool.
     */
    public long getRemainingCapacity();

    /**
     * Get the total capacity for this pool.
     * @return the total capacity for this pool.
     */
    public long getTotalCapacity();

    /**
     * Returns true if the creation of volumes is permitted on this
     * storage pool.  Sometimes such requests are not permitted because
     * the volumes are actually pre-defined (including attributes such as
     * name and size.
     * @return true if the creation of volumes is permitted on this
     * storage pool; otherwise false.
     */
    public boolean isVolumeCreationSupported();

    /**
     * Returns true if the deletion of volumes is permitted on this
     * storage pool.  Sometimes such requests are not permitted because
     * the volumes are actually pre-defined.
     * @return true if the deletion of volumes is permitted on this
     * storage pool; otherwise false.
     */
    public boolean isVolumeDeletionSupported();

}
