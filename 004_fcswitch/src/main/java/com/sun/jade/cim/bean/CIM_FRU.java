package com.sun.jade.cim.bean;

import com.sun.jade.cim.util.CIMBeanBase;

/**
 * The CIM_FRU bean: a field replaceable unit.
 */
public class CIM_FRU extends CIMBeanBase {
}
