package com.sun.jade.cim.bean;

/**
 * The CIM_TemperatureSensor bean.
 */
public class CIM_TemperatureSensor extends CIM_Sensor {
}
