/*
 * Defines named component kinds as shared, interned instances. Each getInstance call builds a
 * candidate and returns the instance already stored in this class's map under an equal,
 * case-insensitive name, or stores the candidate if there is none. So getInstance("Disk") returns
 * the very object held in DISK, and callers can compare kinds with ==. The public constants are
 * created and registered while the class initializes.
 */
package com.sun.netstorage.mgmt.esm.logic.identity.api;

import java.util.HashMap;

public final class ComponentFlavor extends ElementFlavor {

    private static final String SCCS_ID = "@(#)ComponentFlavor.java 1.9   03/12/18 SMI";

    static final long serialVersionUID = -8105471414667223472L;

    /**
     * Static fields initialize in textual order, so this map must stay above the constants. If it
     * were declared after them, getIntern would receive null and throw while the class
     * initializes.
     */
    private static final HashMap INTERNS = new HashMap(31);

    public static ComponentFlavor getInstance(String theName) {
        // A new candidate is always built, even when an equal instance already exists; in that
        // case it is simply dropped.
        ComponentFlavor candidate = new ComponentFlavor(theName);
        ComponentFlavor result = (ComponentFlavor) AbstractInternedName.getIntern(INTERNS,
                                                                                  candidate);

        return result;
    }

    private ComponentFlavor(String theName) {
        super(theName);
    }

    static final String FRU_NAME = "FRU (field replaceable unit)";
    /**
     * The constants use lower-case names. A later getInstance call with any casing of one of these
     * names, such as "FRU", returns the matching constant instead of a new instance.
     */
    public static final ComponentFlavor FRU = getInstance("fru");

    static final String DISK_NAME = "Disk";
    public static final ComponentFlavor DISK = getInstance("disk");

    static final String CONTROLLER_NAME = "Controller";
    public static final ComponentFlavor CONTROLLER = getInstance("controller");

    static final String NIC_NAME = "NIC (network interface card)";
    public static final ComponentFlavor NIC = getInstance("nic");

    static final String PCU_NAME = "PCU (power/cooling unit)";
    public static final ComponentFlavor PCU = getInstance("pcu");

    static final String POWER_SUPPLY_NAME = "Power Supply";
    public static final ComponentFlavor POWER_SUPPLY = getInstance("powersupply");

    static final String BATTERY_NAME = "Battery";
    public static final ComponentFlavor BATTERY = getInstance("battery");

    static final String LOGICAL_DISK_NAME = "Logical Disk";
    public static final ComponentFlavor LOGICAL_DISK = getInstance("logicaldisk");

    static final String SENSOR_NAME = "Sensor";
    public static final ComponentFlavor SENSOR = getInstance("sensor");

    static final String HBA_NAME = "HBA (host bus adpater)";
    public static final ComponentFlavor HBA = getInstance("hba");

    static final String PORT_NAME = "Port";
    public static final ComponentFlavor PORT = getInstance("port");

    static final String POOL_NAME = "Pool";
    public static final ComponentFlavor POOL = getInstance("pool");

    static final String VOLUME_NAME = "Volume";
    public static final ComponentFlavor VOLUME = getInstance("volume");

    static final String LINK_NAME = "Link";
    public static final ComponentFlavor LINK = getInstance("link");

    static final String DEVICE_PATH_NAME = "DevicePath";
    public static final ComponentFlavor DEVICE_PATH = getInstance("devicepath");
}
