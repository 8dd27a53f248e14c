/*
 * Keeps a zone set's name with its Zones in the order addZone appends them, plus an active flag
 * that stays false until setActive changes it.
 */
package com.sun.jade.device.fcswitch.util.zones;

import com.sun.jade.util.unittest.UnitTest;

import java.util.LinkedList;

/* 
 * ZoneSets class - stores the zones of a zone set
 *
 */

public class ZoneSets {
    
    private String zoneSetName;
    private LinkedList zoneList;
    private boolean active;
    
    public ZoneSets(String aName) {
        zoneSetName = aName;  
        zoneList = new LinkedList();
    }
    
    public void addZone(Zones zone) {
        zoneList.add(zone);
    }
    
    //Returns the zones as an array
    public Object[] getZones() {
        // Gives an array of the zones in insertion order, or an empty array when none were added.
        return zoneList.toArray(); 
    }
    
    public String getZoneSetName() {
        return zoneSetName;
    }
    
    public void setActive(boolean active) {
        this.active = active;
    }
    
    public boolean isActive() {
        return active;
    }
    
    /*
     * Unit tests
     */
    public static class Test extends UnitTest
    {
        /**
         * Checks only the name and that the array is non-null; the count of the four added zones
         * is not asserted.
         */
        public void testZones() {
            ZoneSets zs = new ZoneSets("zone 1");
            zs.addZone(new Zones("1"));
            zs.addZone(new Zones("2"));
            zs.addZone(new Zones("3"));
            zs.addZone(new Zones("4"));
            assertEquals(zs.getZoneSetName(), "zone 1");
            assertNotNull(zs.getZones());
        }
    }  
        
    public static final String sccs_id = "@(#)ZoneSets.java 1.2     03/10/15 SMI";
}
