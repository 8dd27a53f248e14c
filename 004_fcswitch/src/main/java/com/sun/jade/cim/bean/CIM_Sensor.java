package com.sun.jade.cim.bean;

/**
 * The CIM_Sensor bean.
 */
public class CIM_Sensor extends CIM_LogicalDevice {
}
