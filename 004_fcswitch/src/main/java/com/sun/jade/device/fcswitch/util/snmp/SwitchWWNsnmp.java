package com.sun.jade.device.fcswitch.util.snmp;

import com.sun.jade.device.protocol.snmp.SNMP;
import com.sun.jade.device.protocol.snmp.SingleSnmpSession;
import com.sun.jade.util.log.Report;
import com.sun.jade.util.unittest.UnitTest;

import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Properties;

import javax.management.snmp.SnmpOid;
import javax.management.snmp.SnmpStatusException;
import javax.management.snmp.SnmpVarBind;
import javax.management.snmp.SnmpVarBindList;
import javax.management.snmp.manager.SnmpParameters;
import javax.management.snmp.manager.SnmpPeer;
import javax.management.snmp.manager.SnmpRequest;
import javax.management.snmp.manager.SnmpSession;

/**
 * Reads a switch's WWN and fabric name over SNMP. The vendor number taken from sysObjectID decides
 * whether the FE or the FA MIB table is loaded and queried.
 */
public class SwitchWWNsnmp {

    private String	ipno;

    // SNMP Related information
    private static int TIMEOUT = 30000;
    private static int MAX_TRIES = 3;

    
    private SnmpPeer agent = null;
    private MibRepository oidTable = null;
    private String wwn; 
    private String wwnHex; 
    private String fabricName;
    private String deviceCategory;
    private String snmpVendorId;
    private String snmpVendorIdPlus;

    private final static String WWN				= "WWN";
    private final static String QLOGIC			= "QLogic";
    private final static String BROCADE		= "Brocade";
    private final static String MCDATA			= "MCDATA";
    private final static String SUN				= "Sun";
    private final static String FIBRE_CHANNEL_SWITCH		= "Fibre Channel Switch";
    private final static String SANBOX_1GB		= "SANbox";
    private final static String ZERO			= "0";
    private final static String DOT				= ".";
    private final static String _SNMP				= "_SNMP";
    private final static String FA				= "FA";
    private final static String FE				= "FE";

    public final static String WWN_ZERO_EXTENSION = "0.0.0.0.0.0.0.0";
    private final static String SYSDESCR			= "sysDescr";
    private final static String SYSOBJECTID			= "sysObjectID";
    
    private final static String ENTERPRISE_OID_PREFIX	= "1.3.6.1.4.1.";

    private final static String   FC_ELEMENT_NAME= "fcElementName";
    private final static String   FC_FE_ELEMENT_NAME= "fcFeElementName";
    private final static String   FC_FABRIC_NAME = "fcFabricName";
    private final static String   FC_FE_FABRIC_NAME = "fcFeFabricName";
    private static String[]	deviceType	= {"fcFeModuleDescr"};
    private static String[]	wwnFAProps		= {FC_FE_ELEMENT_NAME};
    private static String[]	wwnFEProps		= {FC_ELEMENT_NAME};
    private static String[]	fabricFAProps	= {FC_FE_FABRIC_NAME};
    private static String[]	fabricFEProps	= {FC_FABRIC_NAME};

    // Vendor specific ids
    private final static String QLOGIC_ANCOR_ENTERPRISE_ID       = "1663";
    private final static String BROCADE_ENTERPRISE_ID            = "1588";
    private final static String MCDATA_ENTERPRISE_ID            = "289";
    private final static String SUN_QLOGIC_ANCOR_ENTERPRISE_ID       = "42.2.28.3.4.1.1";
    private final static String INRANGE_ENTERPRISE_ID       = "824"; // inrange device


    private SNMP snmp = null;
    private static SnmpSession session		= null;

    private final static String LOG_TAG		= "WWN_SNMP";
    public static final String sccs_id = "@(#)SwitchWWNsnmp.java\t1.16 03/27/03 SMI";

