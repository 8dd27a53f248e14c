/*
 * Reads a logical device's availability, ID and system name from the bean's property store,
 * turning any non-null availability into an UnsignedInt16.
 */
package com.sun.jade.cim.bean;

import javax.wbem.cim.UnsignedInt16;

/**
 * The CIM_LogicalDevice bean.
 */
public class CIM_LogicalDevice extends CIM_ManagedSystemElement {

    /** The Availability code (3 running, 8 off line, ...), or null when not reported. */
    public UnsignedInt16 getAvailability() {
        Object value = getProperty("Availability");
        if (value == null || value instanceof UnsignedInt16) {
            return (UnsignedInt16) value;
        }
        // A value stored in another form is trimmed and parsed, so the string " 3 " gives
        // UnsignedInt16 3; text that is not a number throws NumberFormatException.
        return new UnsignedInt16(Integer.parseInt(value.toString().trim()));
    }

    public String getDeviceID() {
        return (String) getProperty("DeviceID");
    }

    public String getSystemName() {
        return (String) getProperty("SystemName");
    }
}
