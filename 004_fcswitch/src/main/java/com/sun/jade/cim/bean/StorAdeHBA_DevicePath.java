package com.sun.jade.cim.bean;

/**
 * The HBA agent's bean of a path from a host to a device.
 */
public class StorAdeHBA_DevicePath extends CIM_LogicalDevice {
}
