package com.sun.jade.cim.bean;

/**
 * The rack's bean of a virtualization engine.
 */
public class StorEdgeRack_VirtualizationEngine extends CIM_LogicalDevice {
}
