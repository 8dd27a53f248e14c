/*
 * Builds a fixed zone set, one zone and its zone-member objects as DeviceClass instances and hands
 * each to updateDeviceReport, all from the constructor through init. The three populate methods
 * read the shared fields wwn, zoneSetName and zoneName, so init assigns each field before the
 * builders that use it run. A ZoneMember object holds one Collection sub-instance that points at
 * the zone and one Member sub-instance per non-null identifier. Init first reports each level on
 * its own, then rebuilds the set, zone and member levels in nested loops and reports only the last
 * object built at each level.
 */
package com.sun.jade.device.fcswitch.util.zones;

import com.sun.jade.device.util.DeviceClass;

public class ZoneHelperMergeForMarcy {
    private String wwn;
    private String zoneSetName;
    private String zoneName;
    private int noOfZonesSet;
    private int noOfZones;
    private int noOfZoneMembers;
    
    /** Creates new ZoneHelperMergeForMarcy */
    public ZoneHelperMergeForMarcy() {
        init();
    }

    /**
     * Reads zoneName and wwn at call time, so a zone built before zoneName is set would carry null
     * names.
     */
    private DeviceClass populateZones() {
        DeviceClass obj = new DeviceClass("Zone");
        obj.setProperty("SystemName", wwn);
        obj.setProperty("REF", zoneName);
        obj.setProperty("Name", zoneName);
        obj.setProperty("ElementName", zoneName);
        obj.setProperty("SystemCreationClassName", "StorAdeSwitch_UnitaryComputerSystem");
        obj.setProperty("OtherZoneTypeDescription", "Soft - WWN");
        obj.setProperty("Active", "true");
        obj.setProperty("ProtocolType", "1");
        return obj;
    }

    private DeviceClass populateZoneMembers(String[] pwwn) {
        DeviceClass obj = null;
        // An empty array skips all building and returns null, which then reaches
        // updateDeviceReport as is.
        if (pwwn.length > 0) {
            obj =  new DeviceClass("ZoneMember");
            obj.setProperty("ZoneMemberType", "5");
            DeviceClass objCollection = obj.newSubInstance();
            objCollection.setClassName("Collection");
            objCollection.setProperty("REF", zoneName);
            for (int i=0; i<pwwn.length; i++) {
                String x = pwwn[i];
                if (x != null) {
                    DeviceClass objMember = obj.newSubInstance();
                    objMember.setClassName("Member");
                    // A 16-character identifier becomes a Fibre Channel endpoint on this switch;
                    // any other length is kept only as a REF. With the values "1" and "2" from
                    // init, both members take the REF branch.
                    if (x.length() == 16) {
                        objMember.setProperty("CreationClassName", "CIM_ProtocolEndpoint");
                        objMember.setProperty("SystemCreationClassName", "StorAdeSwitch_UnitaryComputerSystem");
                        objMember.setProperty("SystemName", wwn);
                        objMember.setProperty("Name", x);
                        objMember.setProperty("NameFormat", "WWN");
                        objMember.setProperty("ProtocolType", "Fibre Channel");
                        objMember.setAlias("ProtocolEndPoint");
                    } else {
                        objMember.setProperty("REF", x);
                    }
                }
            }
            return obj;
        }
        return obj;
    }
 
    /**
     * Like populateZones, this depends on zoneSetName and wwn being assigned beforehand.
     */
    private DeviceClass populateZoneSet() {
        DeviceClass obj = new DeviceClass("ZoneSet");
        obj.setProperty("SystemName", wwn);
        obj.setProperty("REF", zoneSetName);
        obj.setProperty("Name", zoneSetName);
        obj.setProperty("ElementName", zoneSetName);
        obj.setProperty("SystemCreationClassName", "StorAdeSwitch_UnitaryComputerSystem");
        obj.setProperty("Active", "true");
        return obj;
    }
 
    public void updateDeviceReport(DeviceClass dc) {
        // no-op
    }
 

    public void init() {
        wwn = "10000000c0dd02";
        //Create ZoneSet
        zoneSetName="MARCY_ZONE_SET";
        DeviceClass dc = null;
        
        noOfZonesSet = 1;
        for (int i=0; i<noOfZonesSet; i++) {
           dc = populateZoneSet();
           updateDeviceReport(dc);
        }
        //Create Zones
        noOfZones = 1;
        zoneName = "MARCY_ZONE";
        for (int i=0; i<noOfZones; i++) {
            dc = populateZones();
            updateDeviceReport(dc);
        }
        //Create ZoneMembers
        noOfZoneMembers = 2;
        String pwwn[] = {"1", "2"};
        // Runs noOfZoneMembers (2) times, and each pass builds a whole ZoneMember object holding
        // both identifiers, not one member per pass.
        for (int i=0; i<noOfZoneMembers; i++) {
            dc = populateZoneMembers(pwwn);
            updateDeviceReport(dc);
        }
        dc = null;
        DeviceClass dcZone = null;
        DeviceClass dcMember = null;
        //Create the ZoneSet, Zone, Members heirarchy
        for (int i=0; i<noOfZonesSet; i++) {
            dc = populateZoneSet();
            for (int j=0; j<noOfZones; j++) {
                dcZone = populateZones();
                // Each pass overwrites dcMember, so only the last object built survives to be
                // reported below.
                for (int k=0; k<noOfZoneMembers; k++) {
                    dcMember = populateZoneMembers(pwwn);
                }
            }
        }
        // With counts of 1, 1 and 2, these three calls report the single set, the single zone and
        // the second of two identical member objects.
        updateDeviceReport(dc);
        updateDeviceReport(dcZone);
        updateDeviceReport(dcMember);
    }
 
    
    public static final String sccs_id = "@(#)ZoneHelperMergeForMarcy.java 1.3     03/09/26 SMI";
}
