package com.sun.jade.cim.bean;

/**
 * The rack's bean of a volume (LUN).
 */
public class StorEdgeRack_StorageVolume extends CIM_StorageExtent {
}
