package com.sun.jade.cim.bean;

/**
 * The rack's bean of an internal switch.
 */
public class StorEdgeRack_Switch extends CIM_LogicalDevice {
}
