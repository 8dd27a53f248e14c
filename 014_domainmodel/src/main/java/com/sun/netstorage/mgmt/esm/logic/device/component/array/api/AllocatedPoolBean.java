/*
 * Immutable serializable snapshot of one storage pool, built by an array helper and returned in
 * arrays from `ArrayHelper.getAllocatedPools`. The getters return the constructor values
 * unchanged, and `toProperties` flattens the name, setting id and capacities into string
 * properties.
 */
package com.sun.netstorage.mgmt.esm.logic.device.component.array.api;

import com.sun.netstorage.mgmt.esm.common.array.StorageSetting;

import java.io.Serializable;
import java.util.Properties;

/**
 * A storage pool of an array as its helper reads it: name, setting, total
 * and remaining capacity (bytes), and whether volumes can be created and
 * deleted in it.
 */
public class AllocatedPoolBean implements Serializable {

    /**
     * Fixed serial version, so serialized pools stay readable across builds as long as the fields
     * are compatible.
     */
    static final long serialVersionUID = 6653211903475291830L;

    private final String myName;
    private final StorageSetting mySetting;
    private final long myTotal;
    private final long myRemaining;
    private final boolean myCreation;
    private final boolean myDeletion;

    public AllocatedPoolBean(String theName, StorageSetting theSetting, long theTotal,
                             long theRemaining, boolean theCreation, boolean theDeletion) {
        myName = theName;
        mySetting = theSetting;
        myTotal = theTotal;
        myRemaining = theRemaining;
        myCreation = theCreation;
        myDeletion = theDeletion;
    }

    public String getName() {
        return myName;
    }

    /** @return the pool's attributes as properties */
    public Properties toProperties() {
        // Neither volume flag is written. Capacities are written as plain decimal bytes, e.g. a
        // total of 1073741824 becomes "1073741824".
        Properties props = new Properties();
        // `Properties` is a `Hashtable` and rejects null values, so a pool with a null name throws
        // NullPointerException here.
        props.setProperty("Name", myName);
        // The setting is written by its id only, and the key is left out when there is no setting.
        if (mySetting != null) {
            props.setProperty("StorageSetting", mySetting.getId());
        }
        props.setProperty("TotalCapacity", Long.toString(myTotal));
        props.setProperty("RemainingCapacity", Long.toString(myRemaining));
        return props;
    }

    public StorageSetting getSetting() {
        return mySetting;
    }

    public long getRemainingCapacity() {
        return myRemaining;
    }

    public long getTotalCapacity() {
        return myTotal;
    }

    public boolean isVolumeCreationSupported() {
        return myCreation;
    }

    public boolean isVolumeDeletionSupported() {
        return myDeletion;
    }
}
