package com.sun.jade.device.rack.serack.service;

import com.sun.jade.device.rack.serack.io.SERackException;
import com.sun.jade.device.rack.serack.io.SERackTokenList;
import com.sun.jade.device.util.GUIDGenerator;
import com.sun.jade.util.log.Report;
import com.sun.netstorage.mgmt.esm.logic.discovery.api.Probe;
import com.sun.netstorage.mgmt.esm.logic.discovery.api.ProbeResult;
import com.sun.jade.device.protocol.agent.HTTPConnection;
import com.sun.jade.device.protocol.agent.HTTPException;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.LinkedList;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * An SERackOOBProbe is a Probe that knows how to discover a Sun Storage 
 * Rack.
 */ 
public class SERackOOBProbe implements Probe {

	/** A constant for the "new" alternate secure port. */
	public static final int SECURE_PORT_1 = 6789;
	
	/** A constant for the secure http port. */
	public static final int SECURE_PORT = 7443;
	
	/** A constant for the standard http port. */
	public static final int STANDARD_PORT = 7654;
	
	/** A constant for the default timeout value. */
	public static final int DEFAULT_TIMEOUT = 10;
	
	/** A constant for the system description we are checking for. */
    public static final String SYS_DESCRIPTION = "Sun StorEdge Solution";
	
	/** A constant for the generic system description we are checking for. */
    public static final String GENERIC_DESCRIPTION = "Sun SNMP Agent";

    public static final String SERACK_TYPE = "serack";

    private static final int SA_TYPE = 0;
    private static final int DEVICE_MODEL = 1;
    private static final int HOSTID = 2;

    /** tokens used to find devices in dataReport tokenList **/
    private static final String T3		= "t3";
    private static final String VE		= "ve";
    private static final String SWITCH	= "switch";
    private static final String SWITCH2	= "switch2";
    private static final String DSP	    = "dsp";
    /** Device type of the internal 6120 tray. */
    private static final String INTERNAL_6120 = "6120";

	/** Constants that identify the various storage solution models. */
    private static final String MODEL_3910	= "3910";
    private static final String MODEL_3960	= "3960";
    private static final String MODEL_3900SL	= "3900SL";
    private static final String MODEL_6910	= "6910";
    private static final String MODEL_6960	= "6960";	
    private static final String MODEL_6320	= "6320";
    private static final String MODEL_6920	= "6920";

    /** The Properties object for this Probe. */
    private Properties probeProps;

    /** The system description detected by this probe. */
    private String description;

    /** Whether or not to check for a generic system description. */
    private boolean genericDescr;

    /** Standard strings id */
    public static final String sccs_id = "@(#)SERackOOBProbe.java\t1.2 04/17/03 SMI";

    /**
     *  Product constructor which creates a new SERackOOBProbe based on
     *  the supplied Properties object.
     *
     *  @param pProperties <code>Properties</code> required to support this
     *  probe.
     */
    public SERackOOBProbe(Properties pProperties) {
        probeProps = pProperties;
        
        description = pProperties.getProperty("sysDescr");
        if (description == null || description.length() == 0)
            description = SYS_DESCRIPTION;

        String eval = pProperties.getProperty("match");
        
        if ("generic".equals(eval)) {
            genericDescr = true;
        } else {
            genericDescr = false;
        }
    }

    /**
     *  Return the name of this Probe.
     */
    public String getName() {
        return SERACK_TYPE;
    }