    /** 
     * Given an IP address, gets the SWITCH WWN, fabric
     * <code>SwitchWWNsnmp</code> object. It also computes the
     * SNMP-WWN and determines the Switch type.  The SNMP-WWN and
     * Switch Category is useful for some applications.
     *
     * @param ipno IP address of the remote switch.
     */
    public SwitchWWNsnmp(String ipno) {
	this.ipno = ipno;
	this.snmp = new SNMP();
	this.oidTable = MibRepository.getMibStorage();
	
	// session is static, so every instance shares the one session stored here. A later constructor
	// call replaces it for all instances.
	this.session = SingleSnmpSession.getSnmpSession();
	init();
    }
    
    /**
     * Reads the base properties of the switch and, depending on the
     * vendor, queries the WWN and fabric name.
     */
    private void init() {
	String sysObjectId			= null;

	try {
	    Properties switchProperties	= snmp.getBaseProperties(this.ipno);
	    if (switchProperties != null) {
		this.deviceCategory = (String)switchProperties.get(SYSDESCR);
		sysObjectId			= (String)switchProperties.get(SYSOBJECTID);
	    }
	} catch(Exception e) {
	    Report.error.log( e.getLocalizedMessage()  + " for device " + this.ipno);
	}

	// If either value is missing, wwn, wwnHex and fabricName all stay null, and getWWNString will
	// run init again.
	if (this.deviceCategory == null || sysObjectId == null) return;

	// Extract the vendor ID and add the vendor specific tables
	this.snmpVendorId			= extractEnterpriseID(sysObjectId);
	this.snmpVendorIdPlus			= extractEnterpriseIDPlus(sysObjectId);

	// Sun-branded devices report enterprise 42, so the longer id is matched by prefix. A category
	// that matches neither inner branch loads no table and leaves the WWN null.
	if (QLOGIC_ANCOR_ENTERPRISE_ID.equalsIgnoreCase(this.snmpVendorId) || this.snmpVendorIdPlus.startsWith(SUN_QLOGIC_ANCOR_ENTERPRISE_ID)) {
	    if (this.deviceCategory.startsWith(QLOGIC) || this.deviceCategory.startsWith(SANBOX_1GB) || this.deviceCategory.startsWith(SUN)) {
		this.oidTable.addOidTable(new FIBRE_CHANNEL_FE_MIBOidTable());
		setWWNString(FA);
		setFabricName(FA);
	    } else if (this.deviceCategory.startsWith(FIBRE_CHANNEL_SWITCH)) {
		this.oidTable.addOidTable(new FCFABRIC_ELEMENT_MIBOidTable());
		setWWNString(FE);
		setFabricName(FE);
	    }
	} else if (BROCADE_ENTERPRISE_ID.equalsIgnoreCase(this.snmpVendorId)) {
	    // Try the fabric element mib (FE) first.
	    this.oidTable.addOidTable(new FCFABRIC_ELEMENT_MIBOidTable());
	    setWWNString(FE);
	    setFabricName(FE);

	    // The FA table is added alongside FE, and the FA fabric name replaces the FE one.
	    if (null == this.wwn) {
		// No data returned so try the fiber channel interface mib (FA)
		this.oidTable.addOidTable(new FIBRE_CHANNEL_FE_MIBOidTable());
		setWWNString(FA);
		setFabricName(FA);
	    }
	} else if (MCDATA_ENTERPRISE_ID.equalsIgnoreCase(this.snmpVendorId)) {
	    this.oidTable.addOidTable(new FCFABRIC_ELEMENT_MIBOidTable());
	    setWWNString(FE);
	    setFabricName(FE);
	} else if (INRANGE_ENTERPRISE_ID.equalsIgnoreCase(this.snmpVendorId)) {
		this.oidTable.addOidTable(new FIBRE_CHANNEL_FE_MIBOidTable());
		setWWNString(FA);
		setFabricName(FA);		
	} else {
	    // Assume FE for unknown vendors.
	    this.oidTable.addOidTable(new FCFABRIC_ELEMENT_MIBOidTable());
	    setWWNString(FE);
	    setFabricName(FE);
	}
    }

