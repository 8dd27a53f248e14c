package com.sun.jade.cim.bean;

/**
 * The rack's bean of the rack.
 */
public class StorEdgeRack_Rack extends CIM_PhysicalElement {
}
