/*
 * Predefined StorageSetting constants for RAID 0, 1 and 5, whose ids equal their names. Because
 * equality goes by id, any setting with id "RAID5" equals RAID5. Any setting with RAID level "5"
 * is compatible with it.
 */
package com.sun.netstorage.mgmt.esm.common.array;

/**
 * The well-known settings that any array can offer.
 */
public class GenericStorageSetting extends StorageSetting {

    static final long serialVersionUID = -3036712640381364401L;

    /** Striping, no redundancy. */
    public static final GenericStorageSetting RAID0 = new GenericStorageSetting("RAID0", "0");

    /** Mirroring. */
    public static final GenericStorageSetting RAID1 = new GenericStorageSetting("RAID1", "1");

    /** Striping with distributed parity. */
    public static final GenericStorageSetting RAID5 = new GenericStorageSetting("RAID5", "5");

    protected GenericStorageSetting(String theId, String theRaidLevel) {
        super(theId, theRaidLevel);
    }
}
