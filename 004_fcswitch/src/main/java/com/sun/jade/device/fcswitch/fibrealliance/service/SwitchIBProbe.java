package com.sun.jade.device.fcswitch.fibrealliance.service;

import com.sun.jade.device.fcswitch.util.inband.InbandDataParser;
import com.sun.jade.device.util.GUIDGenerator;
import com.sun.jade.util.locale.LocalizedString;
import com.sun.jade.util.log.Report;
import com.sun.jade.util.unittest.UnitTest;
import com.sun.netstorage.mgmt.esm.logic.discovery.api.Probe;
import com.sun.netstorage.mgmt.esm.logic.discovery.api.ProbeResult;
import com.sun.netstorage.mgmt.esm.logic.discovery.impl.SNMPProbe;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A probe class used by mainly Inband Discovery code to discover switches
 * connected through Inband
 */
//OOB Probe have to be called inside the probe to get Properties of switches
//having both OOB and Inband.

public class SwitchIBProbe implements Probe {
    private static final String SNMP_URL = "snmp://";
    private static final String HTTP_URL = "http://";
    private static final String ZERO_IP = "0.0.0.0";
    private static final String COMMA = ",";

    private Properties probeProps;
    private String     inbandDiscoveryEnabled;

    public static final String sccs_id = "@(#)SwitchIBProbe.java\t1.11 09/12/03 SMI";

    public SwitchIBProbe(Properties props) {
	this.probeProps = props;
	// always initialize
	this.inbandDiscoveryEnabled = probeProps.getProperty("INBAND_DISCOVERY_ENABLED");	
    }

    /* 
     * The input from IB adaptor (IE) is retrieved from
     * IE properties and it is looked for a comma separated 
     * list of IPAddresses, and only the first IP Address whose
     * OOB probe returns devices will be used
     */

    public ProbeResult probe(Properties props) {
	ArrayList     devices    = new ArrayList();	
	String        ieAddress = props.getProperty("RHBA.IE.Address");	

	// If the OOB Address Exists then get the OOB Properties
	if(ieAddress != null) {	    
	    SNMPProbe snmpP = new com.sun.netstorage.mgmt.esm.logic.discovery.impl.SNMPProbe();
	    SwitchOOBProbe sOP = new SwitchOOBProbe(probeProps);
	    // StringTokenizer skips empty tokens, so "a,,b" yields two addresses.
	    StringTokenizer st = new StringTokenizer(ieAddress, COMMA);

	    //Add OOB Probe for the subprobe
	    snmpP.addSubProbe(sOP, snmpP.getName(), "ANY");

	    // iteratively pick up the OOB address
	    while(st.hasMoreTokens()) {
		String address = st.nextToken();
		String ipAddress = getIpAddress(address);

		if (ipAddress != null) {
		    try {
			Properties oobProps = new Properties();

			InetAddress addrs = InetAddress.getByName(ipAddress);
			oobProps.setProperty("ip", addrs.getHostName());
			oobProps.setProperty("ipno", addrs.getHostAddress());
			oobProps.setProperty("timeout","30");

			ProbeResult pR     = snmpP.probe(oobProps);

			/* Any failure while probing or reading the result
			 * is handled by the try..catch block.
			 */
        		Iterator it = pR.getDevices().iterator();

			/* Need to iterate to determine if OOB was succeesful.
			 */

			if(it.hasNext()) {
                             // OOB was successful; go ahead and add the devices
                             // which will be returned if this ip address was good!
        		    while (it.hasNext()) {
       		 	        Properties dev = (Properties)it.next();
        	                // Taken per device. Both searches are stamped so the device counts as
        	                // found by OOB and inband.
        	                long sT = System.currentTimeMillis(); 
				// Both search timestamps get the same value
		                dev.setProperty("search.ib", "" + sT);
                	        dev.setProperty("search.oob", "" + sT);

				devices.add(dev);
			    }
	  		    // Just return if you find a valid one! Return all
			    return new ProbeResult(props, devices);
			}
		    } catch (Exception e) { 
                        // If OOB fails try with another address
			e.printStackTrace();
			Report.error.log("Error probing " + address, e); 
                    }
		}
	    }
	} 

	// A missing RHBA.IE.WWN makes the collector constructor throw, and probe does not catch it.
	if ("yes".equalsIgnoreCase(this.inbandDiscoveryEnabled)) {
	    Properties devProps = 
		(new IBProbeDataCollector(props)).getDeviceProperties();

	    if (devProps.size() > 0) {
		long sT = System.currentTimeMillis();
		// Inband-only devices get just the search.ib stamp.
		devProps.setProperty("search.ib", "" + sT);
		devices.add(devProps);
	    }
	}

	// Either OOB failed, IB generated 'something', or
	// InbandDiscovery disabled
	return new ProbeResult(props, devices);
    }
                                                                             
