/*
 * Discovers the switches reachable from one switch address and returns one Properties set per
 * switch found. The SNMP vendor ID picks the path taken by doDeepProbe. The QLogic path walks the
 * FC management MIB connUnit table and turns each filtered entry into a property set. The Brocade
 * path walks the fabric member table and runs an OOB probe on each member address. Vendor 289 is
 * sent to a single OOB probe of this address. The constructors fill in all the state that these
 * paths read.
 */
package com.sun.jade.device.fcswitch.fibrealliance.service;

import com.sun.jade.device.fcswitch.util.snmp.FCMGMT_MIBOidTable;
import com.sun.jade.device.fcswitch.util.snmp.SNMPWalk;
import com.sun.jade.device.fcswitch.util.snmp.SW_MIBOidTable;
import com.sun.jade.device.fcswitch.util.snmp.SwitchWWNsnmp;
import com.sun.jade.util.unittest.UnitTest;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

public class SwitchProbeDeepHelper {
	
	private String snmpWWN;
	private String wwn;
	private String ip;
	private String switchType,snmpVendorId;
	private String fabricName;

	private static final String SNMP 		= "snmp.";
	private static final String NAME 		= "name";
	private static final String SWITCH 		= "switch";

	/**
	 * Prefix of the connUnitId rows kept from the QLogic walk; it also starts the key that marks
	 * this switch's own row.
	 */
	private static final String QLC_FILTER 		= "1.3.6.1.3.94.1.6.1.1.";
	private static final String BRCD_FILTER 	= "1.3.6.1.4.1.1588.2.1.1.1.2.10.1.4.";

	public static final String sccs_id = "@(#)SwitchProbeDeep.java	1.6 03/27/03 SMI";

	/**
	 * Takes every value directly and does no SNMP I/O, so a test can build an instance with any
	 * vendor ID.
	 */
	protected SwitchProbeDeepHelper (String ip, String wwn,
			String snmpWWN,String snmpVendorId,
			String switchType,String fabricName) {
		this.ip 			= ip;
		this.snmpWWN 		= snmpWWN;
		this.switchType 	= switchType;
		this.snmpVendorId 	= snmpVendorId;
		this.wwn 			= wwn;
		this.fabricName		= fabricName;
	}
	
	/**
	 * Queries the switch over SNMP once and stores its WWN forms, device type, vendor ID and
	 * fabric name for the probe methods.
	 */
	public SwitchProbeDeepHelper(String ip) {
		this.ip 		= ip;
		SwitchWWNsnmp switchWWNsnmp = new SwitchWWNsnmp(ip);
		this.wwn 		= switchWWNsnmp.getWWNString();
		this.snmpWWN	= switchWWNsnmp.getWWNSnmp();
		this.switchType = switchWWNsnmp.getDeviceType();
		this.snmpVendorId	= switchWWNsnmp.getVendorSNMPId();
		this.fabricName = switchWWNsnmp.getFabricName();		
	}

	
	public Collection doDeepProbe() {
		
		ArrayList result = new ArrayList();
		// The literals are the receivers, so a branch matches when snmpVendorId is a leading part
		// of the literal ("166" or "1663" hits here, "16630" does not). A null vendor ID yields
		// an empty result.
		if (snmpVendorId == null) {
			return result;
		}
		// The second test reads the other way round: here the vendor ID must start with the
		// literal OID prefix.
		if ("1663".startsWith(snmpVendorId)||snmpVendorId.startsWith("42.2.28.3.4.1.1")) {
            qlogicDeepProbeHelper(result);
		} else if("1588".startsWith(snmpVendorId)) {
			brocadeDeepProbeHelper(result);
		} else if("289".startsWith(snmpVendorId)) {
            // Vendor ID 289 is handed straight to an OOB probe of this IP
            Properties p = new Properties();
            // Both ip and ipno carry the same address here, because no name lookup is done on this
            // path.
            p.setProperty("snmp.ip",this.ip);
            p.setProperty("timeout","1000");
            p.setProperty("snmp.ipno",this.ip);
            SwitchOOBProbe pp = new SwitchOOBProbe(p);
            return pp.probe(p).getDevices();
        }
		return result;
	}

