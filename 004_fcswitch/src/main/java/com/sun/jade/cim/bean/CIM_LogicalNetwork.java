package com.sun.jade.cim.bean;

import com.sun.jade.cim.util.CIMBeanBase;

/**
 * The CIM_LogicalNetwork bean: a fabric, a collection of the elements that talk over it.
 */
public class CIM_LogicalNetwork extends CIMBeanBase {
}
