/*
 * Works out the exact model, vendor and GUID of an FC switch and adds them to a discovery property
 * set. One of two constructors binds the switch type and its address to the shared Properties
 * object. getExtraSwitchProperties then fills port, sensor and firmware values using the SNMP
 * reader or chassis query chosen by the integer from SwitchModel. determineDeviceModel turns those
 * values into a resource key for the model and vendor strings, and getGUID builds the identifier
 * from vendor and WWN. The same Properties instance is changed in place and returned.
 */
package com.sun.jade.device.fcswitch.fibrealliance.service;

import com.sun.jade.device.fcswitch.ancor.sanbox.Sanbox;
import com.sun.jade.device.fcswitch.util.snmp.EF_6000_Mibsnmp;
import com.sun.jade.device.fcswitch.util.snmp.FA_Mibsnmp;
import com.sun.jade.device.fcswitch.util.snmp.McData_FA_Mibsnmp;
import com.sun.jade.device.fcswitch.util.snmp.SW_Mibsnmp;
import com.sun.jade.device.util.GUIDGenerator;
import com.sun.jade.util.locale.LocalizedString;
import com.sun.jade.util.log.Report;
import com.sun.jade.util.unittest.UnitTest;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Properties;

public class SwitchModelHelper {
    private String switchModel;
    private String ip;
    private Properties p;
    private EF_6000_Mibsnmp efmibsnmp;
    private FA_Mibsnmp famibsnmp;
    private SW_Mibsnmp swmibsnmp;
    private static final String BRCD_FIRMWARE_VER2 = "v2";
    private static final String BRCD_FIRMWARE_VER3 = "v3";
    private static final String MODEL = "model";
    private static final String VENDOR = "vendor";

    public static final String
    sccs_id = "@(#)SwitchModelHelper.java\t1.10 06/16/03 SMI";
 
    /**
     * Resolves a host name or address to its dotted numeric form; if resolution fails, ip stays
     * null and every later SNMP or chassis query gets a null address.
     */
    public SwitchModelHelper(String ip1, String s, Properties p) {
	this.p = p;
	this.switchModel = s;
	
	// 
	// Use IP address for model-specific needs e.g. fetching model specific data.
	// 
	try {
	    ip = InetAddress.getByName(ip1).getHostAddress();
	}
	catch (UnknownHostException ex) {}
    }