	/**
	 * Each row left after the walk over connUnitId up to connUnitGlobalId is filtered by
	 * QLC_FILTER and becomes one property set in result. The order follows the HashMap iteration.
	 */
	private void qlogicDeepProbeHelper(ArrayList result) {
		HashMap qlogicProperties = new HashMap();
		SNMPWalk walker = new SNMPWalk(this.ip,
				new FCMGMT_MIBOidTable());
		HashMap ret = walker.getProperties("connUnitId",
				"connUnitGlobalId");
		
		HashMap filteredProperties = walker.filterProperties
			(ret, QLC_FILTER) ;
		for(Iterator iter = filteredProperties.entrySet().
				iterator(); iter.hasNext();) {
			
			Properties deepProperties = new Properties();
			String localWWNSnmp = null;
			// This key is the row of the switch being probed. A row that matches it is the local
			// switch; any other row is a remote switch seen through this one.
			localWWNSnmp = new StringBuffer().append(QLC_FILTER).
					append(snmpWWN).toString();

            Map.Entry entry = (Map.Entry)iter.next();
            String wwnString = (String) entry.getValue();

            deepProperties.setProperty(SwitchPropertyConstants.ENTERPRISE_ID,
					"1663");

            if (wwnString != null) {
               // Only the first 16 characters of the returned WWN are kept, and they are used for
               // the name, WWN and SNMP WWN properties.
               if(wwnString.length() > 16) {
                   wwnString = wwnString.substring(0,16);
               }
               if (localWWNSnmp.equalsIgnoreCase(
                       (String) entry.getKey())) {
                  deepProperties.setProperty(
                           SwitchPropertyConstants.IP, this.ip);
                   deepProperties.setProperty(SwitchPropertyConstants.LOGICAL_NAME,
                           this.ip);

               } else {
                   deepProperties.setProperty
                               (SwitchPropertyConstants.REMOTE_IP, this.ip);
                   deepProperties.setProperty
                               (SwitchPropertyConstants.REMOTE_INSTRUMENTATION, "Yes");
                   deepProperties.setProperty(SwitchPropertyConstants.LOGICAL_NAME,
                                wwnString);
               }
               deepProperties.setProperty(NAME, wwnString);
               deepProperties.put(SwitchPropertyConstants.WWN, wwnString);
				
               String snmpWwn = SwitchWWNsnmp.hexToSnmpWWN
						   (wwnString);
               // The SNMP WWN property is the converted WWN followed by eight ".0" groups.
               String tempSnmpWwn = new StringBuffer().
					append(snmpWwn).append(".").
					append("0.0.0.0.0.0.0.0").toString();
               if ( fabricName != null) {
           		  deepProperties.put(SwitchPropertyConstants.FABRIC_NAME, fabricName);
               }
			   deepProperties.put(SwitchPropertyConstants.SNMP_WWN,tempSnmpWwn);
			}
			// A row with a null value still gets the enterprise ID and type, so it is added with
			// no WWN or IP.
			deepProperties.setProperty(SwitchPropertyConstants.TYPE,SWITCH);
			// The model comes from this switch's vendor ID and type, so every row, remote ones
			// too, gets the extra properties of the probed switch's model.
			SwitchEnhancedPropertyHelper.getExtraSwitchProperties
				(deepProperties,
						SwitchModel.getSwitchModel(
								this.snmpVendorId, 
								this.switchType));

			result.add(deepProperties);
		}
	}
	
	/**
	 * Every value from the walk of the fabric member table is taken as a member's address. Each
	 * address gets its own OOB probe, and all devices those probes return are appended to result.
	 */
	private void brocadeDeepProbeHelper(ArrayList result) {
		HashMap brcdProperties = new HashMap();
		SNMPWalk walker = new SNMPWalk(this.ip,
				new SW_MIBOidTable());
		HashMap ret = walker.getProperties("swFabricMemEIP",
				"swFabricMemFCIP");
		HashMap filteredProperties = walker.filterProperties
			(ret, BRCD_FILTER) ;
		for(Iterator iter = filteredProperties.entrySet().
				iterator(); iter.hasNext();) {
			
            Map.Entry entry = (Map.Entry)iter.next();
            String ipString = (String) entry.getValue();

			// Pass the switch IP address thru' an OOB Probe and get back
			// the list of devices
			// Now get all the devices over this switch ip address and add
			SwitchOOBProbe pp = new SwitchOOBProbe(new Properties());
            Properties p = new Properties();
			try {
				// When the name resolves, ipno holds the numeric address and ip holds the host
				// name from the reverse lookup.
				InetAddress address = InetAddress.getByName(ipString);
				p.setProperty("snmp.ipno",address.getHostAddress());
				p.setProperty("snmp.ip",address.getHostName());
			} catch(UnknownHostException ue) {
				// Revert back to set up a property as the IP address in snmp
				p.setProperty("snmp.ip",ipString);
				p.setProperty("snmp.ipno",ipString);
			}
			p.setProperty("timeout","1000");
			Collection c = pp.probe(p).getDevices();
			for( Iterator probeIter = c.iterator(); probeIter.hasNext();) {
				result.add((Properties)probeIter.next());
			}
		}
	}

	/**
	 * Takes the switch address as args[0], prints every discovered property set, and then exits
	 * the JVM.
	 */
	public static void main(String args[]) {
        Collection coll = new SwitchProbeDeepHelper(args[0]).doDeepProbe();
        for (Iterator iter = coll.iterator(); iter.hasNext();) {
            Properties p = (Properties)iter.next();
            p.list(System.out);
            
        }
        System.exit(0);
                
	}
	
    public static class Test extends UnitTest {

        /**
         *  Test doDeepProbe by creating a SwitchProbeDeepHelper and calling
	 *  doDeepProbe on it.
         */
        public void testSwProbeDeep() {
            // Vendor ID "4" is not a leading part of "1663", "1588" or "289", and it does not
            // start with the OID prefix, so no branch runs and the result is empty.
            SwitchProbeDeepHelper spd = new SwitchProbeDeepHelper("1","2","3","4","5","6");
            assertNotNull(spd);
            Collection c = spd.doDeepProbe();
            assertCondition(c.size() == 0);
        }

	/**
	 *  Test doDeepProbe on a SwitchProbeDeepHelper built from
	 *  the given switch IP address.
	 */
	public void testSwitchProbeDeep(String ip) {
            SwitchProbeDeepHelper spd = new SwitchProbeDeepHelper(ip);
            Collection c = spd.doDeepProbe();
            Integer actualSize = new Integer (c.size());
            Integer expectedSize = new Integer (2);
            // The switch at the given address must yield exactly two devices.
            assertEquals(actualSize, expectedSize);
	}

	public static void main(String[] args) {
		Test test = new Test();
		test.testSwitchProbeDeep(args[0]);
	}
    }
}
