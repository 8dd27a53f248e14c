package com.sun.jade.cim.bean;

/**
 * The rack's bean of a storage resource controller.
 */
public class StorEdgeRack_StorageResourceController extends CIM_Controller {
}
