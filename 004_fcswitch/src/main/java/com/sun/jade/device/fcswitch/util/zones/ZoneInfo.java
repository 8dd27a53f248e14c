/*
 * Collects the zone configuration of Fibre Channel switches and returns it as arrays of Zones
 * objects, each holding a name, a description and a list of member strings. For three switch kinds
 * it runs a helper program from the sbin directory under the storade.home system property, waits
 * up to a configurable timeout, and passes the trimmed standard output to a line-oriented parser
 * for that output format. getMcDataZones instead reads zone tables over SNMP. Each parser keeps a
 * current zone that later member lines attach to, so a zone header line must come before its
 * members. A main method drives one switch kind from the command line, and the nested Test class
 * feeds canned command output straight to the parsers.
 */
package com.sun.jade.device.fcswitch.util.zones;

import com.sun.jade.apps.command.CommandExec;
import com.sun.jade.device.fcswitch.util.snmp.EF_6000_MIBOidTable;
import com.sun.jade.device.fcswitch.util.snmp.EF_6000_Mibsnmp;
import com.sun.jade.device.fcswitch.util.snmp.FIBRE_CHANNEL_MGMT_MIBOidTable;
import com.sun.jade.device.fcswitch.util.snmp.SNMPWalk;
import com.sun.jade.device.util.DevInfo;
import com.sun.jade.util.locale.LocalizedString;
import com.sun.jade.util.log.Report;
import com.sun.jade.util.unittest.UnitTest;

import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.StringTokenizer;

public class ZoneInfo {
    
    
    	/**
    	 * Program names are resolved under the sbin directory; the trailing space lets the address
    	 * be appended directly.
    	 */
    	private static final String BROCADE_ZONE_COMMAND		= "brocadezone ";
	private static final String QLOGIC_ZONE_COMMAND			= "qlogicWWNzones ";
        private static final String SWITCH_1GB_ZONE_COMMAND		= "sanbox get_zone ";
	
	/**
	 * Substituted by getBrocadeZones when the caller passes null.
	 */
	private static final String DEFAULT_BROCADE_PASSWORD            = "password";
	private static final String DEFAULT_BROCADE_USER                = "admin";
	
        /**
         * Appended after the address for the three get_zone runs in get1GBSwitchZones, one run per
         * zone kind.
         */
        private static final String HARD_ZONE                           = " hd all";
        private static final String SOFT_ZONE                           = " ns all";
        private static final String LOOP_ZONE                           = " sl all";

	/**
	 * Name of the system property whose value is the root directory that holds sbin.
	 */
	private static final String SADE_HOME				= "storade.home";
	private static final String SBIN				= "sbin";
	private static final String LOG_TAG				= "Zone";

        /**
         * Descriptions stored on Zones objects; the soft one is also applied to every zone from
         * parseBrocadeZoneInfo and parseMcDataZones.
         */
        private static final String HARD_ZONE_DESCRPTION		  = "Hard Zone";
        private static final String SOFT_ZONE_DESCRPTION		  = "Soft Zone";
        private static final String SL_ZONE_DESCRPTION			  = "Segmented Loop Zone";

	/**
	 * Key looked up in the device properties named by SWITCH; its value is a wait time in
	 * milliseconds.
	 */
	private static final String ZONE_TIMEOUT_PROPERTY		  = "Zone.Timeout"; 
	private static final String SWITCH				  = "switch"; 
	private static final long   DEFAULTZONE_COMMAND_TIMEOUT   	  = 5000L;


        /**
         * Member-type values read over SNMP: "1" selects the WWN column and "2" the domain id and
         * port id columns.
         */
        private static final String WWN_ZONEMEMBER		        = "1";
	private static final String PORTID_ZONEMEMBER		        = "2";

        /**
         * Column OIDs of the zone table; a row is addressed by appending ".<zoneIndex>", and a
         * member row by appending ".<zoneIndex>.<memberNumber>".
         */
        private static final String ZONE_INDEX_OID		        = "1.3.6.1.4.1.289.2.1.1.2.5.6.1.1";
	private static final String ZONE_NAME_OID		        = "1.3.6.1.4.1.289.2.1.1.2.5.6.1.2"; 
	private static final String ZONE_MEMINDEX_OID		        = "1.3.6.1.4.1.289.2.1.1.2.5.6.1.3"; 
	private static final String MEMBER_TYPE_OID		        = "1.3.6.1.4.1.289.2.1.1.2.5.7.1.3"; 
	private static final String MEMBER_WWN_OID		        = "1.3.6.1.4.1.289.2.1.1.2.5.7.1.4"; 
	private static final String MEMBER_DOMAINID_OID		        = "1.3.6.1.4.1.289.2.1.1.2.5.7.1.5"; 
        private static final String MEMBER_PORTID_OID		        = "1.3.6.1.4.1.289.2.1.1.2.5.7.1.6"; 

