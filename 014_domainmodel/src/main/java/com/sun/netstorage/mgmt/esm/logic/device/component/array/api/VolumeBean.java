/*
 * Immutable serializable snapshot of one volume read by an array helper, also carried inside a
 * `VolumeResult` after creation. The getters return the constructor values unchanged.
 * `toProperties` flattens the identifying and size attributes into strings, and `toString` gives a
 * one-line summary.
 */
package com.sun.netstorage.mgmt.esm.logic.device.component.array.api;

import com.sun.netstorage.mgmt.esm.common.array.StorageSetting;

import java.io.Serializable;
import java.util.Properties;

/**
 * A volume of an array as its helper reads it: object path (the name the
 * helper's operations take), name, WWN, capacity in bytes, setting, and
 * whether it can be masked and mapped.
 */
public class VolumeBean implements Serializable {

    static final long serialVersionUID = 5281307457793618826L;

    private final String myObjectPath;
    private final String myName;
    private final String myWwn;
    private final long myCapacity;
    private final StorageSetting mySetting;
    private final boolean myMasking;
    private final boolean myMapping;

    public VolumeBean(String theObjectPath, String theName, String theWwn, long theCapacity,
                      StorageSetting theSetting, boolean theMasking, boolean theMapping) {
        myObjectPath = theObjectPath;
        myName = theName;
        myWwn = theWwn;
        myCapacity = theCapacity;
        mySetting = theSetting;
        myMasking = theMasking;
        myMapping = theMapping;
    }

    public String getObjectPath() {
        return myObjectPath;
    }

    /** @return the volume's attributes as properties */
    public Properties toProperties() {
        // Name, ObjectPath and Capacity are always written, so name and object path must be
        // non-null: `Properties` rejects null values. The masking and mapping flags are never
        // written.
        Properties props = new Properties();
        props.setProperty("Name", myName);
        props.setProperty("ObjectPath", myObjectPath);
        // WWN and StorageSetting are optional; a null value leaves its key out rather than
        // failing.
        if (myWwn != null) {
            props.setProperty("WWN", myWwn);
        }
        // No unit conversion is done, e.g. 2147483648 bytes becomes "2147483648".
        props.setProperty("Capacity", Long.toString(myCapacity));
        if (mySetting != null) {
            props.setProperty("StorageSetting", mySetting.getId());
        }
        return props;
    }

    public String getName() {
        return myName;
    }

    public String getWWN() {
        return myWwn;
    }

    public long getCapacity() {
        return myCapacity;
    }

    public StorageSetting getSetting() {
        return mySetting;
    }

    public boolean isLunMaskingSupported() {
        return myMasking;
    }

    public boolean isLunMappingSupported() {
        return myMapping;
    }

    public String toString() {
        // Uses the setting's own `toString`. A null setting prints as "null", e.g. "vol1 (1048576
        // bytes, null)".
        return myName + " (" + myCapacity + " bytes, " + mySetting + ")";
    }
}
