package com.sun.jade.device.fcswitch.fibrealliance.service;

/**
 * All IDs are strings. The Sun Qlogic Ancor entry is a dotted sequence, not a single number like
 * the others.
 */
public class SwitchEnterpriseIDConstants {

  public static final String
    /**
     * Enterprise ID denoting the product as Qlogic Ancor based 
     */
    QLOGIC_ANCOR_ENTERPRISE_ID = "1663",
    /**
     * Enterprise ID denoting the product as Brocade 
     */
    BROCADE_ENTERPRISE_ID = "1588",
    /**
     * Enterprise ID denoting the product as McData
     */
    MCDATA_ENTERPRISE_ID = "289",
    /**
     * Enterprise ID denoting the product as Sun Qlogic Ancor
     */
    SUN_QLOGIC_ANCOR_ENTERPRISE_ID = "42.2.28.3.4.1.1",
    /**
     * Enterprise ID denoting the product as InRange
     */
    INRANGE_ENTERPRISE_ID = "824";

    public static final String sccs_id = "@(#)SwitchEnterpriseIDConstants.java\t1.2 04/23/03 SMI";
}
