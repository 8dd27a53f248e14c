package com.sun.netstorage.mgmt.esm.logic.domainmodel.api;

/**
 * Interface for a storage array.  Arrays have unique interface
 * requirements over other subsystems.
 */
public interface StorageArray
    extends StorageSubSystem, StorageArrayOps {

    /** Source code control identifier. */
    public static final String sccs_id =
    "@(#)StorageArray.java 1.12   03/11/26 SMI";

    /**
     * Returns true if this array contains a partition configuration.
     * @return true if this array contains a partition configuration.
     */
    public boolean hasPartitions();

    /**
     * Get the partitions on this array.
     * @return the partitions on this array.
     * @exception StorageOperationException failed to get partitions.
     */
    public ArrayPartition [] getPartitions()
        throws StorageOperationException;

}
