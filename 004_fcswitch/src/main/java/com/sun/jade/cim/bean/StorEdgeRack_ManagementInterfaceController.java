package com.sun.jade.cim.bean;

/**
 * The rack's bean of a management interface controller.
 */
public class StorEdgeRack_ManagementInterfaceController extends CIM_Controller {
}
