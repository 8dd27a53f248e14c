package com.sun.jade.cim.bean;

/**
 * The CIM_CoolingDevice bean.
 */
public class CIM_CoolingDevice extends CIM_LogicalDevice {
}