	public static final String sccs_id = "@(#)ZoneInfo.java\t1.17 08/26/03 ACME";
	

        // Translates hostname to ip address
        private static String toIP(String ip) {
            // Starts as the input so that an unresolvable name is returned unchanged after the
            // error is logged.
            String ipAddress = ip;
	    try {
	        InetAddress h = InetAddress.getByName(ip);
	        ipAddress =  h.getHostAddress();
	    } catch(UnknownHostException e) {
	        Report.error.log(e,"Cannot obtain ip address from: " + ip);
	    }
            return (ipAddress);
	}
	
	
	// Reads the zone TimeOut values and returns that as long
	private static long getZoneTimeOut() {
	    // Any failure falls back to 5000 ms, including a missing property, because
	    // Long.parseLong(null) throws NumberFormatException.
	    long zoneTimeout = DEFAULTZONE_COMMAND_TIMEOUT;
	    try {
	        // Read again on every execute call, so a changed property takes effect on the next
	        // command.
	        Properties props = DevInfo.getDeviceProperties(SWITCH);
	        String zoneTimeoutString = props.getProperty(ZONE_TIMEOUT_PROPERTY); 
	    	zoneTimeout = Long.parseLong(zoneTimeoutString);
	    } catch (Exception e) {
		Report.warning.log(e.getLocalizedMessage(), "Error reading Zone timeout property. Using default of 5 sec timeout.");
	    }
	    return (zoneTimeout);
	}

	// --------------------------------------------------------------------------------------------
	/** 
	* Get Brocade Zones 
	*/ 
	public static Object[] getBrocadeZones(String ipAddress, String password, String userName) {
	
            // The command line becomes "brocadezone <ip> <password> <user>"; both credentials
            // travel as plain arguments.
            Object[] members = null;
            String exeString;

	    if (password == null) {
		password = DEFAULT_BROCADE_PASSWORD;
            }
            if (userName == null) {
                 userName = DEFAULT_BROCADE_USER;
	    }
	     		

	    // Any exception from the run or the parse, such as a Port line before any Zone Name line,
	    // yields an empty array instead.
	    try {
		// Returns a String
	        exeString = execute(BROCADE_ZONE_COMMAND + toIP(ipAddress),password+" "+userName);
                members = parseBrocadeZoneInfo(exeString);
            } catch (Exception e) {
                members = new Object[0];
            }
            return(members);
	}


        /**
         * Same as the three-argument form but passes only the password, so the helper gets no user
         * name argument.
         */
        public static Object[] getBrocadeZones(String ipAddress, String password) {

	    Object[] members = null;
            String exeString;

            if (password == null) {
                password = DEFAULT_BROCADE_PASSWORD;
            }

            try {
                // Returns a String
                exeString = execute(BROCADE_ZONE_COMMAND + toIP(ipAddress),password);
                members = parseBrocadeZoneInfo(exeString);
            } catch (Exception e) {
                members = new Object[0];
            }
            return(members);
        }

	public static Object[] getBrocadeZones(String ipAddress) {
	    return(getBrocadeZones(ipAddress, DEFAULT_BROCADE_PASSWORD));
	}

	public static Object[] getQlogicZones(String ipAddress, String password) {
        
            Object[] members = null;
            String exeString;
	
	    // A null password returns an empty array at once and no command is run.
	    if (password == null) {
	        members = new Object[0];
	        return(members);
	    }	

	    try {
                exeString = execute(QLOGIC_ZONE_COMMAND + toIP(ipAddress),password);
                members = parseQlogicZoneInfo(exeString);
            } catch (Exception e) {
                members = new Object[0];
            }
            return(members);
	}

	/**
	 * Runs the helper with the address alone; failures yield an empty array as in the password
	 * form.
	 */
	public static Object[] getQlogicZones(String ipAddress) {
        
            Object[] members = null;
            String exeString;
            try {
                exeString = execute(QLOGIC_ZONE_COMMAND + toIP(ipAddress));
                members = parseQlogicZoneInfo(exeString);
            } catch (Exception e) {
                members = new Object[0];
            }
            return(members);
	}

