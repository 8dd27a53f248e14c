package com.sun.netstorage.mgmt.esm.logic.identity.api;

import java.util.HashMap;

/**
 * PLACEHOLDER (issue 4) until the identity types are written: the flavor
 * of a device.
 */
public final class DeviceFlavor extends ElementFlavor {

    private static final HashMap INTERNS = new HashMap(31);

    public static DeviceFlavor getInstance(String theName) {
        return (DeviceFlavor) AbstractInternedName.getIntern(INTERNS, new DeviceFlavor(theName));
    }

    private DeviceFlavor(String theName) {
        super(theName);
    }

    public static final DeviceFlavor ARRAY = getInstance("array");
    public static final DeviceFlavor HOST = getInstance("host");
    public static final DeviceFlavor SWITCH = getInstance("switch");
    public static final DeviceFlavor HBA = getInstance("hba");
}
