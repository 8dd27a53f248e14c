package com.sun.jade.cim.bean;

/**
 * The rack's bean of a loop card.
 */
public class StorEdgeRack_LoopController extends CIM_Controller {
}