	public static Object[] get1GBSwitchZones(String ipAddress) {

            // One list collects the zones of all three runs, so the result holds hard zones first,
            // then soft, then segmented loop.
            ArrayList memberList = new ArrayList();
            String exeString;
            
	    // Get all Hard Zone Information
	    exeString = execute(SWITCH_1GB_ZONE_COMMAND + toIP(ipAddress)+ HARD_ZONE);
            parse1GBZoneInfo(memberList,exeString,HARD_ZONE_DESCRPTION);

    	    // Get all Soft  Zone Information
            exeString = execute(SWITCH_1GB_ZONE_COMMAND + toIP(ipAddress) + SOFT_ZONE);
            parse1GBZoneInfo(memberList, exeString,SOFT_ZONE_DESCRPTION);
            
	    // Get all SL Zone Information
	    exeString = execute(SWITCH_1GB_ZONE_COMMAND + toIP(ipAddress) + LOOP_ZONE);
            parse1GBZoneInfo(memberList, exeString,SL_ZONE_DESCRPTION);

	    return (memberList.toArray());
	}


	public static Object[] getMcDataZones(String ipAddress) {

	    // The SNMP parser fills this list; its own return value is not used.
	    ArrayList memberList = new ArrayList(); 
	    parseMcDataZones(memberList, ipAddress);
	    return (memberList.toArray());
	}



	/**
	* Run a program from the sbin directory and return
	* its trimmed standard output.
	*/
	private static String execute(String command)
	{
	    return(execute(command, null));
	}

	/**
	* Run a program from the sbin directory with the given
	* arguments appended and return its trimmed standard output.
	*/
	private static String execute(String command, String inputWords) {

	    // When storade.home is unset, string concatenation gives a directory that begins with
	    // "null".
	    String SADE_ROOT = System.getProperty(SADE_HOME);
	    
	    String sbinDir = SADE_ROOT + File.separator + SBIN + File.separator;
 	    Report.debug.log(LOG_TAG,sbinDir);
	    String executeCommand = null;

	    // Extra words are joined with a single space, so a password containing spaces becomes
	    // several arguments.
	    if (inputWords != null) {
	        executeCommand = sbinDir + command +" "+inputWords;
	    } else {
	        executeCommand = sbinDir + command; 
	    }

	    String rstr = null;

	    // The whole command is one string, so CommandExec receives a space-separated command line
	    // rather than an argument array.
	    CommandExec cmd = new CommandExec(executeCommand);

	    // Looked up before starting the process so the wait time is fixed for both waits below.
	    long zoneTimeOut = getZoneTimeOut();

	    try {
	        cmd.exec();
		Report.debug.log("Executing "+sbinDir + command+"\tTimeout : "+zoneTimeOut+" milliSeconds");
		cmd.getReturnValue(zoneTimeOut);
	    } catch (InterruptedException e) {
                // No new CommandExec is created, so the second wait is on the same process rather
                // than a new run of the command.
                Report.debug.log("Retrying command: "+command);
                try {
		    cmd.getReturnValue(zoneTimeOut+zoneTimeOut); // First wait timed out,
		                                             // so wait again with
	    	                                             // twice the timeout
                } catch (InterruptedException ie) {
                    // After this log control falls through and the method still returns whatever
                    // standard output was captured.
                    Report.error.log("Timed out for zone command: "  + command +
			             ".\n\t Current timeout value: " + zoneTimeOut +
				     ".\n\t Increase the Zone timeout" +
				     " value in "+ SWITCH + ".xml file");
	        } catch (Exception ie) {
		    // On any other failure the localized exception text is returned in place of output, so
		    // the caller's parser receives that text as if the command had printed it.
		    Report.error.log(ie, "Error while executing: "  + command);
		    LocalizedString ls = new LocalizedString(ie);
		    return (ls.getString());
		}
	    } catch (Exception e) {
		Report.error.log(e, "Error while executing: "  + command);
		LocalizedString ls = new LocalizedString(e);
		return (ls.getString());
	    }
	    // Extract
	    rstr = cmd.getStandardOutput().trim();
	    return(rstr);
	}


