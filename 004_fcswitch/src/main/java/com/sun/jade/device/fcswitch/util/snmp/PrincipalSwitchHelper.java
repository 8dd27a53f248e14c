/*
 * Turns the principal-switch flag read over SNMP into Yes, No or Unknown for two code sets that
 * differ. In the FA set 1 is unknown, 2 is no and 3 is yes, while in the SW set 1 is yes and 2 is
 * no.
 */
package com.sun.jade.device.fcswitch.util.snmp;

import com.sun.jade.util.unittest.UnitTest;

public class PrincipalSwitchHelper {
    
    public static final String UNKNOWN ="Unknown";
    public static final String YES ="Yes";
    public static final String NO ="No";

    private static final String FA_UNKNOWN = "1";
    private static final String FA_NO = "2";
    private static final String FA_YES = "3";
    
    private static final String SW_YES = "1";
    private static final String SW_NO = "2";
    
    public static final String sccs_id = "@(#)PrincipalSwitchHelper.java\t1.3 05/02/03 SMI";
    
    /**
     * The compare is a string compare, so null or any unlisted text, including "1", falls through
     * to Unknown.
     */
    public static String get_FA_PrincipalSwitchAttr(String asciiValue)  {
        if (FA_NO.equalsIgnoreCase(asciiValue)){
            return NO;
        }else if (FA_YES.equalsIgnoreCase(asciiValue)) {
            return YES;
        }else {
            return UNKNOWN;
        }
    }
     
    /**
     * Here "1" means Yes, the reverse of its meaning in the FA set; null or other text gives
     * Unknown.
     */
    public static String get_SW_PrincipalSwitchAttr(String asciiValue)  {
        if (SW_YES.equalsIgnoreCase(asciiValue)){
            return YES;
        }else if (SW_NO.equalsIgnoreCase(asciiValue)) {
            return NO;
        }else {
            return UNKNOWN;
        }
    } 
    
    public static class Test extends UnitTest {
        public Test() {}
        public void testPrincipalSwitch() {
            assertEquals( PrincipalSwitchHelper.get_SW_PrincipalSwitchAttr("1"), "Yes");
            assertEquals( PrincipalSwitchHelper.get_FA_PrincipalSwitchAttr("3"), "Yes");
            assertEquals( PrincipalSwitchHelper.get_SW_PrincipalSwitchAttr("Junk"),UNKNOWN);
        }
    }

}
