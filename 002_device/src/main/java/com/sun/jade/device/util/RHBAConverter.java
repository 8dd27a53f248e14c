package com.sun.jade.device.util;

import com.sun.jade.util.unittest.UnitTest;

/**
 * This converts heterogenous values reported by device
 * agents into ESM device constants.
 * Values that are not numbers or not listed map to the default.
 *
 * Port Type:
 *      5 == N_Port
 *      6 == NL_Port
 *      7 == F_Port
 *      8 == FL_Port
 *      20 == Point to Point
 *      21 == L_Port
 *
 * Port Speed:
 *      1 == 1GBit
 *      2 == 2GBit
 *      4 == 4GBit
 *      8 == 10Gbit
 *
 * Port State:
 *      2 == Online
 *      3 == Offline
 *      4 == Bypassed
 *      5 == Diagnostic
 *      6 == Link Down
 *      7 == Error
 *      8 == LoopBack
 *      others unknown
 *
 * Port Status:
 *      2 == OK
 *      3 == Stopped
 *      4 == Lost Comm
 *      5 == Service
 *      6 == Error
 *      7 == Error
 *      8 == Service
 *      others unknown
 *
 * Port Availability: (derived)
 *      Unknown(2),
 *      Available(3),
 *      Offline(8),
 *      Degraded(9),
 *      Minor Failure(4)
 *      Major Failure(5)
 */

public class RHBAConverter {

    /**
     * Returned by derivePortStatus and derivePortState for any code not listed, including null and
     * text.
     */
    public static final String UNKNOWN = "Unknown";
    
  
    
    //Port Type
    public static final String OTHER = "Other";
    public static final String N_PORT = "N_Port";
    public static final String NL_PORT = "NL_Port";
    public static final String FL_PORT = "FL_Port";
    public static final String F_PORT = "F_Port";
    public static final String L_PORT = "L_Port";
    public static final String POINT_TO_POINT = "Point to Point";
    
      // Port Speed    
    public static final int GIGABIT = 1073741824;
    
      // Port Status
    public static final String MISSING = "Not Present";
 
    
    
   
    /**
     * Maps an agent port type code to the output type number. Integer.parseInt throws
     * NumberFormatException for null or text, so t stays 0 and falls to the default.
     */
    public static String derivePortType(String type) {
	int t = 0;
	try {
	    t = Integer.parseInt(type);
	} catch (NumberFormatException e) {
	    // not a number, use the default
	}

	switch (t) {
        case 5:  t = 1; break;  // N_Port
        case 6:  t = 3; break;  // NL_Port
        case 7:  t = 6; break;  // F_Port
        case 8:  t = 5; break;  // FL_Port
        case 20: t = 2; break;  // Point to Point
        // L_Port (21) gives 0, the same as an unlisted code, so the two can't be told apart from
        // the result.
        case 21: t = 0; break;  // L_Port
        default: t = 0; break;
        }
	// Returned as a decimal string; for example "7" gives "6".
	return t + "";
    }

    /**
     * Null, empty or non-numeric input parses as 0 and takes the default.
     */
    public static String derivePortSpeed(String speed) {
	int s = 0;

	try {
	    s = Integer.parseInt(speed);
	} catch (NumberFormatException e) {
	    // not a number, use the default
	}

        switch (s) {
        case 1: s = GIGABIT; break;
        case 2: return (2L * GIGABIT) + "";
        case 4: return (4L * GIGABIT) + "";
        case 8: s = 0; break;
        default: s = 0; break; // Unknown really
        }
	return s + "";
    }

    /**
     * Codes 6 and 7 both give "Error", and 5 and 8 both give "Service". Everything else, including
     * 1, null and text, gives "Unknown".
     */
    public static String derivePortStatus(String status) {
	String result = UNKNOWN;
	int s = 0;

	try {
	    s = Integer.parseInt(status);
	} catch (NumberFormatException e) {
	    // not a number, use the default
	}

        switch (s) {
        case 2: result = "OK"; break;
        case 3: result = "Stopped"; break;
        case 4: result = "Lost Comm"; break;
        case 5: result = "Service"; break;
        case 6: result = "Error"; break;
        case 7: result = "Error"; break;
        case 8: result = "Service"; break;
        }
	return result;
    }
    
    /**
     * Maps codes to the availability values in the class comment. 2 gives 3 Available, 3 gives 8
     * Offline, 4 gives 9 Degraded, 5 and 8 give 5 Major Failure, and 6 and 7 give 4 Minor Failure.
     * Anything else, including null or text, gives 2 Unknown.
     */
    public static String derivePortAvailability(String availabilty) {
        int a = 0;
        try {
            a = Integer.parseInt(availabilty);
        } catch (NumberFormatException e) {
            // not a number, use the default
        }
        switch (a) {
        case 2: a = 3; break;
        case 3: a = 8; break;
        case 4: a = 9; break;
        case 5: a = 5; break;
        case 6: a = 4; break;
        case 7: a = 4; break;
        case 8: a = 5; break;
        default: a = 2; break;
        }
        return a + "";    
    }
    
