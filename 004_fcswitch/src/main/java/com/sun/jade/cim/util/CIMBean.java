/*
 * Declares a CIM instance bean: its object path names it, toBeanXML renders it, and two boolean
 * marks are set and read through the overloaded added and removed methods.
 */
package com.sun.jade.cim.util;

import java.io.Serializable;

import javax.wbem.cim.CIMObjectPath;

/**
 * A CIM instance read from a device report. Its object path names it; the added and removed
 * marks record what the health monitor has already reported about it.
 */
public interface CIMBean extends Serializable {

    /** The path of this instance: its CIM class and key properties. */
    CIMObjectPath getCIMObjectPath();

    /** This bean as one XML element, its properties as attributes. */
    String toBeanXML();

    void added(boolean added);

    boolean added();

    void removed(boolean removed);

    boolean removed();
}
