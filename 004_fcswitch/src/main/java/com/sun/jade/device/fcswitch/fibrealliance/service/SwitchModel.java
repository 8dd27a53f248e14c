/*
 * Holds the CIM class names and display-model strings for the switch agent, with two static
 * lookups. getSwitchModel maps an SNMP enterprise ID and sysDescr to a display-model string, using
 * the same vendor IDs and sysDescr prefixes as SwitchMF's reporter choice. getSwitchModelInt turns
 * a display-model string into a small integer code. The nested Test checks both mappings against
 * the constants.
 */
package com.sun.jade.device.fcswitch.fibrealliance.service;

import com.sun.jade.util.unittest.UnitTest;

/**
 * Contains constants for FCSwitch agent
 */
public class SwitchModel {
    //Config File literals
    public static final String CONFIG_TYPE = "switch";

    public static final String CIM_CLASS_NAME =
        "StorAdeSwitch_UnitaryComputerSystem";
    // IPR Port child Class
    public static final String PORT_CLASS =
        "StorAdeSwitch_FibrePort";
    // IPR Power Chassis child Class
    public  static final String CHASSIS_CLASS =
        "StorAdeSwitch_ChassisDevice";

    public static final String BROCADE_SWITCH =
        "Brocade SilkWorm FC Switch";
    public static final String MCDATA_SWITCH =
        "McData Enterprise Director FC Switch";
    public static final String QLOGIC_SUN1GB_SWITCH =
        "Sun StorEdge network FC switch";
    public static final String QLOGIC_SUN1GB_SWITCH_UPDATEDFW =
        "Sun StorEdge network FC switch (with updated 2Gig firmware)";
    public static final String QLOGIC_SUN2GB_SWITCH =
        "Sun StorEdge network FC 2Gig switch";
    public static final String INRANGE_SWITCH =
        "Inrange FC/9000 Switch";
    public static final String DEFAULT_SWITCH =
        "Fibre Channel Switch";

    public static final String sccs_id =
        "@(#)SwitchModel.java\t1.8 05/02/03 SMI";

    /**
     * The match ignores case. The codes are 1 and 2 for the Sun 1Gb and 2Gig switches, 6 for the
     * updated-firmware 1Gb model, and 3, 4, 5 for Brocade, McData and Inrange. Any other string,
     * including null, gives 0.
     */
    public static final int getSwitchModelInt(String className) {
        if ( QLOGIC_SUN1GB_SWITCH.equalsIgnoreCase(className) ) {
            return 1;
        }
        else if ( QLOGIC_SUN2GB_SWITCH.equalsIgnoreCase(className) ) {
            return 2;
        }
        else if ( QLOGIC_SUN1GB_SWITCH_UPDATEDFW.equalsIgnoreCase(className) ) {
            return 6;
        }
        else if ( BROCADE_SWITCH.equalsIgnoreCase(className) ) {
            return 3;
        }
        else if ( MCDATA_SWITCH.equalsIgnoreCase(className) ) {
            return 4;
        }
        else if ( INRANGE_SWITCH.equalsIgnoreCase(className) ) {
            return 5;
        }
        else return 0;
    }

    //Enterprise IDs
    private static final String QLOGIC_ANCOR_ENTERPRISE_ID = "1663";
    private static final String BROCADE_ENTERPRISE_ID = "1588";
    private static final String MCDATA_ENTERPRISE_ID = "289";
    private static final String INRANGE_ENTERPRISE_ID = "824";
    //Sun Enterprise ID for QLogic 1 and 2Gb SANBox switches
    private static final String SUN_QLOGIC_ANCOR_ENTERPRISE_ID =
        "42.2.28.3.4.1.1";