    /**
     *  This method takes the specified target and returns a probe result
     *  containing a LinkedList of entries.  Each entry is a Properties
     *  object containing the relevant information for a device to
     *  create a proxy for that subsequently allows interaction with
     *  that device.
     *
     *  @param target Properties containing the probe target
     *
     *  @return <code>ProbeResult</code> containing the
     *  list of <code>Properties</code> describing the products found.
     */
    public ProbeResult probe(Properties target) {

        // Entries stay in discovery order, and an empty list is still wrapped in a ProbeResult
        // rather than returning null.
        LinkedList devEntries = new LinkedList();
        String ip = target.getProperty("ip");
        String ipNo = target.getProperty("ipno");
        String to = target.getProperty("timeout");
        int timeout = DEFAULT_TIMEOUT;
        // A missing "timeout" gives null, which makes parseInt throw NumberFormatException; that
        // and any non-numeric value fall back to DEFAULT_TIMEOUT.
        try {
            timeout = Integer.parseInt(to);
        } catch (Exception ignore) {
            timeout = DEFAULT_TIMEOUT;
        }

        // if we don't have an ipno, we need to look it up
        if (ipNo == null) {
            // If the lookup fails, ipNo stays null and getDevProps connects by the name in ip
            // instead.
            try {
                ipNo = InetAddress.getByName(ip).getHostAddress();
            } catch (UnknownHostException ignore) {}
        }

        // Without an SNMP system description nothing is probed and the result is empty.
        String sysDescr = target.getProperty("snmp.sysDescr");
        if (null != sysDescr) {
            // Both checks are prefix matches. The configured description wins, and only then does
            // the generic description apply, which also needs an HTTP check for a StorAde agent.
            if (sysDescr.startsWith(description)) {
                Properties devProps = getDevProps(ip, ipNo, timeout);
                if (devProps != null)
                    devEntries.add(devProps);
            } else if (genericDescr &&sysDescr.startsWith(GENERIC_DESCRIPTION)) {
                if (isStorAdeInstalled(ip, ipNo, timeout)) {
                    Properties devProps = getDevProps(ip, ipNo, timeout);
                    if (null != devProps) {
                        devEntries.add(devProps);
                    }
                }
            }
        }

        return new ProbeResult(probeProps, devEntries);

    }

    /**
     * This method obtains the device key for the array and then gets
     * the array's report to finish obtaining all the information
     * needed for the props.
     *
     * @param ip The ip address for the device
     * @param ipNo The printable dot notation for the ip address
     * @param timeout Net timeout
     */
    private Properties
    getDevProps(String ip, String ipNo, int timeout) {
	
	int port = SECURE_PORT;
	String list = null;
        Properties devProps = null;
	HTTPConnection conn = null;

	// The numeric address is preferred for connecting; the host name is only used when no numeric
	// form is known.
	String addr = ipNo != null ? ipNo : ip;
        // 
        // issue the list request
        try {
	    // Ports are tried in order 6789 (https), 7443 (https), then 7654 (http). Any failure on
	    // 6789 moves on, but 7443 falls through to plain http only on HTTPException. Other
	    // exceptions are logged and end the attempt.
	    port = SECURE_PORT_1;
	    conn = new HTTPConnection(addr, port);
	    list = conn.get(HTTPConnection.LIST_REQUEST, timeout, "https");
        } catch (Exception e) {
	    try {
		port = SECURE_PORT;
		conn = new HTTPConnection(addr, port);
		list = conn.get(HTTPConnection.LIST_REQUEST, timeout, "https");
	    } catch (HTTPException e2) {
		try {
		    port = STANDARD_PORT;
		    conn = new HTTPConnection(addr, port);
		    list = conn.get(HTTPConnection.LIST_REQUEST, timeout, "http");
		} catch (Exception e3) {
		    Report.error.log("RACK_DISCOVERY", "Exception from the non secure attempt (discovery) " +
				     e3.toString());
		}
	    } catch (Exception e2) {
		Report.error.log("RACK_DISCOVERY", "Exception from the secure attempt (discovery) " +
				 e2.toString());
	    }
	}
        
        // if we got the list scan the entries
        if (list != null) {
            // port and conn hold whichever attempt produced the list. Both are reused below, so
            // the report comes from the same port and scheme.
            String key = scanList(list);
            if (key != null) {
                // keep track of the device, device type (model), and host id
                String model = null;
                String hostid = null;
                devProps = new Properties();
                if (ip != null)
                    devProps.setProperty("ip", ip);
                if (ipNo != null)
                    devProps.setProperty("ipno", ipNo);
                devProps.setProperty("port", Integer.toString(port));
                devProps.setProperty("deviceKey", key);
		devProps.setProperty("name", key);
		devProps.setProperty("name.oob", key);
		// The key is expected as "<type>:<model>.<hostid>", split at the first ':' and the first
		// '.'; for example, "a:6920.77" gives model "6920" and hostid "77".
		model = parseDeviceKey(key, DEVICE_MODEL);
                hostid = parseDeviceKey(key, HOSTID);
                devProps.setProperty("MODEL", "StorEdge " + model);
                devProps.setProperty("model.number", model);
                devProps.setProperty("VENDOR", "Sun");
                devProps.setProperty("type", "serack");
                // the report holds the wwns of the rack's devices
                SERackTokenList dataReport = getReport(conn, key);
                
		String wwnList = createWWNList(dataReport, model);
		devProps.setProperty("wwnList", wwnList);

		String guid = createGUID(dataReport, model, hostid);
		devProps.setProperty("GUID", guid);

                // Discovery time in epoch milliseconds, stored as a decimal string.
                long current = System.currentTimeMillis();
                String value = current + "";
                devProps.setProperty("search.oob", value);
            }
        }
        return devProps;
    }

