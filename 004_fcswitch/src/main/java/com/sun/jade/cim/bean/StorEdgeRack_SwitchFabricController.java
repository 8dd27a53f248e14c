package com.sun.jade.cim.bean;

/**
 * The rack's bean of a switch fabric controller.
 */
public class StorEdgeRack_SwitchFabricController extends CIM_Controller {
}
