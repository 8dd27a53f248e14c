package com.sun.jade.cim.bean;

/**
 * The rack's bean of its administrative domain.
 */
public class StorEdgeRack_AdminDomain extends CIM_System {
}
