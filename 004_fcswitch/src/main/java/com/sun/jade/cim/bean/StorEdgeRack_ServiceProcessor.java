package com.sun.jade.cim.bean;

/**
 * The rack's bean of its service processor.
 */
public class StorEdgeRack_ServiceProcessor extends CIM_LogicalDevice {
}