    public String getName() {
	return "switch";
    }

    /**
     * Retrieves IP Address from the incoming string in the form
     * of snmp://nnn.nnn.nnn.nnn or snmp://nnn.nnn.nnn.nnn/
     * or snmp://nnn.nnn.nnn.nnn:161 (or the same with http://).
     * @param in the incoming string to be parsed
     * @return IP Address or null if it fails to find one or finds 0.0.0.0.
     */
    private static String getIpAddress(String in) {
        if (in == null) {
            return null;
        }

        String result = getIpAddress(in, SNMP_URL);
        if (result == null) {
            result = getIpAddress(in, HTTP_URL);
        }

        if (ZERO_IP.equalsIgnoreCase(result)) {
            result = null;
        }

        return result;
    }

    /**
     * Retrieves IP Address from the incoming string in the form
     * of prefix + nnn.nnn.nnn.nnn, prefix + nnn.nnn.nnn.nnn/ or 
     * prefix + nnn.nnn.nnn.nnn:161.
     * @param in the incoming string to be parsed
     * @param prefix the URL prefix to look for
     * @return IP Address or null if it fails to find the correct
     * pattern
     */
    private static String getIpAddress(String in, String prefix) {
        int index;
        // The prefix may sit anywhere in the string, so leading spaces are accepted. The match is
        // case-sensitive.
        if ((index = in.indexOf(prefix)) < 0) {
            return null;
        }
        // Everything after the prefix
	String result = in.substring(index + prefix.length());

        if ((index = result.indexOf("/")) > 0) {
            result = result.substring(0, index);
        }

        if ((index = result.indexOf(":")) > 0) {
            result = result.substring(0, index);
        }

        // The result is not checked to be an address; it may be a host name or empty.
        return result;
    }

    /**
     * Implements InbandSwitchVendor only to use the vendor names unqualified.
     */
    private class IBProbeDataCollector implements InbandSwitchVendor {
	private Properties deviceProps;

	private Properties prp;

	private String ibWWN;
	private String fabricName;

	private static final String DEFAULT_VENDOR = "Unknown";
	private static final String DEFAULT_MODEL  = "Fibre Channel Switch";

	/**
	 * constructor
	 */
	public IBProbeDataCollector(Properties prp) throws IllegalArgumentException {		
	    this.prp = prp;
	    ibWWN = prp.getProperty("RHBA.IE.WWN");

	    // Set the WWN of the device from IE Props 
	    if (ibWWN == null) {
		// The WWN keys both the wwn property and the GUID, so there is no device without it.
		throw new IllegalArgumentException("Invalid WWN passed to IB Probe");
	    }

	    // Fabric Name got from IE Properties
	    fabricName = prp.getProperty("RHBA.IE.FabricName");
	    
	    if (fabricName == null) {
		// A missing fabric name only warns, and FabricName is left out.
		Report.warning.log("Invalid fabric name (Inband) for switch " + ibWWN);
	    }

	    // prp was already dereferenced above, so this is true whenever it is reached.
	    if (this.prp != null) {
		deviceProps = new Properties();
		setDeviceProperties(this.prp, deviceProps);
	    }
	}

	/**
	 * Gets all the Properties from the IE Properties
	 */
	private void setDeviceProperties(Properties in, Properties out) {
    	    String ibVendor, ibModel;
	    String ibFirmware, ibLogicalName;
	    String ibPh = null; 
	    String wwnList = null;
	    java.util.Iterator itr = null;

	    if (ibWWN != null) {
		out.setProperty("wwn", ibWWN);
		if (fabricName != null) {
		    out.setProperty("FabricName", fabricName);
		}
		ibLogicalName = in.getProperty("RHBA.IE.LogicalName");

		// No logical name, set the variable to "-"
		if (ibLogicalName == null) {
		    // "-" marks an absent value.
		    ibLogicalName = "-";
		}
		// Set the logical name to the parsed logical name
		out.setProperty("logicalName", ibLogicalName);
		// named by its WWN, as the out-of-band probe names a switch
		out.setProperty("name", ibWWN); 
		out.setProperty("type", "switch");

		ibFirmware = in.getProperty("RHBA.IE.ReleaseCode");
		if (ibFirmware == null) {
		    ibFirmware = "-";
		}
		out.setProperty("FirmwareVersion", ibFirmware);

		ibModel = in.getProperty("RHBA.IE.ModelName");

		if (ibModel == null) {
		    ibModel = DEFAULT_MODEL;
		}

		out.setProperty("MODEL", ibModel);	    

		ibVendor = in.getProperty("RHBA.IE.VendorName");

		if (ibVendor == null) {
		    ibVendor = DEFAULT_VENDOR;
		}

		out.setProperty("VENDOR", ibVendor);

		String ibVendorStr = getVendorProperty(ibVendor);

		// The GUID is built from the vendor string of the switch model bundle
		String ibGuid = GUIDGenerator.generateGUID("fc-switch", 
		    ((ibVendorStr != null) ? ibVendorStr : DEFAULT_VENDOR), "wwn", ibWWN);

		out.setProperty("GUID", ibGuid);

		itr = getSwitchOnlinePortWWNList(ibWWN);

                // Nulls are skipped. For example, "A,B," has its trailing comma removed and
                // becomes "A,B". With no online ports, wwnList is not set.
                while (itr.hasNext()) {
                    ibPh = (String)itr.next();

                    if (ibPh != null) {
                        if (wwnList == null) {
                            wwnList = ibPh + COMMA;
                        } else {
                            wwnList = wwnList + ibPh + COMMA;
                        }
                    }
                }

		if (wwnList != null) {
		    wwnList = wwnList.trim();
		    wwnList = wwnList.substring(0, wwnList.length()-1);
		    
		    out.setProperty("wwnList", wwnList);
		}
	    }
	}

