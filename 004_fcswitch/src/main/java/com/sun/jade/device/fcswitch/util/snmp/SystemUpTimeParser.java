/*
 * Converts an uptime string such as "13 days 19:24:13", "19:00:13" or "4" into a total number of
 * seconds. A static parser splits off an optional day count, then reads the colon-separated fields
 * from the right as hours, minutes and seconds, and the nested test checks known strings against
 * their expected totals.
 */
package com.sun.jade.device.fcswitch.util.snmp;

import com.sun.jade.util.log.Report;
import com.sun.jade.util.unittest.UnitTest;

/**
 *
 * SWITCH SNMP Related information.
 *
 * Returns in seconds the uptime for a given device given its uptime 
 * returned as a string via volition 
 *
 */
public class SystemUpTimeParser {

    public static final String LOG_TAG = "SystemUpTimeParser";
    public static final String sccs_id="@(#)SystemUpTimeParser.java\t1.3 12/09/02 SMI";


    /**
     * Returns in seconds the uptime for a given devicei given its uptime
     * returned as a string via volition 
     *
     * The sample formats of input String are as follows:
     *
     *	13 days 19:24:13
     *	19:00:13
     *	51 days 4:9:4
     *
     */
    public static long parseSNMPSystemUpTime(String upTime) {
	int days	    			= 0;
	int hours	    			= 0;
	int minutes		    		= 0;
	int seconds		    		= 0;
	String daysString   		= null;
	String [] timeString		= null; 

	if (upTime == null) {
	    return 0;
	}

	// Any "day" substring, singular or plural, marks the text before it as the day count.
	int dayIndex		= upTime.indexOf("day");
	int length		= upTime.length();

	try {
	    if (dayIndex != -1) {
		daysString	= upTime.substring(0, dayIndex);
		// Skipping four characters past "day" lands on the space after "days" or on the first
		// digit after "day "; the trim removes whatever is left, so both spellings give the same
		// time text.
		String time = upTime.substring(dayIndex + 4, length);
		timeString	= time.trim().split(":");
	    } else {
		daysString  = "0";
		String time = upTime.substring(0, length);
		timeString = time.trim().split(":");
	    }
	} catch (Exception e) {
	    // Ignore Any Exception
	    if (daysString == null) daysString = "0";
	    // A string ending right after "day" makes the substring throw after the day text is
	    // already set, so only the clock falls back to zero.
	    if (timeString == null) {
		timeString = new String[] {"0", "0", "0"};
	    }
	}

	// Any field that does not parse, including an empty string, makes the whole result zero rather
	// than a partial sum.
	try {
	    // Convert to Seconds
	    days		= Integer.parseInt(daysString.trim());
	    days		= days * 24 * 60 * 60;

	    switch(timeString.length) {
	    case 3:
		// Hour
		hours		= Integer.parseInt(timeString[0].trim());
		hours		= hours * 60 * 60;

		// Minutes
		minutes		= Integer.parseInt(timeString[1].trim());
		minutes		= minutes * 60;

		// Seconds
		seconds		= Integer.parseInt(timeString[2].trim());
		break;

	    // Two fields are read as minutes and seconds, not hours and minutes, so "9:4" gives 9*60+4
	    // = 544.
	    case 2:
		// Minutes
                minutes		= Integer.parseInt(timeString[0].trim());
                minutes		= minutes * 60;

                // Seconds
                seconds		= Integer.parseInt(timeString[1].trim());
                break;

	    case 1:
		// Seconds
                seconds		= Integer.parseInt(timeString[0].trim());
		break;
	    // More than three fields keeps only the day count.
	    default:
		hours		= 0;
		minutes		= 0;
		seconds		= 0;
	    }
	    
	    Report.debug.log(LOG_TAG, "Uptime = " + days + "|" + hours + "|" + minutes + "|" + seconds);
	} catch(NumberFormatException nfe) {
	    // Ignore number format exceptions.
	    days = 0;
	    hours = 0;
	    minutes = 0;
	    seconds = 0;
	}
	// For "13 days 19:24:13" this is 1123200 + 68400 + 1440 + 13 = 1193053.
	return (days + hours + minutes + seconds);
    }

    /**
     * Test harness.
     */
    public static class Test extends UnitTest {
	public void testSystemUpTimeParser() {
	    long uptime;	

	    uptime	= SystemUpTimeParser.parseSNMPSystemUpTime("13 days 19:24:13");
	    assertEquals(new Long(uptime), new Long(1193053));
	    uptime	= SystemUpTimeParser.parseSNMPSystemUpTime("19:00:13");
	    assertEquals(new Long(uptime), new Long(68413));
	    uptime	= SystemUpTimeParser.parseSNMPSystemUpTime("51 days 4:9:4");
	    assertEquals(new Long(uptime), new Long(4421344));
	    uptime	= SystemUpTimeParser.parseSNMPSystemUpTime("9:4");
	    assertEquals(new Long(uptime), new Long(544));
	    uptime	= SystemUpTimeParser.parseSNMPSystemUpTime("4");
	    assertEquals(new Long(uptime), new Long(4));
	}
    }
    
    /**
     * Test Program.
     */
    public static void main(String []argv) {
	System.out.println("13 days 19:24:13" + " = " + SystemUpTimeParser.parseSNMPSystemUpTime("13 days 19:24:13"));
	System.out.println("19:00:13" + " = " + SystemUpTimeParser.parseSNMPSystemUpTime("19:00:13"));
	System.out.println("51 days 4:9:4" + " = " + SystemUpTimeParser.parseSNMPSystemUpTime("51 days 4:9:4"));
	System.out.println("9 Minutes, 4 Seconds" + " = " + SystemUpTimeParser.parseSNMPSystemUpTime("9:4"));
	System.out.println("4 Seconds" + " = " + SystemUpTimeParser.parseSNMPSystemUpTime("4"));
    }
}
