/*
 * Records which target ports expose a volume under one LUN number; nothing changes after
 * construction.
 */
package com.sun.netstorage.mgmt.esm.logic.array.api;

import com.sun.netstorage.mgmt.esm.logic.identity.api.Identity;

import java.io.Serializable;
import java.util.Arrays;

/**
 * A volume mapped to a LUN number on a set of target ports.
 */
public class LunMapping implements Serializable {

    static final long serialVersionUID = 5391120948734560133L;

    private final Identity myVolume;
    private final int myLun;
    private final Identity[] myPorts;

    public LunMapping(Identity theVolume, int theLun, Identity[] thePorts) {
        myVolume = theVolume;
        myLun = theLun;
        // Cloning here and in getPorts keeps callers from changing the stored ports; a null array
        // fails here with NullPointerException.
        myPorts = (Identity[]) thePorts.clone();
    }

    public Identity getVolume() {
        return myVolume;
    }

    public int getLunNumber() {
        return myLun;
    }

    public Identity[] getPorts() {
        // Each call returns a fresh copy, so changes to the result leave the mapping as it was.
        return (Identity[]) myPorts.clone();
    }

    public String toString() {
        return myVolume + " LUN " + myLun + " on " + Arrays.asList(myPorts);
    }
}
