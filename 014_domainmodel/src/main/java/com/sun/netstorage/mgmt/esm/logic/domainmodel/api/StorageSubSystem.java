package com.sun.netstorage.mgmt.esm.logic.domainmodel.api;

/**
 * Interface for a storage subsystem, which can include arrays and other
 * storage-containing devices.
 */
public interface StorageSubSystem extends Asset, ToplevelObject {

    /**
     * Get the ports on this array.
     * @return the ports on this array.
     */
    public Port[] getPorts();

    /**
     * Return the storage volumes on this array.
     * @return the storage volumes on this array.
     * @exception StorageDataSourceException
     */
    public StorageVolume[] getStorageVolumes()
        throws StorageDataSourceException;

    /**
     * Reset the subsystem.
     * @exception StorageOperationException
     */
    public void reset() throws StorageOperationException;

    /**
     * Shutdown the subsystem.
     * @exception StorageOperationException
     */
    public void shutdown() throws StorageOperationException;

}
