/*
 * Lower-case component and identity type names for GUIDs; GUIDGenerator upper-cases them, so
 * FCSWITCH appears as FC-SWITCH in its test output.
 */
package com.sun.jade.device.util;

/*
 *  This class holds the component type constants
 */

public class GUIDConstants {
    
    public static final String FCSWITCH = "fc-switch"; 
    public static final String WWN = "wwn";
    public static final String ARRAY = "array";
    public static final String HOST = "host";
    
    public static final String sccs_id = "@(#)GUIDConstants.java\t1.3 06/12/03 SMI";
    
    
}