    /**
     * Given a string representation of the System Object OID,
     * extracts the Vendor ID which is a unique number.
     *
     * @param sysObjectId Vendor Specific Enterprise OID.
     *
     */
    private String extractEnterpriseID(String sysObjectId) {
	// This is checked before the generic parse, which expects the "1.3.6.1.4.1." prefix.
	if (sysObjectId.startsWith("1.3.6.1.4." + INRANGE_ENTERPRISE_ID)) return INRANGE_ENTERPRISE_ID;
	// Example: "1.3.6.1.4.1.1588.2.1.1.1" gives "1588". Expects a dot after the vendor number.
	int vi							= ENTERPRISE_OID_PREFIX.length();
	String tempString				= sysObjectId.substring(vi, sysObjectId.length());
	int dotIndex					= tempString.indexOf(DOT);
	String vendorId				= sysObjectId.substring(vi, vi+dotIndex);
	return vendorId;
    }
	
    /**
     * Get the extended version of the vendor id.
     */
    private String extractEnterpriseIDPlus(String sysObjectId) {
	// Example: "1.3.6.1.4.1.42.2.28.3.4.1.1.5" gives "42.2.28.3.4.1.1.5".
	int vi							= ENTERPRISE_OID_PREFIX.length();
	String vendorIdPlus			= sysObjectId.substring(vi, sysObjectId.length());
	return vendorIdPlus;
    }
	
    /**
     * Update the instance variables which store the wwn.
     *
     */
    private void setWWNString(String wwnType) {
	// wwn gets the dotted-decimal form and wwnHex the hex form. Both become null when the query
	// returns an empty map.
	if (FA.equalsIgnoreCase(wwnType)) {
	    HashMap hash	= getProperties(WWN, wwnFAProps,ZERO);
	    this.wwn	= (String)hash.get(FC_FE_ELEMENT_NAME + _SNMP);
	    this.wwnHex	= (String)hash.get(FC_FE_ELEMENT_NAME);
	} else {
	    HashMap hash 	= getProperties(WWN, wwnFEProps, ZERO);
	    this.wwn	= (String)hash.get(FC_ELEMENT_NAME + _SNMP);
	    this.wwnHex	= (String)hash.get(FC_ELEMENT_NAME);
	}
    }

    /**
     * Update the instance variables which store the fabric name.
     *
     */
    private void setFabricName(String wwnType) {
	if (FA.equalsIgnoreCase(wwnType)) {
	    HashMap hash	= getProperties(wwnType, fabricFAProps,ZERO);
	    this.fabricName	= (String)hash.get(FC_FE_FABRIC_NAME);
	} else {
	    HashMap hash	= getProperties(wwnType, fabricFEProps,ZERO);
	    this.fabricName	= (String)hash.get(FC_FABRIC_NAME);
	}
    }
    
    /**
     * Initializes the SNMP Peer Agent. This function will called
     * to re-initialize the peer agent in case of failures. 
     */
    private void initializePeer() {
        try {
            this.agent	 = SingleSnmpSession.newSnmpPeer(this.ipno);
        } catch(UnknownHostException uh) {
            Report.error.log(uh, "host not found");
        }
    }