	/**
	 * returns the Properies of the IB Discovered device
	 */
	public Properties getDeviceProperties() {
	    return deviceProps;
	}

    /**
     * Creates an Inband Data Parser object for getting
     * switch online port wwn's. Also helps in unit testing
     */
	private Iterator getSwitchOnlinePortWWNList(String wwn) {
	    InbandDataParser ibdP = new InbandDataParser(wwn);

	    return ibdP.getSwitchOnlinePortWWN();
	}
	
	/*
	 * Looks up the vendor string for the vendor name
	 * in the switch model resource bundle
	 */

	private String getVendorProperty(String ibVendor) {
	    // Builds the key "vendor.N" with N from 0 to 5; 0 means no known vendor matched.
	    String vendorStr = "vendor." + getSwitchModelInt(ibVendor);
	    LocalizedString swVendor = new LocalizedString("com.sun.jade.device.fcswitch.fibrealliance.service.resource.SwitchModel",
		vendorStr.trim(), DEFAULT_VENDOR);
	    return swVendor.getString();
	}

	/**
	 * These are case-insensitive substring matches, and the first hit wins. "Sun" is tested before
	 * "QLogic", so a name containing both maps to 1. Any exception gives 0.
	 */
	private int getSwitchModelInt(String ibVendor) {
	    int result = 0;

	    try {
		Pattern p;
		Matcher m;
		
		p = Pattern.compile(SUN, Pattern.CASE_INSENSITIVE);
		m = p.matcher(ibVendor);
		
		if (m.find(0)) {
		    result = 1;
		} else {
		    p = Pattern.compile(QLOGIC, Pattern.CASE_INSENSITIVE);
		    m = p.matcher(ibVendor);
		    
		    if (m.find(0)) {
			result =  2;
		    } else {
			p = Pattern.compile(BROCADE, Pattern.CASE_INSENSITIVE);
			m = p.matcher(ibVendor);
			
			if (m.find(0)) {
			    result = 3;
			} else {
			    p = Pattern.compile(MCDATA, Pattern.CASE_INSENSITIVE);
			    m = p.matcher(ibVendor);
			    
			    if (m.find(0)) {
				result = 4;
			    } else {
				p = Pattern.compile(INRANGE, Pattern.CASE_INSENSITIVE);
				m = p.matcher(ibVendor);
				
				if (m.find(0)) {

				    result = 5;
				}
			    }
			}		
		    }
		}
	    } catch (Exception e) {
		// Do nothing
	    }

	    return result;   	
	}
    }

    public static class Test extends UnitTest {

	public void test_getIpAddress() {
	    final String URL1 = "snmp://12.34.56.78";
	    final String URL2 = "snmp://12.34.56.78/";
	    final String URL3 = " snmp://12.34.56.78";
	    final String URL4 = "http://12.34.56.78";
	    final String EXP  = "12.34.56.78";
	    final String URL5 = "snmp://12.34.56.78:161";
	    final String URL6 = "snmp://0.0.0.0";

	    assertEquals(EXP, getIpAddress(URL1));
	    assertEquals(EXP, getIpAddress(URL2));
	    assertEquals(EXP, getIpAddress(URL3));
	    assertEquals(EXP, getIpAddress(URL5));
	    assertNull(getIpAddress(URL6));
	}
    }

    /**
     * Used as regular expressions, so these must stay free of regex metacharacters.
     */
    protected static interface InbandSwitchVendor {
	static final String QLOGIC   = "QLogic";
	static final String BROCADE  = "Brocade";
	static final String MCDATA   = "MCDATA";
	static final String SUN      = "Sun";
	static final String INRANGE  = "Inrange";
    }
}
