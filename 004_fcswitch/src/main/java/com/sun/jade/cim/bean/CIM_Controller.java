package com.sun.jade.cim.bean;

/**
 * The CIM_Controller bean.
 */
public class CIM_Controller extends CIM_LogicalDevice {
}
