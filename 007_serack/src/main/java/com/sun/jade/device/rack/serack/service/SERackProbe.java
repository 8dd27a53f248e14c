package com.sun.jade.device.rack.serack.service;

import com.sun.jade.apps.discovery.Probe;
import com.sun.jade.device.rack.serack.io.SERackTokenList;
import com.sun.jade.util.log.Report;
import com.sun.jade.device.protocol.agent.HTTPConnection;
import com.sun.jade.device.protocol.agent.HTTPException;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * An SERackProbe is a Probe that knows how to discover StorADE Racks
 */ 
public class SERackProbe implements Probe {

    /** A constant for the probe type. */
    private static String probeType = "seracks";

    /** A constant for the array of property names. */
    private static String[] propertyNames = { "model", "ip", "port", "deviceKey" };

	/** A constant for the secure http port. */
	private static final int securePort = 7443;
	
	/** A constant for the standard http port. */
	private static final int standardPort = 7654;

    /** Standard ids */
    public static final String sccs_id = "@(#)SERackProbe.java\t1.0 05/24/02 SMI";

    /**
     * Default constructor.
     */
    public SERackProbe() {}

    /**
     * This method takes the specified target and returns an iterator of
     * Properties objects that each represent a device found at the target.
     *
     * @param t a target for the probe, optionally followed by "/" and the
     * number of consecutive addresses to probe
     * @return an <code>Iterator</code> over <code>Properties</code>
     * objects describing the devices found, or null if the host is unknown
     */
    public Iterator probe(String t) {
		
		// set default range to 1
		int range = 1;
		int i = t.indexOf('/');
		String target = t;
		String tHost = t;
		int j = 0;
		if (i > 0) {
		    tHost = t.substring(0, i);
		    range = Integer.parseInt( t.substring(i+1));
		}
		InetAddress tInet = null;
		try {
			tInet = InetAddress.getByName(tHost);			
		} catch (java.net.UnknownHostException e) {
			// Callers must handle null for an unresolvable host; otherwise the result is an
			// iterator that may be empty.
			return null;
		}

		// Only the first four bytes are used, so the address is treated as IPv4.
		byte[] tAddr = tInet.getAddress();
		ArrayList entries = new ArrayList();

		for (j=0; j<range; j++) {
			String iAddr = getIpAddr(tAddr);
			ArrayList devEntries = getBaseProperties(iAddr);
			if (devEntries != null && devEntries.size() > 0) {
				entries.addAll(devEntries);
			}
			// increment address for next lookup
			nextIpAddr(tAddr);
		}
			
		return entries.iterator();
	}

    /**
     *  This method takes the specified target and returns a list of
     *  Properties objects that each represent a device found at the
     *  target.
     *
     *  @param target an address to probe
     *  @return arraylist of properties describing the serack found at target,
     *  or null on a communication error
     */
	private ArrayList getBaseProperties(String target) {
 		
		ArrayList devEntries = new ArrayList();
        String devList = null;
        String list = null;
        HTTPConnection conn = null;
        // 7443 is tried first; 7654 is tried only when that attempt throws HTTPException. Other
        // exceptions are logged and leave list null.
        int port = securePort;
        
        // 
        // issue the dataReport request
        try {
            try {
                conn = new HTTPConnection(target, port);
                list = conn.get(HTTPConnection.DISCO_LIST);
            } catch (HTTPException e) {
                try {
                    port = standardPort;
                    conn = new HTTPConnection(target, port);
                    list = conn.get(HTTPConnection.DISCO_LIST);
                } catch (Exception e2) {
                    Report.debug.log("RACK_DISCOVERY", "Exception from the non secure attempt (discovery) " +
	            	e2.toString());
                }
            } catch (Exception e) {
                Report.debug.log("RACK_DISCOVERY", "Exception from the secure attempt (discovery) " +
	            e.toString());            	
            }
            if (list != null) {
                SERackTokenList dataReport = 
                    new SERackTokenList(list);
                String agentVersion = dataReport.getStringValue("agent.0","agent_version");
                if (agentVersion != null) {
                    String version = 
                        agentVersion.substring(0,3);
                    try {
                        // The version gate is the same as SERackOOBProbe.isStorAdeInstalled: the
                        // first three characters must parse to 2.2 or more, and solution_model
                        // must be present.
                        if (Float.parseFloat(version) >= 2.2F &&
                    		dataReport.getStringValue("agent.0", "solution_model") != null)
                            devList = conn.get(HTTPConnection.LIST_REQUEST);
                    } catch (NumberFormatException e) {
                        Report.error.log("StorAde agent version " + version + " is not a number");
                    }
                }
            }
        } catch (HTTPException e) {
            // A failure here, including the device list request, returns null instead of an empty
            // list.
            return null;
        } catch (IOException e) {
	    return null;
        }


        
        // if we got a list scan the entries
        if (devList != null) {
            String key = scanList(devList);
            Properties devProps = null;
            try {
                // A reverse lookup replaces the numeric address with a host name when one is
                // found, so "ip" may hold a name.
                target = InetAddress.getByName(target).getHostName();
            } catch (java.net.UnknownHostException e) {
            }
            if (key != null) {
                devProps = new Properties();
                devProps.setProperty("ip", target);
                devProps.setProperty("port", Integer.toString(port));
                devProps.setProperty("deviceKey", key);
                // The model is the text between the first ':' and the first '.' of the key. The
                // key must contain both, in that order.
                String model = key.substring((key.indexOf(":")+1), key.indexOf("."));
                devProps.setProperty("model", model);
                devEntries.add(devProps);
            }
        }
		return devEntries;		
	}
	
