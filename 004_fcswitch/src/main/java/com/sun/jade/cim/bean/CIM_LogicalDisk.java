package com.sun.jade.cim.bean;

/**
 * The CIM_LogicalDisk bean.
 */
public class CIM_LogicalDisk extends CIM_StorageExtent {
}