        /**
         * Expected output is one line per entry: "Zone Name = <name>" opens a zone and "Port =
         * <n>" or "WWN = <wwn>" adds a member to the last opened zone. Lines matching neither,
         * such as "Current Zoning Enforcement = Unknown", are ignored.
         */
        private static Object[] parseBrocadeZoneInfo(String exeString) {

	    StringTokenizer st;
	    Zones zoneInfo = null;

	    //Brocade lists all zones on the switch 
	    StringTokenizer brocadeZoneTokenizer = new StringTokenizer(exeString,"\n");

	    ArrayList zoneList = new ArrayList();

	    while (brocadeZoneTokenizer.hasMoreTokens()) {
		// Get zone line token
		String zoneLineToken = brocadeZoneTokenizer.nextToken();

		// Error lines are logged and skipped, so output made only of errors gives an empty array.
		if (zoneLineToken.startsWith(("ERROR:"))) {
		    Report.error.log(zoneLineToken);
		    continue;
		}
		// Get Zone Name
		if (zoneLineToken.startsWith("Zone Name")) {
		    int equSign = zoneLineToken.indexOf("=");
		    // Everything after the first "=" is the name, untrimmed: "Zone Name = zone5" has "="
		    // at index 10, so the name is " zone5" with a leading space.
		    String zoneName = zoneLineToken.substring(equSign+1,zoneLineToken.length());
		    zoneInfo = new Zones(zoneName);
                    // Brocade zones are reported as soft zones
                    zoneInfo.setZoneDescription(SOFT_ZONE_DESCRPTION); 
		    zoneList.add(zoneInfo);
		    Report.debug.log(LOG_TAG,"Added Zone "+ zoneName);
		} else if (zoneLineToken.startsWith("Port") || 
			   zoneLineToken.startsWith("WWN")) {
		    // "Port = 12" splits into "Port " and " 12"; the first trims to the keyword and is
		    // dropped, so " 12" is added with its leading space.
		    st = new StringTokenizer(zoneLineToken,"=");
		    while (st.hasMoreTokens()) {
		    	String token = st.nextToken();
			if (!"Port".equalsIgnoreCase(token.trim()) &&
			    !"WWN".equalsIgnoreCase(token.trim())) {
		            Report.debug.log(LOG_TAG,"\t --> Added Port "+token);
		            // zoneInfo is still null if a member line comes before any Zone Name line; the
		            // NullPointerException then reaches getBrocadeZones, which returns an empty
		            // array.
		            zoneInfo.addMember(token); 
			}	
		    }
		}
	    }
	    return(zoneList.toArray());
	}


	/**
	 * Handles the format used by getQlogicZones: "Name = <zone>" opens a zone, "Type = <kind>"
	 * sets its description, and "Port" or "WWN" lines add members. Count lines such as "Number of
	 * members in zone 0 is 6" match no prefix and are skipped.
	 */
	private static Object[] parseQlogicZoneInfo(String exeString) {

	    StringTokenizer st;
	    Zones zoneInfo = null;

	    // Output of the qlogic zone command, one entry per line
	    StringTokenizer qlogicZoneTokenizer = new StringTokenizer(exeString,"\n");

	    ArrayList zoneList = new ArrayList();

	    while (qlogicZoneTokenizer.hasMoreTokens()) {
	    	// Get zone line token
	    	String zoneLineToken = qlogicZoneTokenizer.nextToken();

		// Get Zone Name
	    	if (zoneLineToken.startsWith("Name")) {
		    // Every "="-separated piece other than the keyword opens a zone, so a name line with
		    // one "=" creates exactly one zone, named with its leading space, for example "
		    // Zone2".
		    st = new StringTokenizer(zoneLineToken,"=");
		    while(st.hasMoreTokens()) {
		        String zoneName = st.nextToken();
		        if (!"Name".equalsIgnoreCase(zoneName.trim())) {
		            zoneInfo = new Zones(zoneName);
		            zoneList.add(zoneInfo);
		            Report.debug.log(LOG_TAG,"Added Zone "+ zoneName);
		        }	
		    }
		} else if (zoneLineToken.startsWith("Type")) {
		    st = new StringTokenizer(zoneLineToken,"=");
		    while(st.hasMoreTokens()) {
		    	String type = st.nextToken();
		        if (!"Type".equalsIgnoreCase(type.trim())) {
			    // A Type line before any Name line is ignored instead of failing, unlike member
			    // lines below.
			    if (zoneInfo != null) {
				// The type is trimmed, so "Type = Soft" stores "Soft", the value
				// testSun2GBZoneGenerator checks.
				zoneInfo.setZoneDescription(type.trim());
			    }
			    Report.debug.log(LOG_TAG,"Zone Type " + type.trim());
		        }
		    }
		} else if (zoneLineToken.startsWith("Port") ||
		           zoneLineToken.startsWith("WWN")) {
		    st = new StringTokenizer(zoneLineToken,"=");
		    while (st.hasMoreTokens()) {
		        String token = st.nextToken();
			if (!"Port".equalsIgnoreCase(token.trim()) &&
			    !"WWN".equalsIgnoreCase(token.trim())) {
		            Report.debug.log(LOG_TAG,"\t-> Added Port/WWN "+token);
		            zoneInfo.addMember(token); 
			}	
		    }
		} else if (zoneLineToken.startsWith(("ERROR:"))) {
		    Report.error.log(zoneLineToken);
		}
	    }
	        return(zoneList.toArray());
	}

