package com.sun.jade.cim.bean;

/**
 * The CIM_MediaAccessDevice bean: a disk drive.
 */
public class CIM_MediaAccessDevice extends CIM_LogicalDevice {
}
