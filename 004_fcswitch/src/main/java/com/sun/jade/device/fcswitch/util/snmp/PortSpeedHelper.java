package com.sun.jade.device.fcswitch.util.snmp;

import com.sun.jade.util.unittest.UnitTest;

public class PortSpeedHelper {
    public final static String SPEED_ONEGB = "1 GB";
    public final static String SPEED_TWOGB = "2 GB";
    public final static String SPEED_DEFAULT = "0";
    
    public static final String sccs_id = "@(#)PortSpeedHelper.java\t1.3 05/02/03 SMI";
    
    /**
     * Only the first character matters: "10" gives "1 GB" and "25" gives "2 GB". Null, empty or
     * any other prefix gives SPEED_DEFAULT.
     */
    public static String getPortSpeed(String asciiValue)  {
        
        if (asciiValue == null) {
            return SPEED_DEFAULT;
        }
        if (asciiValue.startsWith("1")) {
            return SPEED_ONEGB;
        }else if (asciiValue.startsWith("2")){
            return  SPEED_TWOGB;
        } else {
            return  SPEED_DEFAULT;
        }
    }
    
    /**
     * A port speed given in kilobytes per second, as whole gigabits per second, counting 100000
     * KB/s to the gigabit as Fibre Channel does (200000 gives "2"). Null or no number gives
     * SPEED_DEFAULT.
     */
    public static String getPortSpeedInGigabitsFromKilobytes(String kilobytes) {
        try {
            return String.valueOf(Long.parseLong(kilobytes.trim()) / 100000L);
        } catch (Exception e) {
            return SPEED_DEFAULT;
        }
    }

    public static class Test extends UnitTest {
        public Test(){}
        
        public void testPortSpeed() {
            assertEquals( PortSpeedHelper.getPortSpeed("1245"), "1 GB");
            assertEquals( PortSpeedHelper.getPortSpeed("2344"), "2 GB");
            assertEquals( PortSpeedHelper.getPortSpeed("de"), "0");
        }
    }
}
