package com.sun.jade.device.fcswitch.fibrealliance.service;

import com.sun.jade.device.fcswitch.util.snmp.SwitchWWNsnmp;
import com.sun.jade.util.unittest.UnitTest;
import com.sun.netstorage.mgmt.esm.logic.discovery.api.Probe;
import com.sun.netstorage.mgmt.esm.logic.discovery.api.ProbeResult;
import com.sun.netstorage.mgmt.esm.logic.discovery.impl.SNMPProbe;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Properties;

/*
 * Out-of-band probe that uses SNMP to recognize FC switches for the
 * discovery service.
 */
public class SwitchOOBProbe implements Probe {

    /**
     * The prefix of the SNMP properties in the probe input.
     */
    private static final String SNMP = "snmp.";

    /**
     * The property that identifies this is a deep probe.
     * Note that this is case sensitive
     */
    private static final String DEEP = "deep";

    /**
     * The True value.
     */
    private static final String TRUE = "true";

    /**
     * The SNMP key for the system name.
     */
    private static final String SYSTEM_NAME = "sysName";

    /**
     * The name key for the devices properties.
     */
    private static final String NAME = "name";

    /**
     * The normal name of the switch probe.
     */
    private static final String SWITCH = "switch";

    /**
     * The properties relevant to this probe instance.
     */ 
    private Properties probeProps;

    /**
     * Constructs a new probe for use.
     *
     * @param probeProps the initial properties for this Probe instance
     */ 
    public SwitchOOBProbe(Properties probeProps) {
	this.probeProps = probeProps;
    }

    /**
     * Checks the SNMP properties stored in the input properties, along with the
     * other information provided, to see if it is a Switch.
     * 
     * @param props the batch discovery properties
     * @return the probe result holding the devices found
     */
    public ProbeResult probe(Properties props) {
	// The address is read from the "snmp." prefixed keys in the batch properties. The result
	// always carries probeProps from the constructor, not props.
	ArrayList devices = new ArrayList();

	// The switch address as found by the SNMP probe
	String ip = props.getProperty(SNMP + "ip");
	String ipno = props.getProperty(SNMP + "ipno");

	//
	// we want to make sure this is a switch before we return a positive result
	//

	// Each call keeps its switch's answers to itself: the IP search probes several
	// addresses at once through one instance.
	SwitchWWNsnmp switchWWN = new SwitchWWNsnmp(ip);
	String wwn = switchWWN.getWWNString();
	String snmpWWN = switchWWN.getWWNSnmp();
	String switchType = switchWWN.getDeviceType();
	String snmpVendorId = switchWWN.getVendorSNMPId();
	String fabricName = switchWWN.getFabricName();
	// A null vendor id ends the probe with an empty device list, before either the deep or the
	// shallow path.
	if (snmpVendorId == null) {
	    // this was not a switch or an error happened trying to determine id. 
	    return new ProbeResult(probeProps, devices);
	}
	
	String propVal = props.getProperty(DEEP);
	// The "deep" key is case-sensitive, but its value is compared ignoring case.
	boolean deepProbe = (propVal != null) && (TRUE.equalsIgnoreCase(propVal));
	if (deepProbe) { 
	    // The deep path returns the helper's list as is and skips the enterprise-id filter below.
	    SwitchProbeDeepHelper spdh = new SwitchProbeDeepHelper(ip, wwn, snmpWWN, snmpVendorId, switchType,fabricName);
	    ArrayList bios = (ArrayList) spdh.doDeepProbe();
	    return new ProbeResult(probeProps, bios);
	} else {
	    // TO-DO need to replace this with fibrealliance miblet method 
		if (    ("1663".startsWith(snmpVendorId))
		     || ("1588".startsWith(snmpVendorId))
		     || ("289".startsWith(snmpVendorId))
		     || ("824".startsWith(snmpVendorId))
		     || (snmpVendorId.startsWith("42.2.28.3.4.1.1"))
		   ) {
		Properties device = new Properties();
		if (ip != null)
		    device.setProperty("ip", ip);
		if (ipno != null) {
		    device.setProperty("ipno", ipno);
		}
		device.setProperty("logicalName", ip);
		device.setProperty("snmpEnterpriseID", snmpVendorId);
		if (wwn != null) {
		    device.put("wwn", wwn);
		    device.put("wwnSnmp", switchWWN.getWWNSnmp());
		    // The device is named by its WWN only when one was read; otherwise no name is set.
		    device.setProperty(NAME,wwn);
		}
	       if (fabricName != null) {
		device.put("FabricName", fabricName);
	       }

		device.setProperty("type", SWITCH);
		// Model-specific properties are added to the device before it is put in the result list.
		SwitchEnhancedPropertyHelper.getExtraSwitchProperties(device,SwitchModel.getSwitchModel(snmpVendorId, switchType));
		devices.add(device);
	    }
	}

	return new ProbeResult(probeProps, devices);
    }

