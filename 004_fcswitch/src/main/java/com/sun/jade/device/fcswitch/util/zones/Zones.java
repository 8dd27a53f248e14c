/*
 * Holds one zone's name, an optional description and its members as an insertion-ordered list of
 * strings that allows duplicates. The parsers create a Zones with a name, then set the description
 * and add members one at a time.
 */
package com.sun.jade.device.fcswitch.util.zones;

import com.sun.jade.util.unittest.UnitTest;

import java.util.LinkedList;

public class Zones {

    private String zoneName;
    private LinkedList memberList;
    private String zoneDescription;
    private static final String DEFAULT_ZONE_DESCRIPTION = "Unknown"; 
    public static final String sccs_id = "@(#)Zones.java\t1.4 05/02/03 ACME";

    public Zones(String zoneName) {
        this.zoneName = zoneName;
	memberList = new LinkedList(); 
    }

    /**
     * A description that was never set, or was set to null, becomes "Unknown" and is stored on the
     * first read.
     */
    public String getZoneDescription() {
	if (zoneDescription == null){ 
           zoneDescription = DEFAULT_ZONE_DESCRIPTION;
        }
	return (zoneDescription);
    }

    public void setZoneDescription(String zoneDesc) {
        zoneDescription = zoneDesc;
    }

    public void addMember(String member) {
	memberList.add(member);	
    }

    /**
     * Returns an array in the order members were added.
     */
    public Object[] getMemberList() {
	return(memberList.toArray());	
    }

    public String getZoneName() {
       return (zoneName);
    }

    public static class Test extends UnitTest{

        public Test() {
        }

	/**
	 * Checks that members come back in the order they were added.
	 */
	public void testZones() {
           
	   Zones zones =  new Zones("zone 1");
	   zones.addMember("1");	
	   zones.addMember("2");	
	   zones.addMember("3");	
	   zones.addMember("4");
           assertEquals(zones.getZoneName(),"zone 1");	
	   Object[] memberList = zones.getMemberList();
	   assertNotNull(memberList);
           assertEquals("1",(String)memberList[0]);	
           assertEquals("2",(String)memberList[1]);	
           assertEquals("3",(String)memberList[2]);	
           assertEquals("4",(String)memberList[3]);	
	}
    }
}
