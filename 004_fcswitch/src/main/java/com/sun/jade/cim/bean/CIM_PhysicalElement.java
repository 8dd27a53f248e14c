package com.sun.jade.cim.bean;

/**
 * The CIM_PhysicalElement bean.
 */
public class CIM_PhysicalElement extends CIM_ManagedSystemElement {
}