    /**
     * Parse the device key for various items
     *
     * @param key The device key
     * @param flag SA_TYPE for the StorAde agent type, DEVICE_MODEL for
     * the device model, HOSTID for the host id
     * 
     * @return The requested part of the key, or null for an unknown flag.
     */
    private String parseDeviceKey(String key, int flag) {
	String parsedItem = null;
	if (key != null) {
	    // The key must contain a ':' and, after it, a '.'. Otherwise substring throws
	    // StringIndexOutOfBoundsException for SA_TYPE and DEVICE_MODEL.
	    int colon = key.indexOf(":");
	    int dot = key.indexOf(".");

	    switch (flag) {
	    case SA_TYPE:
		parsedItem = key.substring(0, colon);
		break;
	    case DEVICE_MODEL: 
		parsedItem = key.substring(colon + 1, dot);
		break;
	    case HOSTID:
		parsedItem = key.substring(dot + 1);
		break;
	    default:
		break;
	    }
	}
	return parsedItem;
    }

    /**
     * Test to see if StorAde is installed on the array. The assumption 
     * is that the generic check has found a sys description of
     * SUN SNMP Agent
     *
     * @param ip The printable ip address
     * @param ipNo The real ip address
     * @param timeout Net timeout
     * @return true if StorAde is installed.
     */
    private boolean isStorAdeInstalled(String ip, String ipNo, int timeout) {
	
	HTTPConnection socket;
	boolean is = false;
	String list = null;
	int port;

        // 
        // issue the list request
        try {
	    // Same port order as getDevProps. Here every failure, not only HTTPException, moves on to
	    // the next port.
	    socket = new HTTPConnection((ipNo != null) ? ipNo : ip, SECURE_PORT_1);
	    list = socket.secureGet(HTTPConnection.DISCO_LIST, timeout);
        } catch (Exception e) {
            try {
		socket = new HTTPConnection((ipNo != null) ? ipNo : ip, SECURE_PORT);
		list = socket.secureGet(HTTPConnection.DISCO_LIST, timeout);
            } catch (Exception e1) {
                try {
                    port = STANDARD_PORT;
                    socket = new HTTPConnection((ipNo != null) ? ipNo : ip, port);
                    list = socket.nonSecureGet(HTTPConnection.DISCO_LIST, timeout);
                } catch (Exception e22) {
                    Report.error.log("Exception accessing the discovery " +
			"list at " + ((ipNo != null) ? ipNo : ip) + " " + e22.toString());
		}
	    }
        }
        
        // if we got a list check the version
        if (list != null) {
            SERackTokenList dataReport = 
                new SERackTokenList(list);
            String agentVersion = dataReport.getStringValue("agent.0","agent_version");

            if (agentVersion != null) {
                // Only the first three characters are compared; "2.3.1" reads as 2.3 and passes. A
                // version shorter than three characters makes substring throw
                // StringIndexOutOfBoundsException, which is not caught here.
                String version = 
                    agentVersion.substring(0,3);
                try {
                    // An agent of 2.2 or later only counts if it also reports a solution_model.
                    if (Float.parseFloat(version) >= 2.2F &&
                        dataReport.getStringValue("agent.0", "solution_model") != null)
		        is = true;
                } catch (NumberFormatException e) {
                    Report.error.log("StorAde agent version " + version + " is not a number");
                }
            }
        }
        return is;
    }