    /**
     * vendorId must be non-null, because startsWith is called on it whenever the first test fails.
     * sysDescr is read only for QLogic-family IDs.
     */
    public static final String getSwitchModel(String vendorId, String sysDescr) {

        if (QLOGIC_ANCOR_ENTERPRISE_ID.equalsIgnoreCase(vendorId) ||
                vendorId.startsWith(SUN_QLOGIC_ANCOR_ENTERPRISE_ID)) {
            // Prefix order matters: "Sun SANbox2" is tested before "Sun SANbox". For example,
            // ("1663", "SANbox2-16") gives the 2Gig model, while ("1663", "SANbox1") gives the
            // updated-firmware model.
            if (sysDescr.startsWith(SNMPsysDescrConstants.QLOGIC) ||
                    sysDescr.startsWith(SNMPsysDescrConstants.
                                            SUN_SANBOX_2GB) ||
                        sysDescr.startsWith(SNMPsysDescrConstants.SANBOX_2GB)) {
                return QLOGIC_SUN2GB_SWITCH;
            } else if (sysDescr.startsWith(SNMPsysDescrConstants.
                                               FIBRE_CHANNEL_SWITCH)) {
                return QLOGIC_SUN1GB_SWITCH;
            } else if (sysDescr.startsWith(SNMPsysDescrConstants.SANBOX_1GB) ||
                    sysDescr.startsWith(SNMPsysDescrConstants.SUN_SANBOX_1GB)) {
                // A QLogic-family ID whose sysDescr matches none of these prefixes falls through
                // to DEFAULT_SWITCH.
                return QLOGIC_SUN1GB_SWITCH_UPDATEDFW;
            }
        } else if (BROCADE_ENTERPRISE_ID.equalsIgnoreCase(vendorId)) {
            return BROCADE_SWITCH;
        } else if (MCDATA_ENTERPRISE_ID.equalsIgnoreCase(vendorId)) {
            return MCDATA_SWITCH;
        } else if (INRANGE_ENTERPRISE_ID.equalsIgnoreCase(vendorId)) {
            return INRANGE_SWITCH;
        }
        return DEFAULT_SWITCH;
    }

    /**
     * Class containing SNMP constants
     * to identify the Switch vendor from sysDescr
     */
    protected class SNMPsysDescrConstants {
        protected static final String QLOGIC = "QLogic";
        protected static final String BROCADE = "Brocade";
        protected static final String MCDATA = "MCDATA";
        protected static final String SUN = "Sun";
        protected static final String SANBOX_1GB = "SANbox1";
        protected static final String SUN_SANBOX_2GB = "Sun SANbox2";
        protected static final String SUN_SANBOX_1GB = "Sun SANbox";
        protected static final String FIBRE_CHANNEL_SWITCH = "Fibre Channel " +
            "Switch";
        protected static final String SANBOX_2GB = "SANbox2";
    }


    /**
     *Unit test for the SwitchModel class
     */
    public static class Test extends UnitTest {
        public Test() {

        }

        public void testModelInt() {
            assertEquals(new Integer(SwitchModel.getSwitchModelInt(QLOGIC_SUN1GB_SWITCH)), new Integer(1));
            assertEquals(new Integer(SwitchModel.getSwitchModelInt(QLOGIC_SUN2GB_SWITCH)), new Integer(2));
            assertEquals(new Integer(SwitchModel.getSwitchModelInt(BROCADE_SWITCH)), new Integer(3));
            assertEquals(new Integer(SwitchModel.getSwitchModelInt(MCDATA_SWITCH)), new Integer(4));
            assertEquals(new Integer(SwitchModel.getSwitchModelInt(INRANGE_SWITCH)), new Integer(5));
            assertEquals(new Integer(SwitchModel.getSwitchModelInt(QLOGIC_SUN1GB_SWITCH_UPDATEDFW)), new Integer(6));
        }

        public void testSwitchModel() {
            assertEquals(SwitchModel.getSwitchModel(QLOGIC_ANCOR_ENTERPRISE_ID,SNMPsysDescrConstants.FIBRE_CHANNEL_SWITCH), QLOGIC_SUN1GB_SWITCH);
            assertEquals(SwitchModel.getSwitchModel(QLOGIC_ANCOR_ENTERPRISE_ID,SNMPsysDescrConstants.SANBOX_2GB),QLOGIC_SUN2GB_SWITCH);
            assertEquals(SwitchModel.getSwitchModel(BROCADE_ENTERPRISE_ID,SNMPsysDescrConstants.BROCADE),BROCADE_SWITCH);
            assertEquals(SwitchModel.getSwitchModel(MCDATA_ENTERPRISE_ID,SNMPsysDescrConstants.MCDATA),MCDATA_SWITCH);
            // A placeholder sysDescr still gives the Inrange model, because non-QLogic vendors are
            // chosen by enterprise ID alone.
            assertEquals(SwitchModel.getSwitchModel(INRANGE_ENTERPRISE_ID,"-"),INRANGE_SWITCH);
            assertEquals(SwitchModel.getSwitchModel(QLOGIC_ANCOR_ENTERPRISE_ID,SNMPsysDescrConstants.SANBOX_1GB),QLOGIC_SUN1GB_SWITCH_UPDATEDFW);
        }
    }
}
