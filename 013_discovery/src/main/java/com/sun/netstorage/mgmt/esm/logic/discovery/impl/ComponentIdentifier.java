/*
 * Maps a CIM bean to a ComponentFlavor by checking its runtime type against a fixed chain of CIM
 * classes. Anything that is not a CIM_LogicalDevice gets null, and any logical device that no
 * branch matches is treated as a FRU.
 */
package com.sun.netstorage.mgmt.esm.logic.discovery.impl;

import com.sun.jade.cim.bean.CIM_Battery;
import com.sun.jade.cim.bean.CIM_Controller;
import com.sun.jade.cim.bean.CIM_CoolingDevice;
import com.sun.jade.cim.bean.CIM_FibreChannelAdapter;
import com.sun.jade.cim.bean.CIM_LogicalDevice;
import com.sun.jade.cim.bean.CIM_LogicalDisk;
import com.sun.jade.cim.bean.CIM_LogicalPort;
import com.sun.jade.cim.bean.CIM_MediaAccessDevice;
import com.sun.jade.cim.bean.CIM_NetworkAdapter;
import com.sun.jade.cim.bean.CIM_PowerSupply;
import com.sun.jade.cim.bean.CIM_Sensor;
import com.sun.jade.cim.bean.CIM_StorageExtent;
import com.sun.jade.cim.bean.StorAdeHBA_DevicePath;
import com.sun.jade.cim.util.CIMBean;
import com.sun.netstorage.mgmt.esm.logic.identity.api.ComponentFlavor;

public class ComponentIdentifier {
    
    public final static String sccs_id =
    "@(#)ComponentIdentifier.java	1.5 11/05/03 SMI";
    
    /**
     * Helps you identify what flavor the device is
     */
    public static ComponentFlavor getFlavor(CIMBean cb) {
    	// Non-logical beans, including null, return null instead of a flavor.
    	if (!(cb instanceof CIM_LogicalDevice)) {
    		return null;
    	}
        // The branches are tried in order and the first match wins, so a bean that extends more
        // than one listed class gets the flavor of the earliest one.
        if (cb instanceof CIM_PowerSupply) {
            return ComponentFlavor.POWER_SUPPLY;
        } else if (cb instanceof CIM_CoolingDevice) {
            return ComponentFlavor.PCU;
        } else if (cb instanceof CIM_Controller) {
            return ComponentFlavor.CONTROLLER;
        } else if (cb instanceof CIM_NetworkAdapter) {
            // Among network adapters only Fibre Channel adapters are HBAs; all others are NICs.
            if (cb instanceof CIM_FibreChannelAdapter) {
                return ComponentFlavor.HBA;
            } else {
                return ComponentFlavor.NIC;
            }
        } else if (cb instanceof CIM_LogicalPort) {
            return ComponentFlavor.PORT;
        } else if (cb instanceof CIM_MediaAccessDevice) {
            return ComponentFlavor.DISK;
        } else if (cb instanceof CIM_StorageExtent) {
        	return ComponentFlavor.VOLUME;
        } else if (cb instanceof CIM_Battery) {
        	return ComponentFlavor.BATTERY;
        } else if (cb instanceof CIM_LogicalDisk) {
        	return ComponentFlavor.LOGICAL_DISK;
        } else if (cb instanceof CIM_Sensor) {
            return ComponentFlavor.SENSOR;
        } else if (cb instanceof StorAdeHBA_DevicePath) {
            return ComponentFlavor.DEVICE_PATH;
        } else {
            // Fallback for any logical device that matches none of the classes above.
            return ComponentFlavor.FRU;
        }
    }
}
