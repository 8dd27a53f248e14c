/*
 * Static helpers that turn device output strings into property values and search DeviceClass
 * trees. The searches walk each tree depth first, visiting a node before its children, and return
 * the first match. getRHBATarget instead collects every node of a given class name across several
 * trees and keeps one node for each distinct property value. The xml*Attr setters normalize a
 * value before storing it through xmlAttr, which skips any null name or value.
 */
package com.sun.jade.device.util;

import java.util.ArrayList;
import java.util.Iterator;

/** This class contains tools for parsing and retrieving data from
 *  FC device output.  These xml helper routines are used to find XML-formatted
 *  dataportions that are added to report data via the DeviceClass object.
 */

public class ReportTools
{
    /**
     * Returns the text before the first dot, so "5.10" gives "5". With no dot, indexOf gives -1
     * and substring throws, so the value comes back unchanged; a null value is also returned as
     * is.
     */
    public static String truncate(String val) {
	String retVal = null;

	try {
	    int ndx = val.indexOf(".");
	    retVal = val.substring(0, ndx);
	} catch (IndexOutOfBoundsException iobe) {
	    retVal = val;
	} catch (NullPointerException npe) {
	    retVal = val;
	}

	return(retVal);
    }

    /**
     * "Yes" and "No" in any case become "true" and "false". Any other text, including null, is
     * returned unchanged.
     */
    public static String convertToLogicalString(String val) {
	String retVal = val;
	try {
	    if ("Yes".equalsIgnoreCase(val)) {
		retVal = "true";
	    } else if ("No".equalsIgnoreCase(val)) {
		retVal = "false";
	    }
	} catch (NullPointerException npe) {
	    retVal = val;
	}
	return(retVal);
    }

    /**
     * Only "Yes" in any case yields true; "No", null and any other text yield false.
     */
    public static boolean convertToBoolean(String val) {
	boolean retVal = false;
	try {
	    if ("Yes".equalsIgnoreCase(val)) {
		retVal = true;
	    } else if ("No".equalsIgnoreCase(val)) {
		retVal = false;
	    }
	} catch (NullPointerException npe) {
	    retVal = false;
	}
	return(retVal);
    }

    public static DeviceClass findTarget(DeviceClass dc, 
	String idName, String checkString) {

	DeviceClass rDc = findClass(dc, idName, checkString);

	return rDc;
    }

    /**
     * The node's own property is tested first, then each child in turn, and the search stops at
     * the first non-null result. checkString must not be null because it is the receiver, while a
     * node lacking the property simply fails the test.
     */
    private static DeviceClass findClass(DeviceClass dc, 
	String idName, String checkString) {

	DeviceClass rDc = null;

	if (checkString.equalsIgnoreCase(dc.getProperty(idName))) {
	    rDc = dc;
	} else {
	    Iterator iter = dc.getChildren();
	    if (iter != null) {
		while(iter.hasNext()) {
		    rDc = findClass((DeviceClass)iter.next(), 
			idName, checkString);
		    if (rDc != null) {
			break;
		    }
		}
	    }
	}

	return rDc;
    }

    public static DeviceClass findPort(ArrayList al, String pwwn) {
	DeviceClass retClass=null;
	String pAsset = "FCPTARGET.ASSET";

	// An empty list or no match anywhere returns null.
	for (int i = 0; i < al.size(); i++) {
	    // Search each device class tree until a matching port is found
	    retClass = findDeviceClass((DeviceClass)al.get(i), pAsset, "PortWWN", pwwn);
	    if (retClass != null) {
		break;
	    }
	}
	return(retClass);
    }

    public static DeviceClass findLun(ArrayList al, String luid) {
	DeviceClass retClass = null;
	String lAsset = "LUN.ASSET";
	for (int i = 0; i < al.size(); i++) {
	    retClass = findDeviceClass((DeviceClass)al.get(i), lAsset, "LUID", luid);
	    if (retClass != null) {
		break;
	    }
	}
	return(retClass);
    }

