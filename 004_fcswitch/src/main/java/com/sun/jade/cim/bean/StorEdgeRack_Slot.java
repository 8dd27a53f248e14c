package com.sun.jade.cim.bean;

/**
 * The rack's bean of a slot of the rack.
 */
public class StorEdgeRack_Slot extends CIM_PhysicalElement {
}
