package com.sun.jade.cim.bean;

/**
 * The rack's bean of the package of a SCSI controller.
 */
public class StorEdgeRack_SCSIController extends StorEdgeRack_PhysicalPackage {
}