	/**
	 * Appends enabled zones to the caller's list and returns the whole list, including zones added
	 * by earlier calls. Each "Zone:" line resets the current zone, so Port lines under a disabled
	 * zone are dropped.
	 */
	private static Object[] parse1GBZoneInfo(ArrayList zoneList, String exeString, String zoneTypeDesc) {

	    StringTokenizer st;
	    Zones zoneInfo = null;

	    // Output of the 1GB switch zone command, one entry per line
	    StringTokenizer SwitchZoneTokenizer = new StringTokenizer(exeString,"\n");


	    while (SwitchZoneTokenizer.hasMoreTokens()) {
	    	// Get zone line token
	    	String zoneLineToken = SwitchZoneTokenizer.nextToken();


		// Get Zone Name
	    	if (zoneLineToken.trim().startsWith("Zone:")) {
		    // Positions come from the untrimmed line; a line without a comma makes enabledIndex -1
		    // and substring throws.
		    int zoneIndex = zoneLineToken.indexOf("Zone:");
		    int enabledIndex = zoneLineToken.indexOf(",");
		    // "Zone:  0, Enabled: yes" has "Zone:" at 0 and the comma at 8, so the name is
		    // characters 5 to 7, "  0", kept with its spaces.
		    String zoneName = zoneLineToken.substring(zoneIndex+5,enabledIndex);
		    String enabledString = zoneLineToken.substring(enabledIndex+1,zoneLineToken.length());
		    zoneInfo = null;
		    if (enabledString.trim().startsWith("Enabled:")) {
		        // For " Enabled: yes" the keyword starts at 1, so reading from 1+8 gives " yes",
		        // which trims to "yes" and creates the zone.
		        String enabled = enabledString.substring(enabledString.indexOf("Enabled:")+8,enabledString.length());
		        if (enabled.trim().equalsIgnoreCase("yes")) { 
		            zoneInfo = new Zones(zoneName);
			    zoneInfo.setZoneDescription(zoneTypeDesc); 
		            zoneList.add(zoneInfo);
		            Report.debug.log(LOG_TAG,"Added Zone "+ zoneName);
		        }	
		    }
		} else if (zoneLineToken.trim().startsWith("Port")) {
		    // Split on ":" so "Port: 1" gives "Port" and " 1"; only " 1" is added, with its
		    // leading space.
		    st = new StringTokenizer(zoneLineToken,":");
		    while (st.hasMoreTokens()) {
		    	String token = st.nextToken();
			if (zoneInfo != null && !"Port".equalsIgnoreCase(token.trim())) {
		            Report.debug.log(LOG_TAG,"\t --> Added Port "+token);
		            zoneInfo.addMember(token); 
			}	
		    }
		}
	    }
	    return(zoneList.toArray());
	}


