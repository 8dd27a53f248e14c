package com.sun.jade.cim.bean;

/**
 * The CIM_StorageExtent bean: a volume.
 */
public class CIM_StorageExtent extends CIM_LogicalDevice {
}
