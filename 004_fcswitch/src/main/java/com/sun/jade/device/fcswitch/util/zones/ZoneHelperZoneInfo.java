package com.sun.jade.device.fcswitch.util.zones;

import com.sun.netstorage.mgmt.esm.logic.device.component.zoning.api.ZoningHelper;

import java.util.ArrayList;

/**
 * Zone sets and zones are read from the helper once, in the constructor. Later changes on the
 * helper are not reflected.
 */
public class ZoneHelperZoneInfo {
    
    public ZoningHelper znHelper;
    int noOfZonesSet;
    int noOfZones; 
    int noOfZoneMembers;
    
 
    ArrayList zoneSetArray;
    ArrayList zoneArray;
 
    
    /** 
     * 
     * @param znHelper the zoning helper the zone data is read from
     */    
    public ZoneHelperZoneInfo(ZoningHelper znHelper) {
       this.znHelper = znHelper;  
       zoneSetArray = new ArrayList();
       zoneArray    = new ArrayList();
       gatherZoneData(); //Fill the above arrayLists with zone info
    }

    
    
    /**
     * Fetches the zone information from the zoning helper.
     * The data structure:
     *  
     *  zoneSetArray contains references to ZoneSets objects.
     * 
     *  A ZoneSets object contains the Zones of this zone set. 
     *  
     *  A Zones object holds the members belonging to this zone; 
     *  
     *  Errors while reading are ignored.
     */
    private void gatherZoneData() {

        // With a null helper both lists stay empty.
        if (znHelper != null){

        // Any exception stops gathering. Entries added before it are kept.
        try {
                //zone set information
                String[] tempZoneSets = znHelper.getZoneSets(); 
                noOfZonesSet = tempZoneSets.length;  
      
                //zone and zone member (pwwn)
                String[] tempZones = null;

                Zones z = null;
                ZoneSets zs = null;
                
                for (int iZoneSet=0; iZoneSet<noOfZonesSet; iZoneSet++) {
                   String zoneSetName = tempZoneSets[iZoneSet];
                   // For a null zone-set name, all zones are read instead. zs then keeps the
                   // previous pass's value, which is null on the first pass.
                   if (zoneSetName != null) {
                      tempZones =  znHelper.getZoneSetMembers(zoneSetName);                
                      zs = new ZoneSets(zoneSetName); //create a new ZoneSet element
                   } else
                      tempZones = znHelper.getZones();  
              
                   noOfZones = tempZones.length;                               
                   for (int iZone=0; iZone<noOfZones; iZone++) {
                      String zoneName = tempZones[iZone];
                      z = new Zones(zoneName); //create a new Zone element
                      //find out the type of this zone
                      String zoneDescription = znHelper.getZoneType(zoneName);                 
                      z.setZoneDescription(zoneDescription);

                     if (zs != null) //we are fetching zones info within a zone set
                        zs.addZone(z);

                     //find all members belonging to this zone                    
                     String[] pWWNs =  znHelper.getZoneMembers(zoneName); 
                     noOfZoneMembers = pWWNs.length;
                     for (int iWWN=0; iWWN<noOfZoneMembers; iWWN++) {
                        String aWWN = pWWNs[iWWN];
                        if (aWWN != null) {
                           // Keeps the text after the first comma, so "alias,member" gives
                           // "member". Without a comma, indexOf is -1 and the whole string is
                           // kept.
                           String substr = aWWN.substring(aWWN .indexOf(",") + 1,  aWWN.length());
                           z.addMember(substr);
                        }
                     }//for iWWN
                     // Every zone is also added here, so a zone listed under two sets appears
                     // twice.
                     zoneArray.add(z); 

                    }//for iZone

                    // zs may be null, so zoneSetArray can hold null entries.
                    zoneSetArray.add(zs);                             
              
                   
                }//for iZoneSet
               } catch (Exception ex) {
               }
      }//if       
        
    }
    
      
    /**
     * toArray returns a new array, so changing it does not affect the gathered data.
     */
    public Object[] getZoneSets() {
       return zoneSetArray.toArray();
    }
    
      
    public Object[] getZones() {
       return zoneArray.toArray();
    }
    
    public static final String sccs_id = "@(#)ZoneHelperZoneInfo.java 1.3     03/11/04 SMI";
    
}
