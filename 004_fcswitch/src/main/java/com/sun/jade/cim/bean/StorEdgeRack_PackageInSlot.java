package com.sun.jade.cim.bean;

import com.sun.jade.cim.util.CIMBeanBase;

/**
 * The rack's association of a slot (Antecedent) and the package in it (Dependent).
 */
public class StorEdgeRack_PackageInSlot extends CIMBeanBase {
}
