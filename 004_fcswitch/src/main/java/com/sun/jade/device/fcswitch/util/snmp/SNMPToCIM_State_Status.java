/*
 * Translates numeric SNMP state and status codes, passed as text, into status words for the CIM
 * side. Each of the four lookups parses the text, and when it is not a number it logs a debug
 * message and uses 0. A switch then picks a word, with Unknown as its default. FA operational
 * state, FA operational status, FE status and SW sensor status each have their own numbering, and
 * several codes in a set collapse onto the same word.
 */
package com.sun.jade.device.fcswitch.util.snmp;

import com.sun.jade.util.log.Report;
import com.sun.jade.util.unittest.UnitTest;

public class SNMPToCIM_State_Status {

    /**
     * FA state codes; 4 has no constant and falls to the default, giving Unknown.
     */
    private final static  int FA_STATE_OTHER			=	1;
    private final static  int FA_STATE_ONLINE			=	2;
    private final static  int FA_STATE_OFFLINE			=	3;
    private final static  int FA_STATE_DIAGNOSTICS		=	5;
    
    /**
     * FA status codes; 6 to 8 have no constant and give Unknown, while 9 is reported as Offline.
     */
    private final static  int FA_STATUS_UNKNOWN				=	1;
    private final static  int FA_STATUS_UNUSED				=	2;
    private final static  int FA_STATUS_OK					=	3;
    private final static  int FA_STATUS_WARNING				=	4;
    private final static  int FA_STATUS_FAILED				=	5;
    private final static  int FA_STATUS_OLS					=	9;
    
    /**
     * FE status codes, which start at 1 for online.
     */
    private final static  int FE_STATUS_ONLINE		=	1;
    private final static  int FE_STATUS_OFFLINE 		=	2;
    private final static  int FE_STATUS_TESTING		=	3;
    private final static  int FE_STATUS_FAULTY		=	4;
    
    
    /**
     * Output words shared by all four lookups; the same word can come from different codes in
     * different sets.
     */
    private final static  String UNKNOWN				=	"Unknown";
    private final static  String ONLINE				= 	"Online";
    private final static  String OFFLINE				=	"Offline";
    private final static  String DIAGNOSTICS			=	"Diagnostics";
    private final static  String UNUSED				=	"Unused";
    private final static  String OK					=	"OK";
    private final static  String WARNING				=	"Warning";
    private final static  String FAILED				=	"failed";
    private final static  String TESTING				=	"Testing";

    /**
     * Prefix of the debug message logged with the raw input when parsing fails.
     */
    private final static  String ERROR_STRING			= 	"Error  in converting to number :";
    private final static  String LOG_TAG 				= 	"CIM_STATUS_TAG"; 


    //SWStatus
    private final static int SWSENSOR_STATUS_UNKNOWN = 1;
    /**
     * SW sensor codes; 1 and 6 both come out as Unknown.
     */
    private final static int SWSENSOR_STATUS_FAULTY = 2;
    private final static int SWSENSOR_STATUS_BELOWMIN = 3;
    private final static int SWSENSOR_STATUS_NOMINAL = 4;
    private final static int SWSENSOR_STATUS_ABOVEMAX = 5;
    private final static int SWSENSOR_STATUS_ABSENT = 6;

    public static final String sccs_id = "@(#)SNMPToCIM_State_Status.java\t1.6 05/16/03 SMI";

    /**
     * FA state: 2 gives Online, 3 Offline and 5 Diagnostics, while 1, 4, 0 and anything else give
     * Unknown. A null input makes Integer.parseInt throw NumberFormatException, so it is logged
     * and treated like non-numeric text.
     */
    public static String getOperationalStateString(String s){
        String retVal = UNKNOWN;

        // 0 is not a case in this switch, so the parse fallback always reaches the default branch.
        int temp= 0;
        try{
            temp = Integer.parseInt(s);
        }catch(NumberFormatException nfe){
            Report.debug.log(LOG_TAG,ERROR_STRING+s);
            temp =0;
        }

        switch(temp){
                
            case FA_STATE_ONLINE:
                retVal = ONLINE;
                break;
            case FA_STATE_OFFLINE:
                retVal = OFFLINE;
                break;
            case FA_STATE_DIAGNOSTICS:
                retVal = DIAGNOSTICS;
                break;
            case FA_STATE_OTHER:
                    retVal = UNKNOWN;
                break;
            default:
                retVal =  UNKNOWN;
        }
        return retVal;
    }
	
    /**
     * FA status: 1 gives Unknown, 2 Unused, 3 OK, 4 Warning, 5 failed and 9 Offline. Every other
     * value, including a parse failure, gives Unknown.
     */
    public static String getOperationalStatusString(String s){
        String retVal = UNKNOWN;
        
        int temp= 0;
        try{
            temp = Integer.parseInt(s);
        }catch(NumberFormatException nfe){
            Report.debug.log(LOG_TAG,ERROR_STRING+s);
            temp =0;
        }
        
        switch(temp){
            case FA_STATUS_UNKNOWN:
                retVal = UNKNOWN;
                break;
            case FA_STATUS_UNUSED:
                retVal = UNUSED;
                break;
            case FA_STATUS_OK:
                retVal = OK;
                break;
            case FA_STATUS_WARNING:
                retVal = WARNING;
                break;
            case FA_STATUS_FAILED:
                retVal = FAILED;
                break;
            case FA_STATUS_OLS:
                retVal = OFFLINE;
                break;
            default:
                retVal = UNKNOWN;
    
        }
        return retVal;
    }