    /**
     * Gets the values corresponding to an OID(s).
     *
     * @param objType not used; the var bind list is always named after the WWN.
     * @param properties array containing proprty of the object that is being queried.
     * 
     * @return Hashmap contaning the Property Key and its Value.
     */
    private synchronized HashMap getProperties(String objType, String[] properties, String deviceIndex) {

	HashMap hash = new HashMap();
	boolean	requestCompleted    = false;
	SnmpRequest snmpGetRequest	= null;

	try {
	    // initialize the OidTable
	    SnmpOid.setSnmpOidTable(oidTable);
            // A new peer is built on every call because the finally block clears agent.
            initializePeer();
	    SnmpParameters params = new SnmpParameters("public", "private");

            // set for each request.
            this.agent.setSnmpParam(params);
            this.session.setDefaultPeer(this.agent);
	    SnmpVarBindList varBindList = new SnmpVarBindList("SNMP." + WWN);

	    // A name that fails to resolve is only logged, so the request may carry fewer var binds.
	    try {
		for(int i = 0;i < properties.length;i++) {
		    varBindList.addVarBind(properties[i] 
					   + DOT + deviceIndex);
		}
	    } catch(SnmpStatusException sse) {
		Report.debug.log(LOG_TAG, sse.getLocalizedMessage());
	    } catch(IllegalArgumentException iae) {
		Report.debug.log(LOG_TAG, iae.getLocalizedMessage());
	    }

            // Up to 3 tries, each waiting 30 s for completion and then pausing 30 s. Worst case is
            // 3 × (30 + 30) = 180 s before giving up with an empty map.
            for (int retry=0; retry < MAX_TRIES; retry++) {
		snmpGetRequest = session.snmpGetRequest(this.agent, null, varBindList);
                requestCompleted = snmpGetRequest.waitForCompletion(TIMEOUT);

	        if (requestCompleted)
	    	    break;

                try {
	            wait(TIMEOUT);
		} catch (InterruptedException ie) {
		    // Nothing to be done
		}
            }

	    if (!requestCompleted)
		return hash;
	  
	    // Check for error
	    int error = snmpGetRequest.getErrorStatus();

	    // Any SNMP error yields an empty map. It is logged only when the agent also names an
	    // offending var bind.
	    if (error != 0) {
	        if (snmpGetRequest.getErrorIndex() != 0) {
		    Report.error.log("Error status = " + 
				     SnmpRequest.snmpErrorToString(error));
		    Report.error.log("Error index = " + snmpGetRequest.getErrorIndex());
	        }
		return hash;
	    }

	    SnmpVarBindList responseVarBindList	= snmpGetRequest.getResponseVarBindList();
	    final int vbCount                   = responseVarBindList.getVarBindCount();
	    long []	snmpOid			= null;
	    StringBuffer wwnSnmp			= new StringBuffer();
	    StringBuffer tempBuffer			= new StringBuffer();

	    // Get the response var bind list.
	    for(int i = 0; i < vbCount; i++) {
                SnmpVarBind responseVarBind = responseVarBindList.getVarBindAt(i);
		if (responseVarBind == null || !responseVarBind.isValidValue()) continue;
		
		// The value is read as an OID, so each arc is one WWN byte.
		snmpOid				= responseVarBind.getSnmpValue().toOid().longValue();

		for(int si = 0; si < snmpOid.length;si++) {
		    wwnSnmp.append(snmpOid[si] + DOT);
		    String tempHexString = Long.toHexString(snmpOid[si]);
		    // Pads to two hex digits so bytes line up. Example: arcs 16.0.0.192.221.0.183.218 give
		    // "100000c0dd00b7da".
		    if (tempHexString.length() == 1)
			tempHexString = ZERO + tempHexString;
		    tempBuffer.append(tempHexString);
		}
		String wwnString		= tempBuffer.toString();
		// The loop leaves a trailing dot, so this gives
		// "16.0.0.192.221.0.183.218.0.0.0.0.0.0.0.0".
		wwnSnmp.append(WWN_ZERO_EXTENSION);
		hash.put(properties[i] + _SNMP, 
			 wwnSnmp.toString());
		hash.put(properties[i], wwnString);
	    }
	} catch(SnmpStatusException e) {
	    Report.error.log(e, "SNMP error");
	} finally {
	    if (snmpGetRequest != null) {
		snmpGetRequest = null;
	    }
	    if (this.agent != null) {
		this.agent = null;
	    }
	}

	return hash;
    }
	
    
    public String getFabricName() {
	return this.fabricName;
    }
    /*
     * Returns the hex WWN of the switch, re-running the initialization
     * if no WWN has been found yet.
     */
    public String getWWNString() {
	if (this.wwnHex == null) {
	    init();
	}
	return this.wwnHex;
    }

    /**
     * Get vendor id in dotted notation
     */
    public String getVendorSNMPId() {
        // For enterprise 42 the bare number does not identify the product, so the full dotted id
        // is returned.
        if ("42".equalsIgnoreCase(this.snmpVendorId))
            return this.snmpVendorIdPlus;
        return this.snmpVendorId;
    }

