package com.sun.jade.cim.bean;

/**
 * The CIM_Battery bean.
 */
public class CIM_Battery extends CIM_LogicalDevice {
}
