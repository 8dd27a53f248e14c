/*
 * Translates a port type code into the SNMP port type value, returned as a decimal string. Codes 1
 * to 5 map to the F, FL, T, SL and TL constants. Any other code, including 0 and negatives,
 * returns SNMP_UNKNOWN_PORT.
 */
package com.sun.jade.device.fcswitch.util.snmp;

import com.sun.jade.util.unittest.UnitTest;

public class SanBoxToSNMP_PortType_Adapter{

    private static final String SNMP_F_PORT = "8";

    private static final String SNMP_FL_PORT = "7";

    private static final String SNMP_T_PORT = "22";

    private static final String SNMP_OTHER_PORT = "1";

    private static final String SNMP_MADEUP_SL_PORT = "20";

    private static final String SNMP_MADEUP_TL_PORT = "21";

    private static final String SNMP_UNKNOWN_PORT = "0";

    /**
     * For example, 3 returns SNMP_T_PORT, "22", and 6 falls to the default and returns "0".
     */
    public static String getPortType(int portType) {

        switch(portType)
        {
            case 1:
                return SanBoxToSNMP_PortType_Adapter.SNMP_F_PORT;
            case 2:
                return SanBoxToSNMP_PortType_Adapter.SNMP_FL_PORT;
            case 3:
                return SanBoxToSNMP_PortType_Adapter.SNMP_T_PORT;
            case 4:
                return SanBoxToSNMP_PortType_Adapter.SNMP_MADEUP_SL_PORT;
            case 5:
                return SanBoxToSNMP_PortType_Adapter.SNMP_MADEUP_TL_PORT;
            default:
                return SanBoxToSNMP_PortType_Adapter.SNMP_UNKNOWN_PORT;
        }

    }

    /**
     * Checks every mapped code from 1 to 5, plus 6 as one code that falls through to the default.
     */
    public static class Test extends UnitTest {

        public void test()
        {
            assertEquals(SanBoxToSNMP_PortType_Adapter.getPortType(1),"8");
            assertEquals(SanBoxToSNMP_PortType_Adapter.getPortType(2),"7");
            assertEquals(SanBoxToSNMP_PortType_Adapter.getPortType(3),"22");
            assertEquals(SanBoxToSNMP_PortType_Adapter.getPortType(4),"20");
            assertEquals(SanBoxToSNMP_PortType_Adapter.getPortType(5),"21");
            assertEquals(SanBoxToSNMP_PortType_Adapter.getPortType(6),"0");
        }

    }

    public static final String sccs_id = "@(#)SanBoxToSNMP_PortType_Adapter.java\t1.4 05/02/03 SMI";
}
