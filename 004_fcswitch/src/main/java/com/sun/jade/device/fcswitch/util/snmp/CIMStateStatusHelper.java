/*
 * Turns a switch state word into two CIM-style values: a status name from convertToCIMStatus and
 * an availability code, as a decimal string, from convertToCIMAvailability. Both compare the word,
 * ignoring case, against the same constant words and share no state. Both return a default instead
 * of throwing when the state is null or unrecognized.
 */
package com.sun.jade.device.fcswitch.util.snmp;

import com.sun.jade.util.unittest.UnitTest;

public class CIMStateStatusHelper
{
    private static final String ONLINE = "online";

    private static final String OFFLINE = "offline";

    private static final String FAILED = "failed";

    private static final String WARNING = "warning";

    private static final String OK = "ok";

    /**
     * Capitalized unlike the other words, but every comparison ignores case, so "unused" matches
     * too.
     */
    private static final String UNUSED = "Unused";

	public static final String sccs_id = "@(#)CIMStateStatusHelper.java	1.5 05/02/03 SMI";

    /**
     * convert switch state to see StatusInfo valuemap
     */
    public static String convertToCIMStatus(String state)
    {
        // Stays "Unknown" for a null state, because the first equalsIgnoreCase call throws before
        // any branch assigns a value.
        String status = "Unknown";

        try
        {
            // Offline and unused count as a healthy status here, while convertToCIMAvailability
            // reports them as off-line (8); for example "Offline" gives "OK".
            if (state.equalsIgnoreCase(OK) ||
                state.equalsIgnoreCase(ONLINE) ||
                state.equalsIgnoreCase(OFFLINE) ||
                state.equalsIgnoreCase(UNUSED))
            {
                status = "OK";
            }
            else 
            if (state.equalsIgnoreCase(FAILED))
            {
                status = "Error";
            }
            else
            if (state.equalsIgnoreCase(WARNING))
            {
                status = "Degraded";
            }
            else
            {
                status = "Unknown";
            }
        }
        catch (NullPointerException e)
        {
            return status; // state was null
        }

        return status;
    }

    /**
     * convert switch state to see Availability valuemap
     */
    public static String convertToCIMAvailability(String state)
    {
        // This default is returned for null and for any word outside the two branches; for example
        // "failed", "warning" and "earth" all give "2".
        int availability = 2;

        try
        {
            if (state.equalsIgnoreCase(ONLINE) ||
                state.equalsIgnoreCase(OK))
            {
                availability = 3;   // Running & Full Power
            }
            else
            if (state.equalsIgnoreCase(OFFLINE) ||
                state.equalsIgnoreCase(UNUSED))
            {
                availability = 8;   // Off-line
            }
        }
        catch (NullPointerException e)
        {
            return Integer.toString(availability); // state was null
        }
    
        return Integer.toString(availability);
    }

    public static class Test extends UnitTest
    {
        public void testAvailability()
        {
            // The returned string is parsed back into an Integer, so the check compares numbers.
            assertEquals(new Integer(CIMStateStatusHelper.convertToCIMAvailability("online")), new Integer(3));
            assertEquals(new Integer(CIMStateStatusHelper.convertToCIMAvailability("ok")), new Integer(3));
            assertEquals(new Integer(CIMStateStatusHelper.convertToCIMAvailability("offline")), new Integer(8));
            assertEquals(new Integer(CIMStateStatusHelper.convertToCIMAvailability("earth")), new Integer(2));
        }

        public void testStatus()
        {
            assertEquals(CIMStateStatusHelper.convertToCIMStatus("online"), "OK");
            assertEquals(CIMStateStatusHelper.convertToCIMStatus("failed"), "Error");
            assertEquals(CIMStateStatusHelper.convertToCIMStatus("moon"), "Unknown");
        }
    }
}
