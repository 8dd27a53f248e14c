/*
 * Holds one zone row: the constructor stores the zone name, the target and the initiator array as
 * given, and the getters return those same references.
 */
package com.sun.netstorage.mgmt.esm.logic.provisioning.api;

import java.io.Serializable;
import java.util.Arrays;

/**
 * A zone that holds a target: its name, the target and its initiators.
 */
public class ZoneRow implements Serializable {

    static final long serialVersionUID = 2262098419633154203L;

    private final String myZone;
    private final String myTarget;
    private final String[] myInitiators;

    public ZoneRow(String theZone, String theTarget, String[] theInitiators) {
        myZone = theZone;
        myTarget = theTarget;
        myInitiators = theInitiators;
    }

    public String getZone() {
        return myZone;
    }

    public String getTarget() {
        return myTarget;
    }

    /**
     * Returns the stored array itself, so a change to its elements also shows in this row.
     */
    public String[] getInitiators() {
        return myInitiators;
    }

    /**
     * For zone "z1", target "t" and initiators {"a", "b"} this gives "z1: t [a, b]".
     */
    public String toString() {
        return myZone + ": " + myTarget + " " + Arrays.asList(myInitiators);
    }
}