    /**
     * FE status uses its own numbering, in which 1 maps to OK rather than Online, 2 to Offline, 3
     * to Testing and 4 to failed; other values give Unknown.
     */
    public static String getOperationalStatusString_FE(String s){
        String retVal = UNKNOWN;

        int temp= 0;
        try{
            temp = Integer.parseInt(s);
        }catch(NumberFormatException nfe){
            Report.debug.log(LOG_TAG,ERROR_STRING+s);
            temp =0;
        }

        switch(temp){
            case FE_STATUS_ONLINE:
                retVal = OK;
                break;
            case FE_STATUS_OFFLINE:
                retVal = OFFLINE;
                break;
            case FE_STATUS_TESTING:
                retVal = TESTING;
                break;
            case FE_STATUS_FAULTY:
                retVal = FAILED;
                break;
            default:
                retVal = UNKNOWN;

        }
        return retVal;
    }
    
    /**
     * SW sensor status: 4 (nominal) gives OK and 2 (faulty) gives failed. Both 3 and 5, below
     * minimum and above maximum, give Warning, while 1 and 6 (absent) give Unknown.
     */
    public static String getSensorStatusString_SW(String s){
        String retVal = UNKNOWN;
        
        int temp= 0;
        try{
            temp = Integer.parseInt(s);
        }catch(NumberFormatException nfe){
            Report.debug.log(LOG_TAG,ERROR_STRING+s);
            temp =0;
        }
        
        switch(temp){
            case SWSENSOR_STATUS_UNKNOWN:
                retVal = UNKNOWN;
                break;
            case SWSENSOR_STATUS_FAULTY:
                retVal = FAILED;
                break;
            case SWSENSOR_STATUS_NOMINAL:
                retVal = OK;
                break;
            case SWSENSOR_STATUS_BELOWMIN:
                retVal = WARNING;
                break;
            case SWSENSOR_STATUS_ABOVEMAX:
                retVal = WARNING;
                break;
            case SWSENSOR_STATUS_ABSENT:
                retVal = UNKNOWN;
                break;
            default:
                retVal = UNKNOWN;
    
        }
        return retVal;
    }
    
    /**
     * Prints the result for each FA state, FA status and FE code to standard output for a manual
     * check; the SW sensor lookup is not called here.
     */
    public static void main(String[] args){
        System.out.println(getOperationalStateString("1"));
        System.out.println(getOperationalStateString("2"));
        System.out.println(getOperationalStateString("3"));
        System.out.println(getOperationalStateString("5"));
        
        System.out.println(getOperationalStatusString("1"));
        System.out.println(getOperationalStatusString("2"));
        System.out.println(getOperationalStatusString("3"));
        System.out.println(getOperationalStatusString("4"));
        System.out.println(getOperationalStatusString("5"));
        
        System.out.println(getOperationalStatusString_FE("1"));
        System.out.println(getOperationalStatusString_FE("2"));
        System.out.println(getOperationalStatusString_FE("3"));
        System.out.println(getOperationalStatusString_FE("4"));
    }
    
    public static class Test extends UnitTest{
        public Test(){}
		/**
		 * Checks each mapped code of the four lookups, including that FA state 1 and SW sensor 6
		 * both give Unknown.
		 */
		public void testSNMPCIMStateStatus() {
			assertEquals ( SNMPToCIM_State_Status.getOperationalStateString("1") ,UNKNOWN );
			assertEquals ( SNMPToCIM_State_Status.getOperationalStateString("2") ,ONLINE );
			assertEquals ( SNMPToCIM_State_Status.getOperationalStateString("3") ,OFFLINE );
			assertEquals ( SNMPToCIM_State_Status.getOperationalStateString("5") ,DIAGNOSTICS );

			assertEquals ( SNMPToCIM_State_Status.getOperationalStatusString("1") ,UNKNOWN );
			assertEquals ( SNMPToCIM_State_Status.getOperationalStatusString("2") ,UNUSED );
			assertEquals ( SNMPToCIM_State_Status.getOperationalStatusString("3") ,OK );
			assertEquals ( SNMPToCIM_State_Status.getOperationalStatusString("4") ,WARNING );
			assertEquals ( SNMPToCIM_State_Status.getOperationalStatusString("5") ,FAILED );

			assertEquals ( SNMPToCIM_State_Status.getOperationalStatusString_FE("1") ,OK );
			assertEquals ( SNMPToCIM_State_Status.getOperationalStatusString_FE("2") ,OFFLINE );
			assertEquals ( SNMPToCIM_State_Status.getOperationalStatusString_FE("3") ,TESTING );
			assertEquals ( SNMPToCIM_State_Status.getOperationalStatusString_FE("4") ,FAILED );
			
			assertEquals ( SNMPToCIM_State_Status.getSensorStatusString_SW("4") ,OK );
			assertEquals ( SNMPToCIM_State_Status.getSensorStatusString_SW("5") ,WARNING );
			assertEquals ( SNMPToCIM_State_Status.getSensorStatusString_SW("2") ,FAILED );
			assertEquals ( SNMPToCIM_State_Status.getSensorStatusString_SW("6") ,UNKNOWN );
			
        }
    }


}
