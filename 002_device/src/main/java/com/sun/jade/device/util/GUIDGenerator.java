package com.sun.jade.device.util;

import com.sun.jade.util.unittest.UnitTest;

/*
 * Generates a GUID from device props passed to it.
 * We define the following format for a GUID:
 * <version>~<type>~<vendor>~<model>~<type>~<value>
 * where <version> is the version number of the GUID format, 1 in this case
 * <type> is the component type, e.g. fc-switch, array or host.
 * <vendor> is the vendor name.
 * <model> is the model name.
 * <type> is the identity field type, e.g. wwn.
 * <value> is the value of the identity, 1111222231234444 in this case.
 * An example is:
 * 1~FC-SWITCH~BROCADE~BROCADE SILKWORM 12000~WWN~1111222233334444
 * All caps.
 */

public class GUIDGenerator {

    private static final String TILDE = "~";
    private static final String ONE = "1";

    
    /**
     * Six-field form with model. A null argument is appended as "null" and then upper-cased to
     * "NULL".
     */
    public static String generateGUID(String typeVal, String vendorVal, 
                        String modelVal,  String identTypeVal,  String identVal) {
      // The identifier is upper-cased too, so "abcd" and "ABCD" give the same GUID. toUpperCase
      // uses the default locale.
      return new StringBuffer().append(ONE).append(TILDE)
                .append(typeVal).append(TILDE)
                .append(vendorVal).append(TILDE)
                .append(modelVal).append(TILDE)
                .append(identTypeVal).append(TILDE)
                .append(identVal).toString().toUpperCase();			
    }

    /**
     * Five-field form without model. For example, ("fc-switch", "brocade", "wwn",
     * "1111222233334444") gives "1~FC-SWITCH~BROCADE~WWN~1111222233334444".
     */
    public static String generateGUID(String typeVal, String vendorVal, 
                         String identTypeVal, String identVal) {
       return new StringBuffer().append(ONE).append(TILDE)
                .append(typeVal).append(TILDE)
                .append(vendorVal).append(TILDE)
                .append(identTypeVal).append(TILDE)
                .append(identVal).toString().toUpperCase();
    }

   
    /**
     * Simple test
     */
    public static class Test extends UnitTest {
	
	public Test(){}
	
        public void testSwitchGUID() {
	    assertEquals("1~FC-SWITCH~BROCADE~BROCADE SILKWORM 12000~WWN~1111222233334444",
			GUIDGenerator.generateGUID(GUIDConstants.FCSWITCH,
            "brocade", "Brocade Silkworm 12000", "wwn","1111222233334444"));
	    assertEquals("1~FC-SWITCH~MCDATA~MCDATA INTREPID 6064~WWN~1111222233334488",
			GUIDGenerator.generateGUID(GUIDConstants.FCSWITCH,
			"mcdata", "McData Intrepid 6064", "wwn", "1111222233334488"));
	}
	
	public void testSwitchGUIDWithoutModel() {
	    assertEquals("1~FC-SWITCH~BROCADE~WWN~1111222233334444",
			GUIDGenerator.generateGUID(GUIDConstants.FCSWITCH,
			"brocade", "wwn", "1111222233334444"));

	}
        public void testArrayGUID() {
	    assertEquals("1~ARRAY~SUN~SUN T3~WWN~1111222233334499",
			 GUIDGenerator.generateGUID(GUIDConstants.ARRAY,
		"sun", "Sun T3", "wwn", "1111222233334499"));
	}
    }
    
    public static final String sccs_id = "@(#)GUIDGenerator.java\t1.5 06/16/03 SMI";	
 
}
