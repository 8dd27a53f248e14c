package com.sun.jade.cim.bean;

/**
 * The CIM_NetworkAdapter bean.
 */
public class CIM_NetworkAdapter extends CIM_LogicalDevice {
}
