package com.sun.jade.device.array.hds.service;

import com.sun.jade.device.util.GUIDGenerator;
import com.sun.netstorage.mgmt.esm.logic.discovery.api.Probe;
import com.sun.netstorage.mgmt.esm.logic.discovery.api.ProbeResult;
import com.sun.netstorage.mgmt.esm.logic.discovery.impl.SNMPProbe;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Properties;

/**
 * 'Introductory' Probe of HDS RAID Arrays via FCP Targets of Servers
 * (HDS dual controllers each present a FCP Target to any Interface Broker)
 */
public class HDSIBProbe implements Probe {

  private Properties probeProps;
	public static final String sccs_id = "@(#)HDSIBProbe.java"+"	"+"@(#)HDSIBProbe.java	1.7 06/19/03 SMI";

  // Plugin Contract Implementation

  public HDSIBProbe(Properties config) {
      // The configuration is only passed on: to the HDSOOBProbe sub-probe and to most returned
      // ProbeResults.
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

        //#################################################################
        // STEP 1: SINGLE DEVICE SELECTION
        //#################################################################

        // Filter out devices based on VendorId and ProductId
        String sVendorId  = pProps.getProperty("RHBA.FCPTARGET.VendorId");
        String sProductId = pProps.getProperty("RHBA.FCPTARGET.ProductId");
        // Only targets whose vendor starts with HITACHI and whose product starts with OPEN-L get
        // past this check. A missing property counts as a mismatch, and a mismatch returns an
        // empty result.
        if  ((sVendorId != null) && sVendorId.startsWith("HITACHI")
            &&
            (sProductId != null) && sProductId.startsWith("OPEN-L")) {

            // Let this Device through

        } else {
            // Don't create service for this device
			return new ProbeResult(probeProps, result);
        }

        //#################################################################
        // STEP 2: DEVICE IDENTIFICATION
        //#################################################################

        String sPortWWN    = pProps.getProperty("RHBA.FCPTARGET.PortWWN");
        String sIPAddress  = pProps.getProperty("RHBA.FCPTARGET.IpAddress");
        String sSystemId   = pProps.getProperty("RHBA.FCPTARGET.SystemId");

        // This node comes from the FCP target properties alone. It is both the input to the SNMP
        // probe and the fallback result.
        Properties currentResultProps = new Properties();		// Single, T1 service node
		currentResultProps.setProperty("type", "hds");
		if (sPortWWN != null) {
		    currentResultProps.setProperty("wwn", sPortWWN);
		}
		if (sSystemId != null) {
		    currentResultProps.setProperty("logicalName", sSystemId);
		    currentResultProps.setProperty("name",sSystemId);
		    currentResultProps.setProperty("name.ib",sSystemId);
		}
		currentResultProps.setProperty("VENDOR", "Sun");
	    String strModel = "9900";
		// The model comes from the system ID prefix: 0450 gives 9980, 0400 gives 9960, 0401 gives
		// 9910, and anything else gives 9900.
		try {
          if(sSystemId.startsWith("0450")) {
	  		  strModel = "9980";
          } else if(sSystemId.startsWith("0400")) {
	  		  strModel = "9960";
          } else if(sSystemId.startsWith("0401")) {
	  		  strModel = "9910";
          } else {
	  		  strModel = "9900";
          }
        } catch (NullPointerException npe) {
	  		strModel = "9900".concat(strModel);
	    }
		currentResultProps.setProperty("MODEL", "StorEdge " + strModel);

		// Obtain serial number for this RHBA-reported System ID
		String sSerialNumber = sSystemId;
		// The serial number is the system ID after its first four characters, read as hex and
		// written in decimal. For example, "04501A2B" becomes "1A2B", which becomes "6699". An ID
		// shorter than four characters is kept whole. A part that is not valid hex is kept
		// unparsed.
		try {
		    sSerialNumber = sSystemId.substring(4);
		} catch (IndexOutOfBoundsException iobe) {
		} catch (NullPointerException npe) {
		}
		try {
			sSerialNumber = Integer.valueOf(sSerialNumber, 16).toString();
		} catch (NumberFormatException nfe) {
		}

        // GUID Assignment
		currentResultProps.setProperty(
		    "GUID", GUIDGenerator.generateGUID("array","sun", strModel,"sn", sSerialNumber));
		long lIBSearchId = (System.currentTimeMillis());
		currentResultProps.setProperty("search.ib",""+lIBSearchId);

		// Resolve RHBA-reported IP address of FCP Target to
        // Probe with an SNMP->HDSOOBProbe next
        boolean  bProbeSNMP = true;
		// The SNMP re-probe runs only when an IP address is present. A null or empty address falls
		// back to the FCP target node.
		if (sIPAddress != null && (!"".equals(sIPAddress))) {
			try {
    			// On success, ipno holds the numeric address and ip holds the host name. If the
    			// address cannot be resolved, ip keeps the raw string and ipno stays unset.
    			InetAddress address = InetAddress.getByName(sIPAddress);
    			currentResultProps.setProperty("ipno", address.getHostAddress());
    		    currentResultProps.setProperty("ip", address.getHostName());
			} catch (UnknownHostException uhe) {
			    currentResultProps.setProperty("ip", sIPAddress);
			}

        //#################################################################
        // STEP 3: SNMP PROBE SELECTION (re-probe +MIB II/III)
        //#################################################################
            SNMPProbe  sprobe = new SNMPProbe();
            // Designate the HDSIBProbe 'single procedure' (certain)
            sprobe.addSubProbe(new HDSOOBProbe(probeProps), sprobe.getName(), "ANY");

            // Designate the 'SubProbe list'
            ProbeResult  subresults = sprobe.probe(currentResultProps);
            Iterator hdsNodes = subresults.getDevices().iterator();

            // Process the 'SubProbe list' procedures
            if (hdsNodes.hasNext()) {
                // 1..n device(s) accepted by RSM selection criteria.
                Properties resultProps;
		        while (hdsNodes.hasNext()) { // expect n==1
		            resultProps = (Properties) hdsNodes.next();

                    // put common properties in subprobe result
			        long lSearchId = (System.currentTimeMillis());
                    resultProps.setProperty("search.ib",""+lSearchId);
                    resultProps.setProperty("search.oob",""+lSearchId);
                    if (sSystemId != null) {
                        resultProps.setProperty("name.ib",sSystemId);
                    }
		            result.add(resultProps);
		        }
		        return new ProbeResult(pProps, result);
            } else {
                // 0 devices accepted by RSM selection criteria;
                // fall back to the FCP Target properties
                bProbeSNMP = false;
		    }

        } else {
            // No IP address provided for the FCP Target;
            // fall back to the FCP Target properties
            bProbeSNMP = false;
        }
        // This is reached only when no SNMP node was accepted, so the result holds exactly the FCP
        // target node, if it has a system ID (else the generic probe takes the target).
        if  (bProbeSNMP != true && sSystemId != null) {
            result.add(currentResultProps);
        }
		return new ProbeResult(probeProps, result);
	}

    public static void main(String[] args){
		HDSIBProbe HDSprobe = new HDSIBProbe(new Properties());

		Properties pProps = new Properties();
		// an FCP target of host agent data: the array's address and, optionally, its system ID
		// and port WWN (by default those of the device stand-in's array)
		pProps.setProperty("RHBA.FCPTARGET.IpAddress", args[0]);
		pProps.setProperty("RHBA.FCPTARGET.SystemId", args.length > 1 ? args[1] : "04501A2B");
		pProps.setProperty("RHBA.FCPTARGET.PortWWN",
		    args.length > 2 ? args[2] : "50060e8000000001");
		pProps.setProperty("RHBA.FCPTARGET.VendorId", "HITACHI");
		pProps.setProperty("RHBA.FCPTARGET.ProductId", "OPEN-L");
		ProbeResult result = HDSprobe.probe(pProps);

		if (result != null ) {
		    System.out.println(result.toString());
		}
		System.exit( 0 );
    }
}
