package com.sun.jade.device.array.hds.service;

import com.sun.jade.apps.discovery.Probe;
import com.sun.jade.device.protocol.snmp.SNMP;
import com.sun.jade.device.fcswitch.util.snmp.SNMPWalk;
import com.sun.jade.util.log.Report;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;

/**
 * This is subnet-wide SNMP discovery of HDS service processors. Each returned node sets the keys
 * listed in propertyNames.
 */
public class HDSProbe implements Probe {

	private boolean verbose;

    private static String probeType = "hdss";

    /** List of property keys that must be set */
   	private static String propertyNames[] = {
		"ip",
		"serialNumber",
		"model"
    };
	/** SNMP MiB object/Attribute name for the serial number */
 	private static String SERIAL_NUMBER =
    	"1.3.6.1.4.1.116.5.11.4.1.1.5.1.1";
	private static String PROCESSOR =
    	"1.3.6.1.4.1.116.5.11.4.1.1.5.1.2";

	public static final String sccs_id = "@(#)HDSProbe.java	1.7 10/10/02 SMI";

	/*
 	** Return SNMP properties of any HDS service processor
 	** within the subnet
 	*/
	public Iterator probe ( String subnet ) {

		// just log the subnet for now for debug purpose.
	    Report.trace.log(subnet);

	    ArrayList result = new ArrayList();
	
	    SNMP probe = new SNMP( 5000 );
	    Iterator targets = probe.probe( subnet );

	    // A null target iterator is treated as no targets.
	    while( targets != null && targets.hasNext() ) {

				Properties  props = (Properties) targets.next();

	     		// Check if it is an HDS device
	     		String desc = props.getProperty( "sysDescr" );
	     		// A missing sysDescr is replaced by "-", so the prefix checks below simply fail.
	     		if ( desc == null ) desc = "-" ;

				// Only RAID400 and RAID450 are accepted. RAID401 is not accepted here, although
				// HDSOOBProbe accepts it.
				if (desc.startsWith("RAID400") || desc.startsWith("RAID450")) {
		    		Properties p = new Properties();

		    		// retrieve the ip adress and put it in the properties
		    		String ip = props.getProperty ( "ip" );
		    		String ipno = props.getProperty ( "ipno" );

		    		if (ip != null)
		   	 				p.setProperty("ip", ip);

		    		if (ipno != null)
		       	p.setProperty("ipno", ipno);
					else {
		    		try {
		       			p.setProperty("ipno",
					  	InetAddress.getByName(ip).getHostAddress());
		    			} catch (UnknownHostException uhe) {
							}
				}

	    			// Go get the serial number through snmp
	    			SNMPWalk  snmp;
	   	 			// The numeric address is preferred for the walk. Without one, the walk uses
	   	 			// ip.
	   	 			if (ipno != null)
	       			snmp = new SNMPWalk(ipno);
		    		else
	       			snmp = new SNMPWalk(ip);

	    			String serialNumber = null;
		    		HashMap h = snmp.getProperties(SERIAL_NUMBER, PROCESSOR);

                    // The first key starting with the serial OID wins, in HashMap order.
                    for (String snmpkey : (Set<String>) h.keySet()) {
	       		  		if ( snmpkey.startsWith(SERIAL_NUMBER) ) {
		          				serialNumber = (String)h.get(snmpkey);
		          				break;
		       				}
		    		}

		    		// A device is added only when a serial number was read. Its name and
		    		// logicalName are the IP address, not the hex-based name used by HDSOOBProbe.
		    		if (serialNumber != null) {
		        			p.setProperty("name", ip );
							p.setProperty("logicalName", ip );
		        			p.setProperty("serialNumber", serialNumber );
		        			p.setProperty("type", "hds" );
	        			// Set the model depending ont he sysDescr
		        			if (desc.startsWith("RAID400")) {
		            			p.setProperty("model", "9960");
			        		} else if (desc.startsWith("RAID450")) {
		            			p.setProperty("model", "9980");
			        		} else if (desc.startsWith("RAID450")) {
		            			p.setProperty("model", "9980");
			        		}
							result.add( p );
		    		} // if serial number != null
				} // if HDS
	    	} // while

		// The iterator is empty when no HDS device answered.
		return result.iterator();
	}

	/**
   	 * returns the Probe Type, a symbolic name representing the
   	 * fabric type supported by this probe.
   	 *
   	 * @return The specific probe type supported.
   	 */
	public String getProbeType()   {
		return probeType ;
	}

  	/**
   	 * returns the properties needed to uniquely identify devices
   	 * found by this probe.
   	 *
   	 * @return list of string name values that define the properties
   	 * that must be set - minimum - for the Properties returned by the
   	 * Probe.
   	 */
  	public String[] getProbeProperties()  {
		// The shared static array itself is returned, so any change a caller makes is seen by
		// every later caller.
		return propertyNames ;
	}


    //
    //  Main routine for stand alone testing
    //
    public static void main ( String args[] ) {
      HDSProbe  probe = new HDSProbe();
	  Properties p = null;

	  probe.verbose = true;

      String subnet = args[0];

      Iterator plist = probe.probe( subnet );
      while (plist.hasNext()) {
		  p = (Properties)plist.next();
		  if( probe.verbose )
			p.list(System.out);
      	}

      System.exit(0);
      }
}
