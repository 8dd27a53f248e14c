/*
 * Interned device flavors: getInstance hands every name to AbstractInternedName.getIntern with
 * this class's own table, and the four constants are created through it while the class
 * initialises.
 */
package com.sun.netstorage.mgmt.esm.logic.identity.api;

import java.util.HashMap;

/**
 * The flavor of a device: array, host, switch or HBA.
 */
public final class DeviceFlavor extends ElementFlavor {

    static final long serialVersionUID = 4652137958722140310L;

    /** Must stay above the constants, which are interned into it. */
    private static final HashMap INTERNS = new HashMap(11);

    /**
     * Any name equal to an existing flavor ignoring case returns the
     * existing instance.
     */
    public static DeviceFlavor getInstance(String theName) {
        // A candidate is built on every call and passed with the table to getIntern, whose result
        // is returned.
        return (DeviceFlavor) AbstractInternedName.getIntern(INTERNS,
                                                             new DeviceFlavor(theName));
    }

    private DeviceFlavor(String theName) {
        super(theName);
    }

    /**
     * Static initialisers run in textual order; above INTERNS, these calls would find the table
     * still null.
     */
    public static final DeviceFlavor ARRAY = getInstance("array");

    public static final DeviceFlavor HOST = getInstance("host");

    public static final DeviceFlavor SWITCH = getInstance("switch");

    public static final DeviceFlavor HBA = getInstance("hba");
}
