/*
 * Turns an in-band Fibre Channel target, described by RHBA.FCPTARGET properties, into rack device
 * records, but only when the vendor starts with SUN and the product with SE6920 or SE6320. probe
 * builds a property set (model, WWN-based names and GUID, in-band timestamp) and resolves the
 * target's IP. It then hands that set to an SNMPProbe carrying an SERackOOBProbe sub-probe and
 * returns each device found, stamped with search times and the in-band name. The constructor's
 * properties are passed only to that sub-probe.
 */
package com.sun.jade.device.rack.serack.service;

import com.sun.jade.device.util.GUIDGenerator;
import com.sun.netstorage.mgmt.esm.logic.discovery.api.Probe;
import com.sun.netstorage.mgmt.esm.logic.discovery.api.ProbeResult;
import com.sun.netstorage.mgmt.esm.logic.discovery.impl.SNMPProbe;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Properties;

public class SERackIBProbe implements Probe {

    private Properties probeProps;
    public static final String sccs_id = "@(#)SERackIBProbe.java" +
            "\t@(#)SERackIBProbe.java\t1.11 08/12/03 SMI";


    public SERackIBProbe(Properties _p) {
	probeProps=_p;
    }

    public String getName() {
	return "serack";
    }

    /**
     * The result always wraps the input props; its device list stays empty for a non-matching
     * target, a missing IP, or when SNMP finds nothing.
     */
    public ProbeResult probe(Properties props) {
	LinkedList results = new LinkedList();
	String vendorId = props.getProperty("RHBA.FCPTARGET.VendorId");
	String productId = props.getProperty("RHBA.FCPTARGET.ProductId");

	if ( (vendorId != null) && vendorId.startsWith("SUN") && (productId != null) &&
	    (productId.startsWith("SE6920") || productId.startsWith("SE6320")) ) {

	    String systemId = props.getProperty("RHBA.FCPTARGET.SystemId");

	    String wwn = props.getProperty("RHBA.FCPTARGET.PortWWN");

			
		if ( wwn != null ) {
			// The uppercased WWN then feeds wwn, wwnList, name, logicalName and the GUID alike.
			wwn = wwn.toUpperCase();
		}
	    String ip = props.getProperty("RHBA.FCPTARGET.IpAddress");
	    
	    Properties additionalProductProps = new Properties();
	    additionalProductProps.setProperty("type", "serack");
		additionalProductProps.setProperty("VENDOR", "Sun");
		productId = productId.trim();
		additionalProductProps.setProperty("MODEL", "StorEdge "+productId);		
	    additionalProductProps.setProperty("wwn",wwn);
	    additionalProductProps.setProperty("wwnList",wwn);
	    additionalProductProps.setProperty("name",wwn);
	    additionalProductProps.setProperty("name.ib",systemId);
	    additionalProductProps.setProperty("logicalName",wwn);
	    additionalProductProps.setProperty("GUID", GUIDGenerator.generateGUID( "array", "sun", "hostid", wwn));
	    long curTimeInMillis = System.currentTimeMillis();
	    additionalProductProps.setProperty("search.ib",""+curTimeInMillis);
		
		// This check comes after the property set is built, so a null or empty IP drops that set
		// and yields an empty result.
		if ((ip==null) || "".equals(ip)) {
			// without an IP, this device is not useable from a management perspective.
			// bail now.
	    	return new ProbeResult(props, results);
		}

	    try {
		InetAddress ia = InetAddress.getByName(ip);
		// ipno gets the numeric address and ip the resolved host name; on lookup failure only ip
		// is set, to the raw string.
		additionalProductProps.setProperty("ipno",ia.getHostAddress());
		additionalProductProps.setProperty("ip",ia.getHostName());
	    } catch(UnknownHostException e) {
		// the address could not be resolved, so just use what we got passed in
		additionalProductProps.setProperty("ip",ip);
	    }
	    

		SNMPProbe predecessor = new SNMPProbe();
		// Add its subprobe
		predecessor.addSubProbe(new SERackOOBProbe(probeProps), 
			predecessor.getName(), "ANY"); 
	    
	    ProbeResult probeResult = predecessor.probe(additionalProductProps);

	    Iterator iterator = probeResult.getDevices().iterator();
	    if (iterator.hasNext()) {
		while (iterator.hasNext()) {
			Properties x = (Properties)iterator.next(); // x = oobProps already passed on from SNMPProbe
			// One timestamp per device is written to both search.ib and search.oob.
			long curTimeInMillis2 = System.currentTimeMillis();
			x.setProperty("search.ib",""+curTimeInMillis2);
			x.setProperty("search.oob",""+curTimeInMillis2);
			// set name.ib so this is ready
			x.setProperty("name.ib",systemId);
			results.add(x);
		    }
		    return new ProbeResult(props, results);
		}
	}

	return new ProbeResult(props, results);
    }

    /**
     * Runs the same SNMP and SERackOOBProbe chain on props as given, copying every device into a
     * new list without stamping.
     */
    private LinkedList rackProbe(Properties props) {
	LinkedList results = new LinkedList();
	SNMPProbe predecessor = new SNMPProbe();
		
	// add its subprobe
	predecessor.addSubProbe(new SERackOOBProbe(probeProps), 
		predecessor.getName(), "ANY"); 
	
	
	ProbeResult probeResult = predecessor.probe(props);
	
	Iterator iterator = probeResult.getDevices().iterator();
	while (iterator.hasNext()) {
		Properties x = (Properties)iterator.next();
		results.add(x);
	}

	
	return results;	
    }
}
