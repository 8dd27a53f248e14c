package com.sun.netstorage.mgmt.esm.logic.domainmodel.api;

/**
 * Represents a partition on a storage array.
 */
public interface ArrayPartition extends StorageArrayOps, Identifiable {

    /**
     * Declaring sccs_id here hides StorageArrayOps.sccs_id. An unqualified use in a class that
     * inherits two of these fields is ambiguous and will not compile.
     */
    public static final String sccs_id =
    "@(#)ArrayPartition.java 1.2   03/11/26 SMI";


    /**
     * Return the partition's name.
     * @return the partition's name.
     */
    public String getName();

    /**
     * Get the ports in this partition.
     * @return a array of ports in this partition.
     */
    public Port[] getPorts();

}