    /**
     * The address comes from the "ip" property, or from "remoteIP" when "ip" is absent.
     */
    public SwitchModelHelper(String switchModel, Properties p)
	throws IllegalArgumentException
    {
	this.p = p;
	this.switchModel = switchModel;
	ip = this.p.getProperty("ip");
	if (ip == null)
	    ip = this.p.getProperty("remoteIP");
	if(this.switchModel == null || this.ip == null) {
	    IllegalArgumentException iex = new IllegalArgumentException("The IP or the Switch type property are null. Cannot determine the exact Switch Model ");
	}
    }

    
    /**
     * Every step writes into p: counts and firmware first, then MODEL, VENDOR and
     * DeviceDisplayModel, and GUID last. The method returns the same object it was given.
     */
    public Properties getExtraSwitchProperties() {
	int qlogicModel; 
	int numOfPorts;

	// Any integer without a case below goes to default, so only the model, vendor and GUID steps
	// run, with whatever counts p already holds.
	qlogicModel = SwitchModel.getSwitchModelInt(switchModel);

	switch (qlogicModel) {
	   case 1:
	       // Port count is read from the chassis unless this is a remote discovery
	       if (!"Yes".equalsIgnoreCase(p.getProperty("remoteDiscovery"))) {
		   // Reads chassis 0 only. A zero or negative count is not written, so any NumberOfPorts
		   // already in p is kept.
		   numOfPorts = new Sanbox(ip).getChassisStatus(0).getNumOfPorts();
		   if (numOfPorts > 0)
		    p.setProperty("NumberOfPorts", numOfPorts+"");
	       }
	       break;
           case 2:
	       setFA_MIBProperties();
	       break;
	   case 3:
	       swmibsnmp = new SW_Mibsnmp(ip);
	       // Getting Port Capacity
	       HashMap portcapacity = swmibsnmp.getPortCapacity();
	       // Each value is written only when the map holds it, so a failed or partial SNMP read
	       // leaves earlier values in place.
	       String totalportsstring = (String) portcapacity.get("swFCPortCapacity");
	       if (totalportsstring != null)
		p.setProperty("NumberOfPorts", totalportsstring);

	       int numOfSensors = swmibsnmp.getNumberOfSensors();
	       if (numOfSensors > 0)
		p.setProperty("NumberOfSensors", numOfSensors+"");

	       HashMap systemProps = swmibsnmp.getSystemProps();
	       // A value such as "v3.1.0" is stored here in full and is shortened to its "v3" prefix
	       // only when the model key is built.
	       String firmwareversionstring = (String) systemProps.get("swFirmwareVersion");
	       if (firmwareversionstring != null)
		p.setProperty("FirmwareVersion", firmwareversionstring);
               break;
	  case 4:
	       McData_FA_Mibsnmp mds9000snmp = new McData_FA_Mibsnmp(ip);
	       HashMap props = mds9000snmp.getConnectivityProps();
	      
		// Getting Total Ports on McData 
	       String tports = (String) props.get("fcConnUnitNumPorts");
	       if (tports != null) 
		p.setProperty("NumberOfPorts", tports);

		// Getting Total sensors on McData 
	       String tsensors = (String) props.get("fcConnUnitNumSensors");
	       if (tsensors != null) 
		p.setProperty("NumberOfSensors", tsensors);
		
		// Getting Firmware Version on McData 
	       efmibsnmp = new EF_6000_Mibsnmp(ip);
	       HashMap fprops = efmibsnmp.getRevisionProps();
	       String speed = (String)fprops.get("ef6000SysConfigSpeed");
	       if (speed != null) 
		p.setProperty("FirmwareVersion", speed);
	      break;
	   case 5:
	        setFA_MIBProperties();
		break;
           case 6:
	       setFA_MIBProperties();
	       break;

	default:
           break;
	}

	// The order matters. determineDeviceModel reads NumberOfPorts and FirmwareVersion, which the
	// switch above fills, and getGUID reads the VENDOR value that determineDeviceModel writes.
	determineDeviceModel(p);
	String guid = getGUID(p);
	if (p != null) {
	    p.setProperty("GUID", guid);
	}

	return p;
    }

    /**
     * The GUID is built from the fixed "fc-switch" type, the VENDOR value, the fixed "wwn" key
     * type and the wwn property. Any exception is logged with the switch address, and the method
     * returns null.
     */
    private static String getGUID(Properties p) {
	String result = null;
	try {
	    String vendor = p.getProperty("VENDOR");
	    String model = p.getProperty("MODEL");
	    result = GUIDGenerator.generateGUID("fc-switch",
						vendor,
						"wwn",
						p.getProperty("wwn"));
	    
	} catch (Exception exception) {
	    Report.warning.log("Error getting GUID for switch " + p.getProperty("ip"));
	}

	return result;
    }

