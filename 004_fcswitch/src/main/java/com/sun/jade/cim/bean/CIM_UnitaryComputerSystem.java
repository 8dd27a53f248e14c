package com.sun.jade.cim.bean;

/**
 * The CIM_UnitaryComputerSystem bean: a computer system, such as a switch or an array.
 */
public class CIM_UnitaryComputerSystem extends CIM_System {
}
