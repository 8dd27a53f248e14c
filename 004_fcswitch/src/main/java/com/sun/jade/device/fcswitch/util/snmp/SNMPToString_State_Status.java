/*
 * Converts numeric FA state, FA status and FE status codes, given as text, into display strings by
 * indexing one of three tables. All three public methods go through lookup, which parses the text
 * and bounds-checks the index before reading the table.
 */
package com.sun.jade.device.fcswitch.util.snmp;

import com.sun.jade.util.unittest.UnitTest;

public class SNMPToString_State_Status {

    /**
     * The index is the status code. Slots 0 and 1 are both Unknown, so the 0 produced by a failed
     * parse reads the same as code 1.
     */
    private static String[] fa_status = {"Unknown", "Unknown","Unused", "Ready", "Warning", 
	"Failure", "Not Participating", "Initializing", "Bypass", "OLS"};

private static String[] fa_state = {"Unknown", "Unknown","Online", "Off Line", "Bypassed", 
	"Diagnostics"};

/**
 * FE codes start at 1 for Online; slot 0 only receives parse failures and out-of-range values.
 */
private static String[] fe_status= {"Unknown", "Online", "Off Line", "Testing", "Faulty"};

    
    
    public static final String sccs_id = "@(#)SNMPToString_State_Status.java\t1.1 11/07/02 SMI";

    /**
     * Null or non-numeric text yields 0, since Integer.parseInt throws NumberFormatException for
     * both; nothing is logged.
     */
    private static int parseString(String d) {
	int temp = 0;
	try{
	    temp = Integer.parseInt(d);
	} catch (NumberFormatException nfe) {
	    temp = 0;
	}
	return temp;
    
    }
    
    // Codes outside the table fall back to the Unknown slot 0.
    private static String lookup(String[] table, String s){
	int i = parseString(s);
	// For example, with fa_status "9" gives OLS and "10" gives Unknown, while fe_status has five
	// slots, so "5" already falls back.
	return table[(i < 0 || i >= table.length) ? 0 : i];
    }

    public static String getOperationalStateString(String s){
	return lookup(fa_state, s);
    }

    
    public static String getOperationalStatusString(String s){
	return lookup(fa_status, s);
    }

    
    public static String getOperationalStatusString_FE(String s){
	return lookup(fe_status, s);
   }


    public static class Test extends UnitTest{
	public Test(){}
	/**
	 * Checks the mapped codes of all three tables, including that FE code 1 reads Online.
	 */
	public void testSNMPStringStateStatus() {
	    assertEquals ( SNMPToString_State_Status.getOperationalStateString("1") ,"Unknown" );
	    assertEquals ( SNMPToString_State_Status.getOperationalStateString("2") ,"Online" );
	    assertEquals ( SNMPToString_State_Status.getOperationalStateString("3") ,"Off Line" );
	    assertEquals ( SNMPToString_State_Status.getOperationalStateString("5") ,"Diagnostics" );
	    
	    assertEquals ( SNMPToString_State_Status.getOperationalStatusString("1") ,"Unknown" );
	    assertEquals ( SNMPToString_State_Status.getOperationalStatusString("2") ,"Unused" );
	    assertEquals ( SNMPToString_State_Status.getOperationalStatusString("3") ,"Ready" );
	    assertEquals ( SNMPToString_State_Status.getOperationalStatusString("4") ,"Warning" );
	    assertEquals ( SNMPToString_State_Status.getOperationalStatusString("5") ,"Failure" );
	    
	    assertEquals ( SNMPToString_State_Status.getOperationalStatusString_FE("1") ,"Online" );
	    assertEquals ( SNMPToString_State_Status.getOperationalStatusString_FE("2") ,"Off Line" );
	    assertEquals ( SNMPToString_State_Status.getOperationalStatusString_FE("3") ,"Testing" );
	    assertEquals ( SNMPToString_State_Status.getOperationalStatusString_FE("4") ,"Faulty" );
	    
	}
    }


}
