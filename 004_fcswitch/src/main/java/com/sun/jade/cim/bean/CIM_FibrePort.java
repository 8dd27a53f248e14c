package com.sun.jade.cim.bean;

/**
 * The CIM_FibrePort bean: a Fibre Channel port.
 */
public class CIM_FibrePort extends CIM_LogicalPort {
}
