package com.sun.netstorage.mgmt.esm.logic.domainmodel.api;

/**
 * Interface returned from volume ops, for example, creating or deleting
 * a volume in an array.
 */
public interface VolumeOpResult {

    /** Source code control identifier. */
    public static final String sccs_id =
    "@(#)VolumeOpResult.java 1.2   03/09/29 SMI";

    /**
     * Get the volume for this operation.
     * @return the volume for this operation.
     */
    public StorageVolume getVolume();

}