	/**
	 * Walks the EF_6000 MIB rows between ef6000ZoneIndex and ef6000TATable into a map keyed by
	 * instance OID, then rebuilds each zone from that map. Port members are kept only when they
	 * are on this switch's own domain. Zones go into memberList and the same contents are
	 * returned.
	 */
	private static Object[] parseMcDataZones(ArrayList memberList,String ipAddress) {

	    String zoneIndexValue;
	    String zoneName;
	    Zones zones;
            String zoneMemIndexString;
	    String memberType;
	    String mwwn;
	    String memberPortId; 
	    String mcDataDomainId;
	    String domainId;
	    String portWwn;	

	    EF_6000_Mibsnmp ef6000xMib = new EF_6000_Mibsnmp(ipAddress);
            
	    // Get DomainID
	    mcDataDomainId = getMcDataDomainID(ipAddress);

	    // Get all Zone Indexes
	    SNMPWalk storwalker = new SNMPWalk(ipAddress, new EF_6000_MIBOidTable());

            HashMap oidAliases = new HashMap();
            oidAliases = storwalker.getProperties("ef6000ZoneIndex",
                         "ef6000TATable");
	    // Keeps only the zone-index column; its values are the indexes used to address all other
	    // rows. HashMap order is not defined, so zones may appear in any order.
	    HashMap zoneIndexList = storwalker.filterProperties(oidAliases, ZONE_INDEX_OID);

	    int zoneIndexSize = zoneIndexList.size();
	    Iterator zoneIndexIterator = zoneIndexList.values().iterator();

	    while (zoneIndexIterator.hasNext()) {
	         zoneIndexValue = (String)zoneIndexIterator.next();
	         // The name comes from a separate SNMP query, not from the walked map.
	         zoneName = ef6000xMib.getZoneName(zoneIndexValue);
	         zones = new Zones(zoneName);
                 zones.setZoneDescription(SOFT_ZONE_DESCRPTION); 
	         memberList.add(zones); 
	         Report.debug.log(LOG_TAG,"Added Zone "+ zoneName);

	         // Find Out how many Members for this Zone Index Value
	         zoneMemIndexString = (String)oidAliases.get(ZONE_MEMINDEX_OID+"."+zoneIndexValue);
	         int zoneMemIndexValue = 0;
	         try {
	             // A missing count reaches parseInt as null and throws, leaving the count at 0, so
	             // the zone is kept with no members.
	             zoneMemIndexValue = Integer.parseInt(zoneMemIndexString);
	         } catch (Exception e) {
	              // member count stays 0
	         }

	         // Members are numbered from 1; with a count of 2 for zone 3 the type lookups use the
	         // keys ending ".3.1" and ".3.2".
	         for (int j = 1; j <= zoneMemIndexValue; j++) {
	              // Find out the member type. 
	              memberType = (String)oidAliases.get(MEMBER_TYPE_OID+"."+zoneIndexValue+"."+j);
	              // This is a Port-WWN.
	              if (WWN_ZONEMEMBER.equalsIgnoreCase(memberType)) {
	                 mwwn = (String)oidAliases.get(MEMBER_WWN_OID+"."+zoneIndexValue+"."+j);
	                 // The literal "NULL" marks an empty WWN slot; an absent key gives null, which
	                 // is not equal to "NULL" and so is added as a null member.
	                 if (!"NULL".equalsIgnoreCase(mwwn)) {
	                     Report.debug.log(LOG_TAG,"\t --> Added WWN "+ mwwn);
	                     zones.addMember(mwwn);
	                  }
	              } else if (PORTID_ZONEMEMBER.equalsIgnoreCase(memberType)) {
	                      // This is a PortID Member - get the DomainIdIndexValue. 
	                      domainId = (String)oidAliases.get(MEMBER_DOMAINID_OID+"."+zoneIndexValue+"."+j);
	                      if (mcDataDomainId == null ) continue; 
	                      // The switch's domain is a decimal string such as "11", so this matches
	                      // only when the walked domain value has the same text.
	                      if (mcDataDomainId.equalsIgnoreCase(domainId)) { 
	                          memberPortId = (String)oidAliases.get(MEMBER_PORTID_OID+"."+zoneIndexValue+"."+j);
	                          if (!"NULL".equalsIgnoreCase(memberPortId)) {
				       portWwn = memberPortId;
				       Report.debug.log(LOG_TAG,"\t --> Added WWN "+ portWwn);
	                               zones.addMember(portWwn);
	                           }
			       }
	               }
	          }
            }
	    return (memberList.toArray());
	}
	


	// Helper Function - Returns DomainID (as a String)
	// from a McData EF5000/6000
	private static String getMcDataDomainID(String ipAddress) {
	        String domainID = "";
	        int domainIdValue = 0;
	    	// Column OID of the connectivity unit domain id, walked from fcConnUnitDomainId up to
	    	// fcConnUnitProxyMaster.
	    	final String DOMAINID_OID = "1.3.6.1.2.1.8888.1.1.3.1.11";
            
	        SNMPWalk storwalker = new SNMPWalk(ipAddress, new FIBRE_CHANNEL_MGMT_MIBOidTable());

                HashMap oidAliases = new HashMap();
                oidAliases = storwalker.getProperties("fcConnUnitDomainId",
                         "fcConnUnitProxyMaster");
		HashMap MemberList = storwalker.filterProperties(oidAliases, DOMAINID_OID);
	        Iterator it = MemberList.values().iterator();

	        // When the walk returns several values, the one visited last in HashMap order decides
	        // the result.
	        while (it.hasNext()) {
	           String dId  = (String)it.next();
		   int dIdlen = dId.length();
	           // The domain id is the value's last byte: its last two hex digits
		   dId  = dId.substring(dIdlen-2,dIdlen);
		   Report.debug.log(LOG_TAG,"DomainID "+dId);
		   try {
		   	domainIdValue = Integer.parseInt(dId, 16);
		   } catch (java.lang.NumberFormatException nfe) {
			// Non-hex text gives domain 0 rather than failing.
			domainIdValue = 0; 
		   }
		}
	        // Concatenating with the empty string gives the decimal text, such as "11"; with no
	        // walked values the result is "0".
	        domainID = domainID + domainIdValue;
	        return domainID;
     }