    /**
     * A node matches only if its class name equals idCheck exactly and its idName property equals
     * c ignoring case. c must not be null.
     */
    private static DeviceClass findDeviceClass(DeviceClass dc, String idCheck,
	String idName, String c) {

	DeviceClass rDc = null;
	String idVal = null;

	if (idCheck.equals(dc.getClassName())) {
	    idVal = dc.getProperty(idName);
	    if (c.equalsIgnoreCase(idVal)) {
		rDc = dc;
	    }
	}

	if (rDc == null) {
	    Iterator iter = dc.getChildren();
	    if (iter != null) {
		while (iter.hasNext()) {
		    rDc = findDeviceClass((DeviceClass)iter.next(), idCheck, 
			idName, c);
		    if (rDc != null) {
			break;
		    }
		}
	    }
	}

	return rDc;
    }

    public static ArrayList getRHBATarget(ArrayList reportFileList, 
	String idCheck, String idName) {
	
	ArrayList returnRemotePorts = new ArrayList();
	ArrayList classes = new ArrayList();

	// The first pass gathers, for each tree, the nodes whose class name is idCheck; the second
	// pass keeps the first node seen for each idName value, comparing case-sensitively. For values
	// A, B, A the result is the first A node and the B node; nodes without the property are
	// dropped.
	for (int i = 0; i < reportFileList.size(); i++) {
	    classes.add(enumerateClasses(
		(DeviceClass)reportFileList.get(i), idCheck));
	}

	for (int i = 0; i < classes.size(); i++) {
	    ArrayList al = (ArrayList)classes.get(i);
	    for (int j = 0; j < al.size(); j++) {
		DeviceClass dc = (DeviceClass)al.get(j);
		boolean found = false;
		String iqn = null;
		iqn = dc.getProperty(idName);
		for (int k = 0; k < returnRemotePorts.size(); k++) {
		    String lookupIqn = 
			((DeviceClass)returnRemotePorts.get(k)).getProperty(idName);
		    if (lookupIqn != null && lookupIqn.equals(iqn)) {
			found = true;
			break;
		    }
		}

		if (!found && (iqn != null)) {
		    returnRemotePorts.add(dc);
		}
	    }
	}
	return returnRemotePorts;
    }

    private static ArrayList enumerateClasses(DeviceClass dc,
	String pAsset) {
	ArrayList al = new ArrayList();
	findClasses(dc, al, pAsset);
	return al;
    }

    private static void findClasses(DeviceClass dc, ArrayList al,
	String idCheck) {
	
	// Adding the node before descending puts the list in pre-order.
	if (idCheck.equals(dc.getClassName())) {
	    al.add(dc);
	}
	
	Iterator iter = dc.getChildren();
	if (iter == null) {
	    return;
	}

	while (iter.hasNext()) {
	    findClasses((DeviceClass)iter.next(), al, idCheck);
	}
    }

    public static void xmlAttr(DeviceClass dc, String name, 
	String value) {
	if (name == null || value == null) {
	    return;
	}
	dc.setProperty(name, value);
    }

    public static void xmlStringAttr(DeviceClass dc, String name, 
	String value) {
	// A null value is stored as an empty string, so the property is set whenever the name is not
	// null.
	String lvalue = value;
	if (lvalue == null) {
	    lvalue = "";
	}
	xmlAttr(dc, name, lvalue);
    }

    public static void xmlStringAttr(DeviceClass dc, String name, 
	String value, String defaultValue) {
	String lvalue = value;
	if (lvalue == null) {
	    lvalue = defaultValue;
	    if (lvalue == null) {
		lvalue = "";
	    }
	}
	xmlAttr(dc, name, lvalue);
    }

    /**
     * The original text is kept only if Integer.parseInt accepts it: "12" stays, while "1.5" or
     * null is stored as "0".
     */
    public static void xmlIntAttr(DeviceClass dc, String name, 
	String value) {
	String s = value;
	if (s == null) {
	    s = "0";
	} else {
	    try {
		Integer.parseInt(s);
	    } catch (NumberFormatException nfe) {
		s = "0";
	    }
	}

	xmlAttr(dc, name, s);
    }

    public static void xmlFloatAttr(DeviceClass dc, String name,
	String value) {
	String s = value;
	if (s == null) {
	    s = "0.0";
	} else {
	    // Float.parseFloat only validates here and the text is stored unchanged; "abc" becomes
	    // "0.0".
	    try {
		Float.parseFloat(s);
	    } catch (NumberFormatException nfe) {
		s = "0.0";
	    }
	}

	xmlAttr(dc, name, s);
    }
}
