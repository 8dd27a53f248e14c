package com.sun.jade.cim.bean;

/**
 * The rack's bean of a midplane.
 */
public class StorEdgeRack_MidplaneDevice extends CIM_LogicalDevice {
}
