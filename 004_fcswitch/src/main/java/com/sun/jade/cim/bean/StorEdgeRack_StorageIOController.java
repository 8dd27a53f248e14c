package com.sun.jade.cim.bean;

/**
 * The rack's bean of a storage I/O controller.
 */
public class StorEdgeRack_StorageIOController extends CIM_Controller {
}
