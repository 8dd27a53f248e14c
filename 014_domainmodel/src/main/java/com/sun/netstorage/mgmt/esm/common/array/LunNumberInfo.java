/*
 * An immutable value holding a port set's LUN numbers. The free-number array is copied in the
 * constructor and again on every getAvailableNumbers call, so callers cannot change what is
 * stored.
 */
package com.sun.netstorage.mgmt.esm.common.array;

import java.io.Serializable;

/**
 * The LUN numbers of a set of target ports: the highest one allowed and
 * those still free on every port.
 */
public class LunNumberInfo implements Serializable {

    static final long serialVersionUID = 6037741187011394561L;

    private final int myHighest;
    private final int[] myAvailable;

    /**
     * @param theHighest the highest LUN number
     * @param theAvailable the free LUN numbers
     */
    public LunNumberInfo(int theHighest, int[] theAvailable) {
        myHighest = theHighest;
        // theAvailable must not be null; clone on a null array throws NullPointerException.
        myAvailable = (int[]) theAvailable.clone();
    }

    public int getHighestNumber() {
        return myHighest;
    }

    public int[] getAvailableNumbers() {
        return (int[]) myAvailable.clone();
    }
}
