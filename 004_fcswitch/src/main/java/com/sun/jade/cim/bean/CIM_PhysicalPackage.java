package com.sun.jade.cim.bean;

/**
 * The CIM_PhysicalPackage bean.
 */
public class CIM_PhysicalPackage extends CIM_PhysicalElement {
}