    /**
     * This method takes the list returned from the 'List' command
     * at an array's http port  and scans through it looking for a 
     * name-value pair that indicates that this is a device we can 
     * create a proxy for
     *
     * @param list The result from the List command of an httpd
     * @return the name in the name's value pair
     */
    private String scanList(String list) {
        
        String key = null;
        int index = 0;
        int lastindex = 0;
        
        // wrap index exceptions in try block
        try {
            // Same rule as SERackOOBProbe.scanList: only newline-terminated lines are parsed, and
            // the first match wins.
            while (true) {
                // find the boundaries for the entry
                index = list.indexOf("\n", lastindex);
                key = parseEntry(list.substring(lastindex, index));
                if (key != null)
                    break;
                else 
                    lastindex = index + 1;
            }
        } catch (StringIndexOutOfBoundsException ignore) {}
        
        return key;
    }
    
    /**
     * Break apart the line returned from the 'List' command
     * at an array's http port and scans through it looking for a 
     * name-value pair that indicates that this is a device we can 
     * create a proxy for
     *
     * @param line The line from the List result
     * @return the name from the name-value pair if found
     */
    private String parseEntry(String line) {
        
        String key = null;
        StringTokenizer tokens = new StringTokenizer(line);
        if (tokens.countTokens() > 2) {
            /** the index of the token list */
            tokens.nextToken();
            String token = tokens.nextToken();
            String type = tokens.nextToken();
            if (type.startsWith("se"))
                key = token;
        }
        return key;
    }
  
    /** 
     * Retrieve the ip address.
     *
     * @param addr The array containing the address
     * @return The ip address
     */
  	private String getIpAddr(byte[] addr) {

 		String ipAddr = "";
 		int tmpAddr = 0;

 		for (int i=0; i<4; i++) {
 			// Masking with 0xFF turns signed bytes into 0-255; for example, the byte -1 prints as
 			// 255.
 			tmpAddr = addr[i]&0xFF;
 			ipAddr = ipAddr + tmpAddr;
 			if (i < 3) {
 				ipAddr = ipAddr + ".";
 			}
 		}
 		
 		return ipAddr;
 	}
 	
  	private void nextIpAddr(byte[] addr) {
			int tmpAddr = 0;
 			int i = 3;
 			tmpAddr = addr[i]&0xFF;
 			
 			if (tmpAddr==255) {
 				tmpAddr = 0;
 				addr[i] = (byte)tmpAddr;
 				
 				tmpAddr = addr[i-1]&0xFF;
 				if (tmpAddr == 255) {
 					tmpAddr = 0;
 				} else {
 					tmpAddr = tmpAddr + 1; 				
 				}
 				addr[i-1] = (byte)tmpAddr;
 				
 			} else {
 				tmpAddr = tmpAddr + 1;
 				addr[i] = (byte)tmpAddr;
 			}

 	}
	/**
	 * Returns the probe type.
     * @return probe type.
	 */
	public String getProbeType() {
		return probeType;
	}
	
	/**
	 * Returns an array of property names.
	 * @return array of property names.
	 */
	public String[] getProbeProperties() { 
		// The shared static array is returned as it is, so callers must not modify it.
		return propertyNames;
	}

    /**
     * A simple test driver.
     */
    public static void main(String [] args) {
        SERackProbe probe = new SERackProbe();
        // Probes exactly one address. main assumes the host resolves, since probe returns null
        // otherwise.
        String t = args[0] + "/1";
        Iterator toc = probe.probe(t);
		
        while (toc.hasNext()) {
            Properties entry = (Properties)toc.next();
            entry.list(System.out);
        }
    }
}