    /**
     * Only codes 2 to 8 have names. 1, empty, text and null all give "Unknown".
     */
    public static String derivePortState(String state) {
	String result = UNKNOWN;
	int s = 0;

	try {
	    s = Integer.parseInt(state);
	} catch (NumberFormatException e) {
	    // not a number, use the default
	}

        switch (s) {
        case 2: result = "Online"; break;
        case 3: result = "Offline"; break;
        case 4: result = "Bypassed"; break;
        case 5: result = "Diagnostic"; break;
        case 6: result = "Link Down"; break;
        case 7: result = "Error"; break;
        case 8: result = "LoopBack"; break;
        }
	return result;
    }
    
	public static class Test extends UnitTest {
		
		public Test(){}
		
		public void test() {
			// check Port Type
			assertEquals("0", RHBAConverter.derivePortType(""));
			assertEquals("0", RHBAConverter.derivePortType("1")); //out of bonds
			assertEquals("0", RHBAConverter.derivePortType("Type")); //out of bonds
			assertEquals("1", RHBAConverter.derivePortType("5")); //N-Port
			assertEquals("3", RHBAConverter.derivePortType("6")); //NL-Port
			assertEquals("6", RHBAConverter.derivePortType("7")); //F-Port
			assertEquals("5", RHBAConverter.derivePortType("8")); //FL-Port
			assertEquals("2", RHBAConverter.derivePortType("20")); //Point to Point
			assertEquals("0", RHBAConverter.derivePortType("21")); //L_Port
			assertEquals("0", RHBAConverter.derivePortType(null)); //null
		
			// check Port Speed
			assertEquals("1073741824", RHBAConverter.derivePortSpeed("1"));
			// The expected values are the bit rates printed in decimal.
			assertEquals("2147483648", RHBAConverter.derivePortSpeed("2"));
			assertEquals("4294967296", RHBAConverter.derivePortSpeed("4"));
			assertEquals("0", RHBAConverter.derivePortSpeed("8"));
			assertEquals("0", RHBAConverter.derivePortSpeed("5")); //out of bonds 
			assertEquals("0", RHBAConverter.derivePortSpeed("")); //out of bonds
			assertEquals("0", RHBAConverter.derivePortSpeed("Speed")); //out of bonds 
			assertEquals("0", RHBAConverter.derivePortSpeed(null)); //null
		
			//Check Port State
			assertEquals("Online", RHBAConverter.derivePortState("2"));
			assertEquals("Offline", RHBAConverter.derivePortState("3"));
			assertEquals("Bypassed", RHBAConverter.derivePortState("4"));
			assertEquals("Diagnostic", RHBAConverter.derivePortState("5"));
			assertEquals("Link Down", RHBAConverter.derivePortState("6"));
			assertEquals("Error", RHBAConverter.derivePortState("7"));
			assertEquals("LoopBack", RHBAConverter.derivePortState("8"));
			assertEquals("Unknown", RHBAConverter.derivePortState("1")); //out of bonds
			assertEquals("Unknown", RHBAConverter.derivePortState("")); //out of bonds
			assertEquals("Unknown", RHBAConverter.derivePortState("State")); //out of bonds
			assertEquals("Unknown", RHBAConverter.derivePortState(null)); //null
			
			//Check Port Status
			assertEquals("OK", RHBAConverter.derivePortStatus("2"));
			assertEquals("Stopped", RHBAConverter.derivePortStatus("3"));
			assertEquals("Lost Comm", RHBAConverter.derivePortStatus("4"));
			assertEquals("Service", RHBAConverter.derivePortStatus("5"));
			assertEquals("Error", RHBAConverter.derivePortStatus("6"));
			assertEquals("Error", RHBAConverter.derivePortStatus("7"));
			assertEquals("Service", RHBAConverter.derivePortStatus("8"));
			assertEquals("Unknown", RHBAConverter.derivePortStatus("1")); //out of bonds
			assertEquals("Unknown", RHBAConverter.derivePortStatus("")); //out of bonds
			assertEquals("Unknown", RHBAConverter.derivePortStatus(null)); //null
			
			//Check Port Availability
			assertEquals("3", RHBAConverter.derivePortAvailability("2"));
			assertEquals("2", RHBAConverter.derivePortAvailability("")); //unknown
			assertEquals("2", RHBAConverter.derivePortAvailability(null)); //null
			assertEquals("2", RHBAConverter.derivePortAvailability("funky"));
		}
    }	
}
