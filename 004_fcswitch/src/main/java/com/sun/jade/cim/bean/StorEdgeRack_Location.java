package com.sun.jade.cim.bean;

import com.sun.jade.cim.util.CIMBeanBase;

/**
 * The rack's bean of the location of a package.
 */
public class StorEdgeRack_Location extends CIMBeanBase {
}
