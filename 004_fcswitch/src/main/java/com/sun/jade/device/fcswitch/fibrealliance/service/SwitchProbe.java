package com.sun.jade.device.fcswitch.fibrealliance.service;

import com.sun.jade.apps.discovery.Probe;
import com.sun.jade.device.fcswitch.util.snmp.SwitchWWNsnmp;
import com.sun.jade.device.protocol.snmp.SNMP;
import com.sun.jade.util.unittest.UnitTest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Properties;

/**
 * Probes a host over SNMP for FC switch devices.
 */

public class SwitchProbe implements Probe {
    private boolean verbose;
    /**
     * Overwritten for each agent in probe, so after a call they hold the last agent's values.
     */
    private SwitchWWNsnmp switchWWN;
    private String wwn;
    private String switchType;
    private String snmpVendorId;

    /** The type of probe this is - switch probe */
    private static String probeType = "switches";

    /** The names of the properties needed. */
    private static String [] propertyNames = {"ip", "wwn"};

    private static final String WWN  = "wwn";
    private static final String WWN_SNMP = "wwnSnmp";

    /** The System description. */
    private static final String SYSTEM_DESCRIPTION = "sysDescr";

    /** The System name. */
    private static final String SYSTEM_NAME = "sysName";

    /** The System location. */
    private static final String SYSTEM_LOCATION = "sysLocation";

    /** The System contact. */
    private static final String SYSTEM_CONTACT = "sysContact";

    /** The Enterprise ID for a QLogic SANbox FC switch */
    private static final String QLOGIC_ANCOR_ENTERPRISE_ID = "1663";

    /** The Enterprise ID for a Brocade FC switch */
    private static final String BROCADE_ENTERPRISE_ID = "1588";

    /** The Enterprise ID for a McData FC switch */
    private static final String MCDATA_ENTERPRISE_ID = "289";

    /** The Enterprise ID for a Inrange FC switch */
    private static final String INRANGE_ENTERPRISE_ID = "824";

    private static final String SUN_QLOGIC_ANCOR_ENTERPRISE_ID = "42.2.28.3.4.1.1";

    /** The IP address key for the devices properties. */
    private static final String IP = "ip";
    /** The IP number key for the devices properties. */
    private static final String IP_NO = "ipno";

    /** The name key for the devices properties. */
    private static final String NAME = "name";

    /** The location key for the devices properties. */
    private static final String LOCATION = "location";

    /** The contact key for the devices properties. */
    private static final String CONTACT = "contact";

    /** The type key for the devices properties. */
    private static final String TYPE = "type";

    /** The normal name of the switch probe. */
    private static final String SWITCH = "switch";

    /** The vendor key for the devices properties. */
    private static final String SWITCH_VENDOR = "vendor";
    
    /** The SNMP Enterprise id key for the devices properties. */
    private static final String SNMP_ENTERPRISE_ID = "snmpEnterpriseID";

    private static final int TIMEOUT = 100;

    /**
     * Queries each SNMP agent found on host again for WWN, device type and vendor id. Only agents
     * whose id matches a switch enterprise id become devices. Returns an iterator over a new list,
     * which is empty when none match.
     */
    public Iterator probe(String host) {
	ArrayList devices = new ArrayList();
	Properties props;
	Properties device;
	SNMP sp = new SNMP(TIMEOUT);
        Iterator agents = sp.probe(host);

	while (agents.hasNext()) {
	    props = (Properties) agents.next();
	    String ip1 = props.getProperty(IP);
	    String ipno = props.getProperty(IP_NO);
	    String descr = props.getProperty(SYSTEM_DESCRIPTION);

	    switchWWN = new SwitchWWNsnmp(ip1);
	    wwn = switchWWN.getWWNString();
	    switchType = switchWWN.getDeviceType();
	    snmpVendorId = switchWWN.getVendorSNMPId();

	    // A numeric id passes when it is a prefix of a constant: "28" passes the "289" test but
	    // "2890" does not. The dotted id must start with its constant.
	    if (snmpVendorId != null
		 && ((QLOGIC_ANCOR_ENTERPRISE_ID.startsWith(snmpVendorId)) 
		     || (BROCADE_ENTERPRISE_ID.startsWith(snmpVendorId))
		     || (MCDATA_ENTERPRISE_ID.startsWith(snmpVendorId))
		     || (INRANGE_ENTERPRISE_ID.startsWith(snmpVendorId))
		     || (snmpVendorId.startsWith(SUN_QLOGIC_ANCOR_ENTERPRISE_ID)))
		   ) {
		device = new Properties();
		if (ip1 != null)
		    device.setProperty(IP, ip1);
		if (ipno != null) 
		    device.setProperty(IP_NO, ipno);

		// The name comes from the agent's sysName, not from the WWN as in SwitchOOBProbe.
		device.setProperty(NAME, props.getProperty(SYSTEM_NAME));
		device.setProperty(SNMP_ENTERPRISE_ID, snmpVendorId);
		if (wwn != null) {
		    device.put(WWN, wwn);
		    device.put(WWN_SNMP, switchWWN.getWWNSnmp());
		}
		device.setProperty(TYPE, SWITCH);
		// The vendor key holds the device type reported by SwitchWWNsnmp, not the enterprise id.
		device.setProperty(SWITCH_VENDOR,switchType);
		devices.add(device);
	    }
	}
	return devices.iterator();
    }
 
    /**
     * Gets the probe type. 
     *
     * @return probe type 
     */
    public String getProbeType() {
	return probeType;
    }

    /**
     * Gets the probe property names.
     *
     * @return the property names
     */
    public String [] getProbeProperties() {
	// Returns the shared static array without copying, so a change by a caller is seen by every
	// instance.
	return propertyNames;
    }

    /**
     * Test main.
     *
     * @param argv the arguments, just a single host name/ip address
     */ 
    public static void main(String [] argv) {
	SwitchProbe spart = new SwitchProbe();
	spart.verbose = true;
	for (Iterator i = spart.probe(argv[0]); i.hasNext(); )  {
	    Properties p = ((Properties)i.next());
	    p.list(System.out);
	}	
	System.exit(0); // need an explicit exit
    }

    public static class Test extends UnitTest {

	public Test()   {
	}




	/*******************************************************
	 * Tests the probe type.
	 *******************************************************/
	public void testSwProbe() {
	    Properties pSNMP = new Properties();

	    SwitchProbe ssp = new SwitchProbe();

	    assertNotNull(ssp);

	    assertEquals(ssp.getProbeType(), 
			"switches");
	}

	public void testSwitchProbe(String ipaddr) {
	    for (Iterator i = new SwitchProbe().probe(ipaddr); i.hasNext(); )  {
		Properties p = ((Properties)i.next());
		assertEquals(p.getProperty("vendor"), "QLogic SANbox2 FC Switch");
		assertEquals(p.getProperty("ipno"), ipaddr);
		assertEquals(p.getProperty("ip"), ipaddr);
		assertEquals(p.getProperty("snmpEnterpriseID"), "1663");
	    }
	}



	//
	// Unit test main. Calls our other unit tests.
	//
	public static void main(String [] args)
	{
	    new SwitchProbe.Test().testSwitchProbe(args[0]);
	}
    }
	public static final String sccs_id = "@(#)SwitchProbe.java\t1.7 05/02/03 SMI";
}
