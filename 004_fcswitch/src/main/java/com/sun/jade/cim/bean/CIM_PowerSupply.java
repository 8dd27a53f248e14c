package com.sun.jade.cim.bean;

/**
 * The CIM_PowerSupply bean.
 */
public class CIM_PowerSupply extends CIM_LogicalDevice {
}