    /**
     * The key grows only while each value is present. For example, model integer 3 with 16 ports
     * and firmware "v3.0.2" gives "model.3.16.v3". Without NumberOfPorts it is just "model.3", and
     * the firmware is ignored even when present.
     */
    private Properties determineDeviceModel(Properties p) {

	String key = null;
	String totalportsstring = p.getProperty("NumberOfPorts");
	String firmwareversionstring = p.getProperty("FirmwareVersion");

	key = "model." + SwitchModel.getSwitchModelInt(switchModel);
	if (totalportsstring != null) {
	    key = key + "." + totalportsstring;
	    if (firmwareversionstring != null) {
		// Only firmware strings beginning with "v2" or "v3" collapse to that prefix; any other
		// version string is appended whole, so it needs its own resource entry.
		if (firmwareversionstring.startsWith(SwitchModelHelper.BRCD_FIRMWARE_VER2))
		    firmwareversionstring = SwitchModelHelper.BRCD_FIRMWARE_VER2;
		if (firmwareversionstring.startsWith(SwitchModelHelper.BRCD_FIRMWARE_VER3))
		    firmwareversionstring = SwitchModelHelper.BRCD_FIRMWARE_VER3;
		key = key + "." + firmwareversionstring;
	    }
	}

	// The looked-up model string is stored under both DeviceDisplayModel and MODEL, so the two
	// always match.
	LocalizedString lsModel =
	    new LocalizedString("com.sun.jade.device.fcswitch.fibrealliance.service.resource.SwitchModel",
				key.trim(),
				switchModel);

	p.setProperty("DeviceDisplayModel", lsModel.getString());
	p.setProperty("MODEL", lsModel.getString());
	// The vendor key depends only on the model integer, so every port count and firmware level of
	// one type gets the same vendor.
	key = "vendor." + SwitchModel.getSwitchModelInt(switchModel);
	LocalizedString lsVendor =
	    new LocalizedString("com.sun.jade.device.fcswitch.fibrealliance.service.resource.SwitchModel",
				key.trim(),
				switchModel);
	p.setProperty("VENDOR", lsVendor.getString());
	
	return p;
    }

     /////////////////////////////////////////////////////////////////////////////////
     // Sets the port and sensor counts from the FibreAlliance MIB
     /////////////////////////////////////////////////////////////////////////////////
     private void setFA_MIBProperties() {
	HashMap props;
	
 	props = new HashMap();
	// This reader is built from the whole property set rather than from the resolved ip field, so
	// it relies on the addressing properties in p.
	famibsnmp = new FA_Mibsnmp(p);
	props = famibsnmp.getConnectivityProps();

	// Getting Total Ports
       String tsp = (String) props.get("connUnitNumports");
       if (tsp != null) 
	p.setProperty("NumberOfPorts", tsp);

       String tssen = (String) props.get("connUnitNumSensors");
       if (tssen != null) 
	p.setProperty("NumberOfSensors", tssen);
    }