    /**
     * create the WWN csv list
     *
     * @param dataReport The array report
     * @param model The device type 
     * @return The csv wwn list
     */
    private String createWWNList(SERackTokenList dataReport, String model) {
 
    	// The result is comma separated with no leading or trailing comma. Fibre Channel port WWNs
    	// come first, then the internal devices added for the model below.
    	StringBuffer sb = new StringBuffer();
    	
	if (dataReport != null) {
	    try {
		// If portTotal cannot be read, the exception skips all remaining steps and an empty string
		// is returned.
		int count = dataReport.getIntValue("portTotal");
		for (int i = 0;i < count;i++) {
		    String wwn = dataReport.getStringValue("fcPort." + i, "LocalPortWWN");
		    
		    if (wwn != null) {
			if (sb.length() > 0)
			    sb.append(",");
			sb.append(wwn);
		    }
		}
		// get the DSP wwns
		if (model.startsWith(MODEL_6920)) {
		    String rdacs = getWWNList(dataReport, DSP);
		    if (rdacs.length() > 0) {
			if (sb.length() > 0)
			    sb.append(",");
			sb.append(rdacs);
		    }		    
		}
		// 6910/6960 driver node WWNs are added to the wwn list
		if (model.startsWith(MODEL_6910) || model.startsWith(MODEL_6960)) {
		    String nodeWWN = getVicomWWNs(dataReport);
		    if (nodeWWN.length() > 0) {
			if (sb.length() > 0)
			    sb.append(",");
			sb.append(nodeWWN);
		    }
		}
		// 3900 has internal t3 trays.  We need to 
		// get the wwns of those
		if (model.startsWith(MODEL_3910) ||
		    model.startsWith(MODEL_3960) ||
		    model.startsWith(MODEL_3900SL)) {
		    String trays = getWWNList(dataReport, T3);
		    if (trays.length() > 0) {
			if (sb.length() > 0)
			    sb.append(",");
			sb.append(trays);
		    }
		}
		// 3910/6910 have internal switches. We add them.
		if (model.startsWith(MODEL_3910) ||
		    model.startsWith(MODEL_6910)) {
		    String switches = getWWNList(dataReport, SWITCH);
		    if (switches.length() > 0) {
			if (sb.length() > 0)
			    sb.append(",");
			sb.append(switches);
		    }
		}
		// 3960/6960 use the second switch type
		if (model.startsWith(MODEL_3960) ||
		    model.startsWith(MODEL_6960)) {
		    String switches = getWWNList(dataReport, SWITCH2);
		    if (switches.length() > 0) {
			if (sb.length() > 0)
			    sb.append(",");
			sb.append(switches);
		    }
		}
	    } catch (SERackException se) {
		Report.warning.log("Error getting count " + se.toString());
	    }
	}
	return sb.toString();
    }

    /**
     * Obtain the array's data report, the contents of which we need
     * to get some more props.
     * 
     * @param conn The http connection
     * @param devKey The array's device key
     * @return The array's report in the SERackTokenList format.
     */
    private SERackTokenList
    getReport(HTTPConnection conn, String devKey) {
	String report = null;
	SERackTokenList dataReport = null;
        String get =
            HTTPConnection.DATA_REQUEST + devKey;
        try {
            // Uses the single-argument get on the connection that already answered the list
            // request.
            report = conn.get(get);
            dataReport = 
                new SERackTokenList(report);
                    
        } catch (HTTPException e) {
            Report.error.log("RACK_DISCOVERY", "Exception accessing the report " + e.toString());
        } catch (IOException ioe) {
            Report.error.log("RACK_DISCOVERY", "Exception accessing the report " + ioe.toString());
        }
	return dataReport;
    }

