/*
 * Maps a numeric port-type code, given as text, to a display name by indexing a fixed table,
 * sending bad input to the Unknown slot.
 */
package com.sun.jade.device.fcswitch.util.snmp;

import com.sun.jade.util.unittest.UnitTest;

public class SNMPPortType {
	
	/**
	 * A name's position in the array is its code, from 1 (Unknown) to 22 (T-port). Slot 0 is an
	 * empty entry that keeps codes aligned from 1, and an input of "0" passes the range check and
	 * returns it.
	 */
	private static final String[] portTypeString = {"",
	"Unknown", "Other", "Not-present",
	"Hub-port", "N-Port", "NL-port",
	"FL-port", "Fabric Port (f-port)", "Fabric Expansion Port (e-port)",
	"Generic Fabric Port (g-port)", "Domain-ctrl", "Hub-controller",
	"SCSI", "escon", "Lan", "Wan", "AC", 
        "DC", "SSA","SL-port","TL-port","T-port"
	};
    
    public static final String sccs_id = "@(#)SNMPPortType.java\t1.3 10/24/02 SMI";
	
    /**
     * Input that is not a number, including null, is treated as code 1 ("Unknown"). Numeric input
     * outside the array range (0 to 22) is treated the same way.
     */
    public static String getPortTypeString(String s){
    	
        // Both the parse failure and the range check fall back to this same slot 1.
        int temp= 1;
        try{
			temp = Integer.parseInt(s);
		}catch(NumberFormatException nfe){
			temp =1;
		}
		// Guards the array index, since "23" or "-1" would otherwise throw
		// ArrayIndexOutOfBoundsException.
		if (temp < 0 || temp >= portTypeString.length) {
			temp = 1;
		}
		return portTypeString[temp];
    }
    
    public static class Test extends UnitTest {
	
		public Test(){}
	
		/**
		 * Each check compares a code with its own table slot, so it exercises the parse and bounds
		 * path for 1 to 22 but not the wording of the names.
		 */
		public void testPortTypes() {
			assertEquals ( SNMPPortType.getPortTypeString("1") ,portTypeString[1] );
			assertEquals ( SNMPPortType.getPortTypeString("2") ,portTypeString[2] );
			assertEquals ( SNMPPortType.getPortTypeString("3") ,portTypeString[3] );
			assertEquals ( SNMPPortType.getPortTypeString("4") ,portTypeString[4] );
			assertEquals ( SNMPPortType.getPortTypeString("5") ,portTypeString[5] );
			assertEquals ( SNMPPortType.getPortTypeString("6") ,portTypeString[6] );
			assertEquals ( SNMPPortType.getPortTypeString("7") ,portTypeString[7] );
			assertEquals ( SNMPPortType.getPortTypeString("8") ,portTypeString[8] );
			assertEquals ( SNMPPortType.getPortTypeString("9") ,portTypeString[9] );
			assertEquals ( SNMPPortType.getPortTypeString("10") ,portTypeString[10] );
			assertEquals ( SNMPPortType.getPortTypeString("11") ,portTypeString[11] );
			assertEquals ( SNMPPortType.getPortTypeString("12") ,portTypeString[12] );
			assertEquals ( SNMPPortType.getPortTypeString("13") ,portTypeString[13] );
			assertEquals ( SNMPPortType.getPortTypeString("14") ,portTypeString[14] );
			assertEquals ( SNMPPortType.getPortTypeString("15") ,portTypeString[15] );
			assertEquals ( SNMPPortType.getPortTypeString("16") ,portTypeString[16] );
			assertEquals ( SNMPPortType.getPortTypeString("17") ,portTypeString[17] );
			assertEquals ( SNMPPortType.getPortTypeString("18") ,portTypeString[18] );
			assertEquals ( SNMPPortType.getPortTypeString("19") ,portTypeString[19] );
			assertEquals ( SNMPPortType.getPortTypeString("20") ,portTypeString[20] );
			assertEquals ( SNMPPortType.getPortTypeString("21") ,portTypeString[21] );
			assertEquals ( SNMPPortType.getPortTypeString("22") ,portTypeString[22] );
        }
    }
    
}