    /**
     * Get the extended version of the vendor id.
     */
    public String getVendorSNMPIdPlus() {
	return this.snmpVendorIdPlus;
    }

    public String getWWNSnmp() {
	return this.wwn;
    }

    public String getDeviceType() {
	return this.deviceCategory;
    }

    /** 
     * Test program.
     */
    public static void main(String []argv) {
	if (argv.length < 1) {
	    System.out.println("usage <switch-ip-addresss>");
	    System.exit(1);
	}
	for (int i = 0; i < argv.length; i++) {
	    SwitchWWNsnmp tempObject = new SwitchWWNsnmp(argv[i]);
	    String hexWWN		= null;
	    String tempString	= null;

	    String tempWWN		= tempObject.getWWNString();
	    String tempWWN2		= tempObject.getWWNSnmp();

	    // Exits on the first address with no data; later addresses are not queried.
	    if (tempWWN == null) {
		System.out.println("No data returned");
		System.exit(0);
	    }

	    System.out.println(" WWN of Switch: " + tempWWN);
	    System.out.println(" Fabric Name of Switch : " + tempObject.getFabricName());
	    System.out.println(" SNMP WWN of Switch: " + tempWWN2);
	    System.out.println(" Device Category : " + tempObject.getDeviceType());
 	    System.out.println(" SNMP WWN of Switch (via Static Method): " + SwitchWWNsnmp.hexToSnmpWWN(tempWWN));
	}
    }

    /**
     * Converts a plain string of hex characters into an snmp
     * formatted string.
     * Used internally here for Switch WWN, but any code 
     * needing to convert a WWN string can do so publicly
     * with this method.
     *
     * @return String of snmp formatted WWN
     */
    public static String hexToSnmpWWN(String tempWWN) {
	// A null argument throws before the try. Any other length than 16 returns "".
	StringBuffer wwnStringBuffer = new StringBuffer();
	int start 	= 0;
	int length	= tempWWN.length();
	int offset	= 2;  //number of chars to offset for next loop

	try {
	    if (length == 16) { //only working with 16 char strings
		String tempWWNString = null;
		// Each pair of hex chars becomes one decimal byte. Example: "100000c0dd00b7da" gives
		// "16.0.0.192.221.0.183.218". A non-hex pair is caught below, leaving only the bytes
		// parsed so far.
		for(int i=0;i<8;i++) {
		    tempWWNString = tempWWN.substring(start, start+offset);
		    if (i != 7) 
			wwnStringBuffer.append(Integer.parseInt(tempWWNString, 16)+ DOT);
		    else 
			wwnStringBuffer.append(Integer.parseInt(tempWWNString, 16));
		    start = start + offset;
		}
	    } else {
		Report.warning.log("WWN of invalid length. " + tempWWN);
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	}
	
	return wwnStringBuffer.toString();
    }
   
    /**
     * Test harness for above class 
     */
    public static class Test extends UnitTest {
	public void testSwitchWWN() {
	    String wwn = "100000c0dd00b7da";
	    assertEquals(SwitchWWNsnmp.hexToSnmpWWN(wwn), "16.0.0.192.221.0.183.218");
	}

	/**
	 * Needs a reachable Brocade switch at ip.
	 */
	public void testSwitchWWNsnmp(String ip) {
	    SwitchWWNsnmp tempObject	= new SwitchWWNsnmp(ip);
	    String hexWWN		= null;
	    String tempString	= null;

	    String tempWWN		= tempObject.getWWNString();
	    String tempWWN2		= tempObject.getWWNSnmp();
	    String enterpriseID = tempObject.getVendorSNMPId();

	    assertNotNull(tempWWN);
	    assertNotNull(tempWWN2);
	    assertEquals(tempObject.getDeviceType(), 
				"Brocade Switch");
	    assertEquals(enterpriseID, "1588");
	}
	
	public static void main(String []args) {
	    SwitchWWNsnmp.Test tester = new SwitchWWNsnmp.Test();
	    tester.testSwitchWWNsnmp(args[0]);	    
	}
    }
}
