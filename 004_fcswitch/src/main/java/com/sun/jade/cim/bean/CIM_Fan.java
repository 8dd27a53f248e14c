package com.sun.jade.cim.bean;

/**
 * The CIM_Fan bean.
 */
public class CIM_Fan extends CIM_CoolingDevice {
}
