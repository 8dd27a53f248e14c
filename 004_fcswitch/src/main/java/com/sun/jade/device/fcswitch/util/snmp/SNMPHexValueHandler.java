/*
 * Turns an SNMP value held as an array of longs into one number string. It either joins the
 * decimal parts in reverse order or joins two-digit hex parts and reads them as a single hex
 * number. Any result that does not fit in a signed long, or an empty array, comes back as "0".
 */
package com.sun.jade.device.fcswitch.util.snmp;

import com.sun.jade.util.unittest.UnitTest;

public class SNMPHexValueHandler {

    private final static String ZERO = "0";

    public static final String sccs_id = "@(#)SNMPHexValueHandler.java\t1.3 09/19/02 SMI";

    /**
     * Walks from the last element to the first, so {16,0,0,192,221,0,183,218} joins to
     * "21818302211920016". More than 19 digits, or no digits at all, fails to parse and gives "0".
     */
    public static String toInvString(long[] values){
        StringBuffer inv = new StringBuffer();

        for (int i = values.length -1; i >= 0; i--){
            inv.append(values[i]);
        }
        long result = 0;
        try {
            result = Long.parseLong(inv.toString(), 10);
        }catch (NumberFormatException e){
            result = 0;
        }
        return Long.toString(result);

    }
    /**
     * Reads the toHexString result as base 16. For example, {0,0,0,0,8,0,1} becomes
     * "00000000080001", which is 524289. A leading 128 gives 16 digits above Long.MAX_VALUE, so
     * the result is "0".
     */
    public static String toString(long[] values){
        long result = 0;
        String hValue = toHexString(values);
        try {
            result = Long.parseLong(hValue, 16);
        }catch (NumberFormatException e){
            result = 0;
        }

        return Long.toString(result);
    }

    /**
     * Pads one-digit parts to two so each byte keeps its place, e.g. 192 gives "c0" and 0 gives
     * "00"; parts above 255 add more digits and are not cut.
     */
    public static String toHexString(long[] values){
        StringBuffer hexValue = new StringBuffer();
        for(int i=0; i<values.length; i++){
            String hex = Long.toHexString(values[i]);

            if (hex.length() == 1){
                hex = ZERO +hex;
            }

            hexValue.append(hex);
        }

        return hexValue.toString();
    }


    public static void main(String[] args){
        long[] k = {0L, 0L, 0L, 0L, 0L, 21L, 187L, 125L};
        System.out.println(toString(k));
   }


   public static class Test extends UnitTest {
        public Test (){}
        public void testSNMPHexValueHandler() {
            long [] k = { 16L,0L,0L,192L, 221L,0L,183L, 218L };
            assertEquals ( SNMPHexValueHandler.toInvString(k) , "21818302211920016");
            assertEquals ( SNMPHexValueHandler.toHexString(k) , "100000c0dd00b7da");

            long[] m= {128L, 0L, 0L, 0L, 0L, 0L, 0L, 0L};
            assertEquals ( SNMPHexValueHandler.toString(m) , "0");
            long[] j = {0L, 0L, 0L, 0L, 8L, 0L, 1L};
            assertEquals ( SNMPHexValueHandler.toString(j) , "524289");
            assertEquals ( SNMPHexValueHandler.toString(new long[] {0L, 0L, 0L, 0L, 8L, 0L, 218L}) , "524506");
        }
    }
}