    /**
     * Create a guid to use.
     *
     * @param dataReport The array's report in SERackTokenList format
     * @param model The device type
     * @param hostid The hostid of the array
     */
    private String
    createGUID(SERackTokenList dataReport, String model, String hostid) {
	
	// The host-id based GUID is the default. The two model groups below replace it with one
	// derived from the WWN of their first internal device.
	String guid = GUIDGenerator.generateGUID("array", "sun", "hostid", hostid);
	String wwn = null;

	// Some models use the wwn of their first internal device instead

	if (model.startsWith(MODEL_3910) ||
	    model.startsWith(MODEL_3960) ||
	    model.startsWith(MODEL_3900SL)) {
	    wwn = getFirstWWN(dataReport, T3);
	    guid = GUIDGenerator.generateGUID("array", "sun", "wwn", wwn);
	}

	if (model.startsWith(MODEL_6910) ||
	    model.startsWith(MODEL_6960)) {
	    wwn = getFirstWWN(dataReport, VE);
	    guid = GUIDGenerator.generateGUID("array", "sun", "wwn", wwn);
	}
	
	return guid;
    }

    /*
     * This method will return the first occurance of a particular device
     *
     * @param dataReport name value pair of this array's report.
     * @param type String that represents the device type we are looking for
     *
     * @return String that represents the first occurance of a particular device
     */
    private String getFirstWWN( SERackTokenList dataReport, String type ) {
	int count = 0;
	// This fixed default WWN is returned when the report is null, slotTotal cannot be read, or no
	// slot matches type.
	String wwn = new String("0000000000000000"); // used for default if never found

	if (dataReport == null)
	    return wwn;
	
	// We need to get the count of slots
	try {
	    count = dataReport.getIntValue("slotTotal");
	} catch (SERackException se) {
	    Report.warning.log("Error getting count " + se.toString());
	}

	// Parse out our devices for each model
	for ( int i = 0; i < count; i++ ) {
	    String name = dataReport.getStringValue("slot." + i, "dev-type");
	    // Device types are matched case-insensitively, and only the first matching slot is used.
	    if ( type.equalsIgnoreCase(name) ) {
		wwn = dataReport.getStringValue("slot." + i, "dev-wwn");
		break;
	    }
	}
	return wwn;
    }


    /**
     * This method will return a concated list of devices based on name
     *
     * @param dataReport name value pair of this array's report.
     * @return String the list of requested devicess separated by ,
     */
    private String getWWNList( SERackTokenList dataReport, String name ) {
	int count = 0;
	StringBuffer sb = new StringBuffer();
	
	// We need to get the count of slots
	try {
	    // A failed slotTotal read leaves count at 0, so an empty string is returned. dataReport
	    // must be non-null here.
	    count = dataReport.getIntValue("slotTotal");
	} catch (SERackException se) {
	    Report.warning.log("getWWNList, Error getting count " + se.toString());
	}

	// Parse out our devices for each model
	for ( int i = 0; i < count; i++ ) {
	    String device = dataReport.getStringValue("slot." + i, "dev-type");
	    // Slots without a dev-type are skipped.
	    if ( ( device != null ) && ( device.length() > 0 ) && (name.equalsIgnoreCase(device)) ) {
		String wwn = "";
		wwn = dataReport.getStringValue("slot." + i, "dev-wwn");
		if ( wwn != null && wwn.length() > 0 ){
		    if ( sb.length() > 0 )
			sb.append( "," );
		    sb.append(wwn);
		}
		// Trays of type t3 or 6120 can carry a second WWN in dev-wwn2, so each contributes up to
		// two entries.
		if ( device.equalsIgnoreCase(T3) || device.equalsIgnoreCase(INTERNAL_6120) ) {
		    wwn = "";
		    wwn = dataReport.getStringValue("slot." + i, "dev-wwn2");
		    if ( wwn != null && wwn.length() > 0 ){
			if ( sb.length() > 0 )
			    sb.append( "," );
			sb.append(wwn);
		    }		
		}
	    }
	}
	return sb.toString();
    }