        /**
         * Expects a switch kind (Brocade, Switch2GB, Switch1GB or McData) and a host, and prints
         * each zone's name, type and members.
         */
        public static void main(String[] args)
    	{
            
	    Object[] members = null;
            try { 
		
            	// Printed only as a hint; the run goes on even when storade.home is unset.
            	if (System.getProperty(SADE_HOME) == null) {
                    System.out.println("Make sure you have your LD_LIBRARY_PATH set to" +
				"$WORKSPACE/device/switch/lib" + ":${LD_LIBRARY_PATH}.");
            	}
            	System.out.println("java -Dstorade.home=" +
		           "$WORKSPACE/build/demo " +
                           "com.sun.jade.device.fcswitch.util.zones.ZoneInfo " +  
			   "<Brocade/Switch2GB/Switch1GB/McData> <ip>");
            	if (args.length != 2) {
		    System.out.println("Make sure you have your LD_LIBRARY_PATH set to" +
				"$WORKSPACE/device/switch/lib" + ":${LD_LIBRARY_PATH}.");
            	}
            	System.out.println("java -Dstorade.home=" +
		           "$WORKSPACE/build/demo " +
                           "com.sun.jade.device.fcswitch.util.zones.ZoneInfo " +  
			   "<Brocade/Switch2GB/Switch1GB/McData> <ip>");
            	// An unknown kind leaves members null, so the loop below throws and the catch
            	// prints the stack trace and usage.
            	if (args[0].equalsIgnoreCase("Brocade")) {
                    members = getBrocadeZones(args[1]);
            	} else if (args[0].equalsIgnoreCase("Switch2GB")) {
                    members = getQlogicZones(args[1]);
            	} else if (args[0].equalsIgnoreCase("Switch1GB")) {
		    members = get1GBSwitchZones(args[1]);
	    	} else if (args[0].equalsIgnoreCase("McData")) {
		    members = getMcDataZones(args[1]);
		} 
                for (int i = 0; i < members.length; i++) {
                    Zones zhandle = (Zones)members[i];
                    System.out.println("Zone Name " + zhandle.getZoneName());
            	    System.out.println("Zone Type " + zhandle.getZoneDescription());
            	    Object[] zMembers = zhandle.getMemberList();
                    for (int j = 0; j < zMembers.length; j++) {
                        String member = (String)zMembers[j];
                        System.out.println("\tPort Name " + member);
                    }
                }
	    } catch (Exception e) {
	        e.printStackTrace();
		System.out.println("java ZoneInfo -Dstorade.home=<$WORKSPACE>/build/demo "+
			    " <Brocade/Switch2GB/Switch1GB/McData> <ip>");
	   }
        }

    //--------------------------------------------------------------------------------------------
    // Test looks for valid strings coming from the zone parsers
    public static class Test extends UnitTest{
    			
        private String brocadeZoneTestString = null;
        private String qlogicZoneTestString = null;
	private String sun1gbZoneTestString = null;
	private String qlogicZoneErrorString = null;
            