    /**
     * The tests preset NumberOfPorts and FirmwareVersion and call determineDeviceModel directly,
     * so they check only the resource lookup and send no SNMP queries.
     */
    public static class Test 
	    extends UnitTest {
	SwitchModelHelper sh = null;

	public Test()
	{
	}
	
	public void testBrocadeModelHelper (String ip)   {
	    Properties p = new Properties();
	    p.setProperty("ip", ip);
	    p.setProperty("NumberOfPorts", "8");
	    p.setProperty("FirmwareVersion","v2");
	    try {
		sh = new SwitchModelHelper("Brocade SilkWorm FC Switch",p);
	    } catch (Exception ex)
	    { ex.printStackTrace(); }
		    // need to improve this check
	    assertEquals("Brocade SilkWorm FC 1Gig switch-8", sh.determineDeviceModel(p).getProperty("DeviceDisplayModel"));
	    
	}

	public void testSun2G_ModelHelper (String ip)   {
	    Properties p = new Properties();
	    p.setProperty("ip", ip);
	    p.setProperty("NumberOfPorts", "16");
	    try {
		sh = new SwitchModelHelper("Sun StorEdge network FC 2Gig switch",p);
	    } catch (Exception ex)
	    { ex.printStackTrace(); }
		    // need to improve this check
	    assertEquals("Sun StorEdge Network 2Gig FC switch-16", sh.determineDeviceModel(p).getProperty("DeviceDisplayModel"));
	    
	}
	
	public void testSun1G_ModelHelper (String ip)   {
	    Properties p = new Properties();
	    p.setProperty("ip", ip);
	    p.setProperty("NumberOfPorts", "16");
	    try {
		sh = new SwitchModelHelper("Sun StorEdge network FC switch",p);
	    } catch (Exception ex)
	    { ex.printStackTrace(); }
		    // need to improve this check
	    assertEquals("Sun StorEdge Network FC switch-16", sh.determineDeviceModel(p).getProperty("DeviceDisplayModel"));
	    
	}

	/**
	 * Passes a fixed vendor and WWN straight to getGUID and expects the generator's tilde-joined,
	 * upper-case form.
	 */
	public void testGUID() {
	    Properties p = new Properties();
	    p.setProperty("ip", "xx.xx.xx.xx");
	    p.setProperty("VENDOR", "brocade");
	    p.setProperty("MODEL", "Brocade 2GB 1200");
	    p.setProperty("wwn", "1111222233334444");

	    assertEquals(SwitchModelHelper.getGUID(p), "1~FC-SWITCH~BROCADE~WWN~1111222233334444");
	}
	
	public static void main(String [] args)
	{
	    // Needs exactly three addresses, in the order the usage line gives. Each is checked
	    // against a fixed display-model string.
	    if (args.length != 3)
	    {
		System.out.println("Usage: java SwitchModelHelper <ipAddress_ofSun_1GBwithoutupdatedfirmware> <ipAddress_ofSun_2GB><ipAddress_ofBrocade>");
		return;
	}
	    new SwitchModelHelper.Test().testSun1G_ModelHelper(args[0]);
	    new SwitchModelHelper.Test().testSun2G_ModelHelper(args[1]);
	    new SwitchModelHelper.Test().testBrocadeModelHelper(args[2]);
	}
    }

    public static void main(String [] args)
    {

	// Each row pairs an address with the switch-type string that SwitchModel maps to a model
	// integer.
	String [][] testArray = new String[][] {
	    new String[] {"172.20.67.132", "Sun StorEdge network FC 2Gig switch"},
	    new String[] {"172.20.67.133", "Sun StorEdge network FC 2Gig switch"},
	    new String[] {"172.20.67.134", "Sun StorEdge network FC 2Gig switch"},
	    new String[] {"172.20.67.135", "Sun StorEdge network FC 2Gig switch"},
	    new String[] {"172.20.67.140", "Sun StorEdge network FC 2Gig switch"},
	    new String[] {"172.20.67.141", "Sun StorEdge network FC 2Gig switch"},
	    new String[] {"172.20.67.174", "Sun StorEdge network FC switch"},
	    new String[] {"172.20.67.179", "Sun StorEdge network FC switch"},
	    new String[] {"172.20.67.180", "Brocade SilkWorm FC Switch"},
	    new String[] {"172.20.67.188", "Brocade SilkWorm FC Switch"},
	    new String[] {"172.20.67.181", "Brocade SilkWorm FC Switch"},
	    new String[] {"172.20.32.88", "Brocade SilkWorm FC Switch"},  
	    new String[] {"172.20.32.89", "Brocade SilkWorm FC Switch"},  
	    new String[] {"172.20.103.90", "McData Enterprise Director FC Switch"},
	    new String[] {"172.20.103.91", "McData Enterprise Director FC Switch"},                  
	    new String[] {"172.20.103.92", "McData Enterprise Director FC Switch"},
	};

	for (int i = 0; i < testArray.length; ++i) {
	    System.out.println(testArray[i][0]);
	    Properties p = new Properties();
	    p.setProperty("ip", testArray[i][0]);
	    // Uses the resolving constructor. "ip" is also set in p, so both the field-based and the
	    // property-based readers see the address.
	    SwitchModelHelper sh = new SwitchModelHelper(testArray[i][0], testArray[i][1], p);
	    p = sh.getExtraSwitchProperties();
	    p.list(System.out);
	} //for i
	}
}
