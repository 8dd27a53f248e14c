/*
 * String constants for the value formats that callers pass to getProperties as convertMode.
 */
package com.sun.jade.device.fcswitch.util.snmp;

public class HexValueMode {
    public static final String HEX = "Hex";
    public static final String DECIMAL = "Decimal";
    public static final String sccs_id = "@(#)HexValueMode.java\t1.2 09/02/02 SMI";
}