        public Test() {
            
            // Five Zone Name lines with members; the first line matches no prefix and must not
            // create a zone.
            brocadeZoneTestString = "Current Zoning Enforcement = Unknown\n" +
                                     "Zone Name = zone5\n" +
				     "Port = 12\n" +
				     "Port = 13\n" +
				     "Zone Name = zone1\n" +
				     "Port = 7\n" +
                                     "Port = 6\n" +
				     "Port = 5\n" +
				     "Zone Name = zone2\n" +
				     "Port = 0\n" +
                                     "Port = 1\n" +
				     "Port = 2\n" +
                                     "Port = 3\n" +
                                     "Port = 4\n" +
				     "Zone Name = zone3\n" +
				     "WWN = 5000000000000344\n" +
				     "Zone Name = zone4\n" +
				     "Port = 14\n" +
				     "WWN = 5000000000000345\n" +
				     "Port = 15\n";

            // Two Name lines, each followed by a Soft type and member lines, so the parser should
            // give two zones described as "Soft".
            qlogicZoneTestString = "Switch domain id = 17\n" +
                                   "Number of zones = 2\n" +
                                   "Number of members in zone 0 is 6\n" +
				   "Name = Zone2\n" +
				   "Type = Soft\n" +
				   "WWN = 50020F2300000C6C\n" +
				   "WWN = 50020F230000095F\n" +
				   "WWN = 210100E08B22702A\n" +
				   "WWN = 210000E08B02702A\n" +
				   "Port = 11\n" +
				   "Port = 10\n" +
				   "Number of members in zone 1 is 6\n" +
				   "Name = Zone1a\n" +
				   "Type = Soft\n" +
				   "Port = 3\n" +
				   "Port = 1\n";

            // A lone error line; the parser must log it and return no zones.
            qlogicZoneErrorString = "ERROR: Bad password. (Just a unit test check for the message)\n";

            // Sample output of the 1GB switch zone command
            sun1gbZoneTestString = "Zone:  0, Enabled: yes\n"+
	    			    "Port: 1\n"+
				    "Port: 2\n"+
				    "Port: 3\n"+
				    "Port: 4\n"+
				    "Zone:  1, Enabled: yes\n"+
				    "Port: 5\n"+
				    "Port: 6\n"+
				    "Port: 7\n"+
				    "Port: 8\n"+
				    "Zone:  2, Enabled: no\n"+
				    "Zone:  3, Enabled: no\n"+
				    "Zone:  4, Enabled: no\n"+
				    "Zone:  5, Enabled: no\n"+
				    "Zone:  6, Enabled: no\n"+
				    "Zone:  7, Enabled: no\n"+
				    "Zone:  8, Enabled: no\n"+
				    "Zone:  9, Enabled: no\n"+
				    "Zone: 10, Enabled: no\n"+
				    "Zone: 11, Enabled: no\n"+
				    "Zone: 12, Enabled: no\n"+
				    "Zone: 13, Enabled: no\n"+
				    "Zone: 14, Enabled: no\n"+
		         	    "Zone: 15, Enabled: no\n";
	}


        public void testBrocadeZoneGenerator() {
        
	    Object[] zoneInfo = (Object[])parseBrocadeZoneInfo(brocadeZoneTestString);
            assertNotNull(zoneInfo);
	    // One zone per Zone Name line: zone5, zone1, zone2, zone3 and zone4.
	    assertCondition(zoneInfo.length == 5);
            for (int i = 0; i < zoneInfo.length; i++) {
	        Zones zhandle = (Zones)zoneInfo[i];
	        String zoneName = zhandle.getZoneName();
	        assertNotNull(zoneName);
		Object[] portInfo = (Object[])zhandle.getMemberList();
		for (int j = 0; j < portInfo.length; j++) {
		    String portName = (String)portInfo[j];
		    assertNotNull(portName);
		}	
	    }
        }

	public void testSun1GBZoneGenerator() {

           // A fresh list is passed so only the zones from this string are returned.
           Object[] zoneInfo = (Object[])parse1GBZoneInfo(new ArrayList(),sun1gbZoneTestString,SOFT_ZONE_DESCRPTION);
	    assertNotNull(zoneInfo);
	    for (int i = 0; i < zoneInfo.length; i++) {
		Zones zhandle = (Zones)zoneInfo[i];
		String zoneName = zhandle.getZoneName();
		assertNotNull(zoneName);
		Object[] portInfo = (Object[])zhandle.getMemberList();
		for (int j = 0; j < portInfo.length; j++) {
		    String portName = (String)portInfo[j];
		    assertNotNull(portName);
		}
	    }
	}

	public void testqlogicZoneErrorGenerator() {
		
	    ArrayList zoneList = new ArrayList();
	    Object[] zoneInfo = (Object[])parseQlogicZoneInfo(qlogicZoneErrorString);
            // The error line is logged, not turned into a zone, so the array is empty.
            assertCondition(zoneInfo.length == 0);
	}

        public void testSun2GBZoneGenerator() {
	    
	    Object[] zoneInfo = (Object[])parseQlogicZoneInfo(qlogicZoneTestString);
            assertNotNull(zoneInfo);
	    assertCondition(zoneInfo.length == 2);
            for (int i = 0; i < zoneInfo.length; i++) {
	        Zones zhandle = (Zones)zoneInfo[i];
                // Checks that the trimmed Type value became the description of each zone.
                assertEquals(zhandle.getZoneDescription(), "Soft");
	        String zoneName = zhandle.getZoneName();
	        assertNotNull(zoneName);
	        Object[] portInfo = (Object[])zhandle.getMemberList();
	        for (int j = 0; j < portInfo.length; j++) {
	            String portName = (String)portInfo[j];
		    assertNotNull(portName);
		}	
	    }
        }
    }
    

}
