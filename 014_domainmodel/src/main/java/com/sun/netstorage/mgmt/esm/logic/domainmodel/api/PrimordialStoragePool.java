package com.sun.netstorage.mgmt.esm.logic.domainmodel.api;

import com.sun.netstorage.mgmt.esm.common.array.StorageSetting;
import com.sun.netstorage.mgmt.esm.logic.identity.api.Identity;
import com.sun.netstorage.mgmt.esm.logic.identity.api.IdentityException;

/**
 * Interface for a pool of unallocated storage.  Administrators can
 * create <CODE>StoragePool</CODE> instances from this pool by
 * specifying a <CODE>StorageSetting</CODE> instance with the request.
 */
public interface PrimordialStoragePool {

    /** Source code control identifier. */
    public static final String sccs_id =
    "@(#)PrimordialStoragePool.java 1.5   03/10/30 SMI";

    /**
     * Create a new pool from this unallocated storage space.  The new
     * pool can have the same size as the <CODE>getUnallocatedRawSpace</CODE>
     * method returns, but no larger.  The actual allocated size may exceed
     * the requested size.
     * @param poolName name of requested new pool.
     * @param size size of the requested pool.
     * @param setting The setting for the new storage pool
     * @throws StorageOperationException to signal an error in the
     * allocation operation.
     * @return A <CODE>Job</CODE> instance describing the operation in-process.
     */
    public Job createPool (String poolName, long size,
        StorageSetting setting) throws StorageOperationException;

    /**
     * Get the maximum pool size allowed for this setting.
     * @param setting The desired pool setting.
     * @return the maximum pool size allowed
     */
    public long getMaxPool(StorageSetting setting);

    /**
     * Get the minimum pool size allowed for this setting.
     * @param setting The desired pool setting.
     * @return the minimum pool size allowed
     */
    public long getMinPool(StorageSetting setting);

    /**
     * Delete a pool, thus returning its space to the primordial
     * pool space.
     * @return A <CODE>Job</CODE> which describes the ongoing operation.
     * @param id The storage pool's unique id
     * @param recursive If true, recursively delete any volumes in the pool.
     * @throws IdentityException if the id is invalid
     * @throws StorageOperationException to signal an error in the
     * deletion operation.
     */
    public Job deletePool(Identity id, boolean recursive)
        throws IdentityException, StorageOperationException;

    /**
     * Return the amount of storage that has not been allocated to
     * any other pool, expressed in bytes.
     * @return the amount of storage that has not been allocated to
     * any other pool, expressed in bytes.
     */
    public long getUnallocatedRawSpace();

    /**
     * Returns an array of <CODE>StorageSetting</CODE> objects permitted
     * for this primordial pool.
     * @return the supported storage settings
     */
    public StorageSetting[] getStorageSettings();

}