    /**
     * This method will parse out installed driver node wwns
     *
     * @param dataReport name value pair of this array's report.
     * @return String the list of driver node wwns separated by ,
     */
    private String getVicomWWNs( SERackTokenList dataReport ) {
	int count = 0;
	
	// We need to get the count of slots
	try {
	    count = dataReport.getIntValue("slotTotal");
	} catch (SERackException se) {
	    Report.warning.log("Error getting count " + se.toString());
	}
	
	StringBuffer sb = new StringBuffer();

	for ( int i = 0; i < count; i++ ) {
	    // Comparing from the constant keeps a missing dev-type from causing a
	    // NullPointerException.
	    if ( VE.equalsIgnoreCase(dataReport.getStringValue("slot." + i, "dev-type")) ) {
		String temp = dataReport.getStringValue("slot." + i, "dev-wwn");
		if ( temp != null ) {
		    if ( sb.length() > 0 )
			sb.append( "," );
		    // WWNs from the report are rewritten before being listed; see mangleVicomWWN.
		    sb.append(mangleVicomWWN(temp));
		}
	    } 
	}

	return sb.toString();
    }

    /**
     * This method will mangle the vicom dashboard name.
     * The second character is replaced with a B.
     *
     * @param wwn The WWN as found by the dashboard
     * @return The mangled wwn
     */
    private String mangleVicomWWN( String wwn ) {
	String result = wwn;
	// Only values longer than two characters are changed; for example, "20001234" becomes
	// "2B001234". Shorter or null values are returned as they are.
	if (wwn != null && wwn.length() > 2) {
	    StringBuffer mangledWWN = new StringBuffer(wwn);
	    mangledWWN.replace(1, 2, "B");
	    result = mangledWWN.toString();
	}
	return result;
    }

    /**
     * Calculate the driver node wwn
     *
     * @param wwn The array's wwn
     * @return The driver node wwn.
     */
    private String createVicomNodeWWN( String wwn ) {
	String result = wwn;
	if (wwn != null && wwn.length() > 2) {
	    StringBuffer mangledWWN = new StringBuffer(wwn);
	    mangledWWN.replace(1, 2, "A");
	    result = mangledWWN.toString();
	}
	return result;
    }

    /**
     * Scan through the list looking for the first device key
     *
     * @param list The http result string
     * @return The first matching entry's device key
     */
    private String
    scanList(String list) {
        
        String wwn = null;
        int index = 0;
        int lastindex = 0;
        
        // wrap index exceptions in try block
        try {
            // Only lines ending in "\n" are examined. When no newline remains, indexOf returns -1
            // and substring throws; the catch ends the loop. A final line without a trailing
            // newline is therefore never parsed, and null is returned if no line matched.
            while (true) {
                // find the boundaries for the entry
                index = list.indexOf("\n", lastindex);
                wwn = parseEntry(
                    list.substring(lastindex, index));
                if (wwn != null)
                    break;
                else 
                    lastindex = index + 1;
            }
        } catch (StringIndexOutOfBoundsException ignore) {}
        
        return wwn;
    }

    /**
     * Check the entry, and then try snagging the device key.
     *
     * @param entry The line entry
     * @return The device key
     */
    private String 
    parseEntry(String entry) {
        
        String wwn = null;
        StringTokenizer tokens = new StringTokenizer(entry);
        // A line needs at least three whitespace-separated tokens. The first is skipped, the
        // second is the key, and the third must start with "se"; for example, "1 a:6920.77 serack"
        // yields "a:6920.77".
        if (tokens.countTokens() > 2) {
            /** the index of the token list */
            tokens.nextToken();
            String token = tokens.nextToken();
            String model = tokens.nextToken();
            if (model.startsWith("se"))
                wwn = token;
        }
        
        return wwn;
    }


    
    /**
     * A simple test driver.
     */
    public static void main(String [] args) {
        SERackOOBProbe probe = 
            new SERackOOBProbe(new Properties());
        Properties t = new Properties();
        t.setProperty("ip", args[0]);
	if (args.length > 1) {
	    int type = 0;
	    try {
		type = Integer.parseInt(args[1]);
	    } catch (NumberFormatException e){}
	    if (type == 0)
		t.setProperty("snmp.sysDescr", "Sun SNMP Agent, UltraAX-i2");
	    else
		t.setProperty("snmp.sysDescr", SERackOOBProbe.SYS_DESCRIPTION + " XXXX");
	} else {
	    t.setProperty("snmp.sysDescr", "Sun SNMP Agent, UltraAX-i2");
	}
        ProbeResult result = probe.probe(t);
        
        if (result != null) {
            String results = result.toString();
            System.out.println(results);
        }
        System.exit(0);
    }
}
