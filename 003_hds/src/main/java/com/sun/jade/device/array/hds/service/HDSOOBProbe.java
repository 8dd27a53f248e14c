/*
 * Probes one SNMP-reachable candidate and builds a single hds device node when its sysDescr starts
 * with "RAID4". probe filters on sysDescr and passes matches to getDevProps. getDevProps copies ip
 * and ipno, resolving ipno from ip when it is absent. It then walks the array's SNMP table for a
 * serial number and derives the name, model and GUID from that number and the sysDescr. The
 * ProbeResult always carries this probe's configuration properties, not the candidate's.
 */
package com.sun.jade.device.array.hds.service;

import com.sun.jade.device.fcswitch.util.snmp.SNMPWalk;
import com.sun.jade.device.util.GUIDGenerator;
import com.sun.netstorage.mgmt.esm.logic.discovery.api.Probe;
import com.sun.netstorage.mgmt.esm.logic.discovery.api.ProbeResult;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Properties;
import java.util.Set;

/**
 * 'Certain' out-of-band SNMP probe of HDS arrays.
 * 
 */
public class HDSOOBProbe implements Probe {

  private Properties probeProps;

  public HDSOOBProbe(Properties config) {
      this.probeProps = config;
  }

  public String getName() {
    return "hds";
  }

	/**
	 * Return SNMP properties of the HDS-RSM service processor present within
     * a RAID array managed by HDS RAID Manager products.
     *
     * @param pProps Probe 'candidate' device properties object.
     */
	public ProbeResult probe(Properties pProps) {
		LinkedList result = new LinkedList();

		// Deduce a single Device from the  SNMP result.
		String desc = pProps.getProperty("snmp.sysDescr");
		// A missing sysDescr, or any other one, yields an empty result.
		if (desc != null && desc.startsWith("RAID4")) {
			Properties  p = getDevProps(pProps);
			if(p != null)
		        result.add(p);
		}

		return new ProbeResult(probeProps, result);
	}


	private Properties getDevProps( Properties pProps ) {
		Properties p = new Properties();
		String ip = pProps.getProperty( "ip" );
        String ipno = pProps.getProperty( "ipno" );

		if (ip != null)
			p.setProperty("ip", ip);

		if (ipno != null)
			p.setProperty("ipno", ipno);
		else {
			// A failed lookup leaves ipno unset in the node.
			try {
				p.setProperty("ipno",
				    InetAddress.getByName(ip).getHostAddress());
			} catch (UnknownHostException uhe) {
			}
		}

		SNMPWalk  snmp;
		// The walk targets the candidate's own ipno when present, otherwise ip; the address
		// resolved just above is not used here.
		if (ipno != null)
	    		snmp = new SNMPWalk(ipno);
		else
	    		snmp = new SNMPWalk(ip);
		String serialNumber = null;
		// The map is keyed by full OID, so the first key under SERIAL_NUMBER supplies the serial;
		// with several matches, HashMap order decides which one wins.
		HashMap h = snmp.getProperties(SERIAL_NUMBER, PROCESSOR);

        for (String snmpkey : (Set<String>) h.keySet()) {
	  		if ( snmpkey.startsWith(SERIAL_NUMBER) ) {
		      		serialNumber = (String)h.get(snmpkey);
		      		break;
	    		}
		}

		// Without a serial the node keeps only ip, ipno and search.oob, with no type, name or
		// GUID.
		if (serialNumber != null) {
			String desc = pProps.getProperty("snmp.sysDescr");
		    p.setProperty("logicalName", ip);
		    p.setProperty("serialNumber", serialNumber);
			String name = null;

			try {
	    			// get the hex representation of the serial #
		    	    String sn = Integer.toHexString(
				  Integer.parseInt(serialNumber)).toUpperCase();
		   		 // get the part of sysDescr starting at the first '4', eg. 4500 in RAID4500
		   		 String rightPart = desc.substring(desc.indexOf("4"));
		 	   		 // Example: serial "6700" becomes hex "1A2C", and sysDescr "RAID450" gives
		 	   		 // "450", so the name is "04501A2C".
		 	   		 name = "0"+rightPart+sn;
			} catch (NumberFormatException n) {
	    			// A serial that is not a decimal integer is used as the name unchanged.
	    			name = serialNumber;
			}
			p.setProperty("name", name);
			p.setProperty("name.oob", name);
			p.setProperty("type", "hds");
			String strModel = GENERIC_MODEL;
            // The three prefixes are distinct, so order does not matter; any other RAID4
            // description falls back to the generic 9900.
            if(desc.startsWith(SYSDESCR_9960))
	    			strModel = MODEL_9960;
            else if(desc.startsWith(SYSDESCR_9980))
	    			strModel = MODEL_9980;
            else if(desc.startsWith(SYSDESCR_9910))
	    			strModel = MODEL_9910;
    
			p.setProperty("MODEL", "StorEdge " + strModel);
			p.setProperty("VENDOR", "Sun");
			// The GUID uses the decimal serial, not the hex form used in the name.
			p.setProperty("GUID", GUIDGenerator.generateGUID( 
		    	    "array","sun", strModel,"sn", serialNumber));
        }

		long lSearchId = (System.currentTimeMillis());
		// The current time in milliseconds stamps every node returned, whether or not a serial was
		// found.
		p.setProperty("search.oob", ""+lSearchId);
        return p;
    }

    private static String SERIAL_NUMBER =
	    "1.3.6.1.4.1.116.5.11.4.1.1.5.1.1";
		private static String PROCESSOR =
	    "1.3.6.1.4.1.116.5.11.4.1.1.5.1.2";

		private static String SYSDESCR_9910 = "RAID401";
		private static String SYSDESCR_9960 = "RAID400";
		private static String SYSDESCR_9970 = "RAIDXXX";
		private static String SYSDESCR_9980 = "RAID450";

    private static String MODEL_9910 = "9910";
    private static String MODEL_9960 = "9960";
    private static String MODEL_9970 = "9970";
    private static String MODEL_9980 = "9980";
  	private static String GENERIC_MODEL = "9900";
	
  public static void main(String[] args){
		HDSOOBProbe HDSprobe = new HDSOOBProbe(new Properties());

		Properties pProps = new Properties();
		pProps.setProperty("ip",args[0]);
		// A fixed "RAID450" passes the probe filter and selects the 9980 model.
		pProps.setProperty("snmp.sysDescr", "RAID450");
		ProbeResult result = HDSprobe.probe(pProps);

		if (result != null ) {
		    System.out.println(result.toString());
		}
		System.exit( 0 );
    }

	public static final String sccs_id = "@(#)HDSOOBProbe.java	1.10 06/23/03 SMI";
}
