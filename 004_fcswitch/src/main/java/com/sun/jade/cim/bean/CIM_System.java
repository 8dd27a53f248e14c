package com.sun.jade.cim.bean;

/**
 * The CIM_System bean: a system of managed elements.
 */
public class CIM_System extends CIM_ManagedSystemElement {
}