    /**
     * Gets the name of this probe.
     *
     * @return the name of the probe (ie "switch")
     */

   public String getName() {
	return SWITCH;
    }

    /*******************************************************
     * Main function tests both switch and non-switch devices.
     *
     *******************************************************/
    static public void main(String[] args) {
	Properties pSNMP = new Properties();
	// args[0] is the switch address. An optional second argument "deep", in any case, turns on the
	// deep probe.
	String ip = args[0];
	Properties prob = new Properties();
	prob.setProperty("ip", ip);
	prob.setProperty("timeout", "1000");
	prob.setProperty("ipno", ip);
	if (args.length == 2) {
	    if (DEEP.equalsIgnoreCase(args[1].trim()))
	    prob.setProperty(DEEP, TRUE);
	}
	SNMPProbe sp = new SNMPProbe();
	SwitchOOBProbe ssp;

	// Testing the batchdiscovery.
	prob = sp.probe(prob).getProbeProperties();
	ssp = new SwitchOOBProbe(prob);
	for (Iterator i = ssp.probe(prob).getDevices().iterator() ; i.hasNext(); )  {
	    Properties p = ((Properties)i.next());
	    p.list(System.out);
	}	
	System.exit(0); // need an explicit exit
    }



    public static class Test 
    extends UnitTest {
    

	/*******************************************************
	 * Tests the probe name.
	 *******************************************************/
	public void testSwProbe() {
	    Properties pSNMP = new Properties();

	    SwitchOOBProbe ssp = new SwitchOOBProbe(pSNMP);

	    assertEquals(ssp.getName(), "switch");

	}



	/*******************************************************
	 * Tests probing a switch at the given address.
	 *******************************************************/
	public void testSwitchProbe(String ipaddr) {
	    Properties pSNMP = new Properties();
	    Properties prob = new Properties();
	    prob.setProperty("ip", ipaddr);
	    prob.setProperty("timeout", "1000");
	    prob.setProperty("ipno", ipaddr);
	    SNMPProbe sp = new SNMPProbe();
	    SwitchOOBProbe ssp;

	    prob = sp.probe(prob).getProbeProperties();
	    ssp = new SwitchOOBProbe(prob);
	    // Assertions run only for returned devices, so a probe that finds nothing fails no
	    // assertion.
	    for (Iterator i = ssp.probe(prob).getDevices().iterator() ; i.hasNext(); )  {
		Properties p = ((Properties)i.next());
		assertEquals(p.getProperty("VENDOR"), "Sun");
		assertEquals(p.getProperty("ip"), ipaddr);
		assertEquals(p.getProperty("snmpEnterpriseID"), "1663");
	    }	
	}




	//
	// Unit test main. Calls our other unit tests.
	//
	public static void main(String [] args)
	{
	    new SwitchOOBProbe.Test().testSwitchProbe(args[0]);
	}
    }

    
    public static final String sccs_id = "@(#)SwitchOOBProbe.java\t1.10 10/01/03 SMI";
}
