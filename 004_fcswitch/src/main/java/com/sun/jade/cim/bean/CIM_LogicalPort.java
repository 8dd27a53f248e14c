package com.sun.jade.cim.bean;

/**
 * The CIM_LogicalPort bean.
 */
public class CIM_LogicalPort extends CIM_LogicalDevice {
}
