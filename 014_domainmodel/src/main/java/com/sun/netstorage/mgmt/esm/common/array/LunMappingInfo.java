/*
 * An immutable value for one volume's LUN mapping. The constructor copies the target array and
 * getTargets returns a fresh copy on each call, so neither the caller's array nor a returned one
 * can change the stored targets.
 */
package com.sun.netstorage.mgmt.esm.common.array;

import java.io.Serializable;

/**
 * An array's mapping of one volume to a LUN number on its target ports.
 */
public class LunMappingInfo implements Serializable {

    static final long serialVersionUID = 2390147460957338722L;

    private final String myVolumeName;
    private final int myLunNumber;
    private final String[] myTargets;

    /**
     * @param theVolumeName the volume's name on the array
     * @param theLunNumber the LUN number
     * @param theTargets the WWNs of the target ports
     */
    public LunMappingInfo(String theVolumeName, int theLunNumber, String[] theTargets) {
        myVolumeName = theVolumeName;
        myLunNumber = theLunNumber;
        // theTargets must not be null; clone on a null array throws NullPointerException.
        myTargets = (String[]) theTargets.clone();
    }

    public String getVolumeName() {
        return myVolumeName;
    }

    public int getLunNumber() {
        return myLunNumber;
    }

    public String[] getTargets() {
        return (String[]) myTargets.clone();
    }
}
