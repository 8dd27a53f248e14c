package com.sun.jade.cim.bean;

/**
 * The rack's bean of a disk drive.
 */
public class StorEdgeRack_DiskDrive extends CIM_MediaAccessDevice {
}
