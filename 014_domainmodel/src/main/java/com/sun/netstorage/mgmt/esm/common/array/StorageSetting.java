/*
 * A value class keyed by id: equals, hashCode, compareTo and toString all use only the id, while
 * isCompatible compares the RAID level. Two settings with different ids but the same level, such
 * as "RAID5" and "R5-fast" both at "5", are unequal yet compatible.
 */
package com.sun.netstorage.mgmt.esm.common.array;

import java.io.Serializable;

/**
 * A storage setting: the data protection (RAID level) of a pool or volume,
 * named by its id. Two settings are equal when their ids are; a setting is
 * compatible with another of the same RAID level.
 */
public class StorageSetting implements Serializable, Comparable {

    static final long serialVersionUID = 4469871524213542297L;

    private final String myId;

    private final String myRaidLevel;

    /**
     * @param theId the setting's id
     * @param theRaidLevel its RAID level ("0", "1", "5", ...)
     */
    public StorageSetting(String theId, String theRaidLevel) {
        // Rejected up front because equals, hashCode and compareTo all dereference myId; the RAID
        // level may be null.
        if (theId == null) {
            throw new IllegalArgumentException("theId == null");
        }
        myId = theId;
        myRaidLevel = theRaidLevel;
    }

    /** @return the setting's id */
    public String getId() {
        return myId;
    }

    /** @return the RAID level */
    public String getRaidLevel() {
        return myRaidLevel;
    }

    /**
     * @return true if a volume of this setting is one of the other setting
     */
    public boolean isCompatible(StorageSetting theOther) {
        // A null RAID level is compatible with nothing, not even another null level.
        return theOther != null && getRaidLevel() != null
            && getRaidLevel().equals(theOther.getRaidLevel());
    }

    public boolean equals(Object theOther) {
        return theOther instanceof StorageSetting
            && myId.equals(((StorageSetting) theOther).getId());
    }

    public int hashCode() {
        return myId.hashCode();
    }

    public int compareTo(Object theOther) {
        // Sorts by the id's string order, so RAID0 < RAID1 < RAID5. An argument that is not a
        // StorageSetting throws ClassCastException.
        return myId.compareTo(((StorageSetting) theOther).getId());
    }

    public String toString() {
        return myId;
    }
}
