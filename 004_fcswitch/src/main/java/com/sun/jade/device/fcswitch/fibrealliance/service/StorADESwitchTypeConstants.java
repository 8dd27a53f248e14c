/*
 * Defines fixed lowercase string values for switch types as public constants in a final class that
 * cannot be subclassed.
 */
package com.sun.jade.device.fcswitch.fibrealliance.service;

public final class StorADESwitchTypeConstants {
	public static final String SA_SWITCH = "switch";
	public static final String SA_SWITCH2 = "switch2";
	public static final String SA_BROCADE = "brocade";
	public static final String SA_MCDATA = "mcdata";
	public static final String SA_INRANGE = "inrange";

	/**
	 * Source-control identification string, not a switch type value.
	 */
	public static final String sccs_id = "@(#)StorADESwitchTypeConstants.java 1.2     03/11/03 SMI";
}
