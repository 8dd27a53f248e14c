package com.sun.jade.cim.bean;

/**
 * The rack's bean of a physical package.
 */
public class StorEdgeRack_PhysicalPackage extends CIM_PhysicalPackage {
}
