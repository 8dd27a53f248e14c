/*
 * Provides the shared SNMP path for the switch MIB readers. It resolves the switch address,
 * creates a peer for it, and turns a list of MIB object names plus an instance suffix into one GET
 * whose answers land in a HashMap the caller supplies. The session and MIB repository are static,
 * so all instances share them, and each constructor fetches them again. Subclasses add their OID
 * tables to that repository before calling getProperties. Uptime reads go through the same path
 * with sysUpTime.0 and cache the text in sysUpTime.
 */
package com.sun.jade.device.fcswitch.util.snmp;

import com.sun.jade.device.protocol.snmp.RFC1213_MIBOidTable;
import com.sun.jade.device.protocol.snmp.SingleSnmpSession;
import com.sun.jade.util.log.Report;
import com.sun.jade.util.unittest.UnitTest;
import com.sun.jdmk.snmp.SnmpOidTableSupport;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;

import javax.management.snmp.SnmpOid;
import javax.management.snmp.SnmpOidRecord;
import javax.management.snmp.SnmpStatusException;
import javax.management.snmp.SnmpString;
import javax.management.snmp.SnmpValue;
import javax.management.snmp.SnmpVarBind;
import javax.management.snmp.SnmpVarBindList;
import javax.management.snmp.manager.SnmpParameters;
import javax.management.snmp.manager.SnmpPeer;
import javax.management.snmp.manager.SnmpRequest;
import javax.management.snmp.manager.SnmpSession;

public class Generic_Mibsnmp {
    private	String		wwn;
    private	String		ipno;

    /**
     * Pause in milliseconds (60 seconds) after each GET attempt that does not complete.
     */
    private static  int		TIMEOUT    = 60000;
    /**
     * Number of GET attempts getProperties makes before it returns without data.
     */
    private static  int		MAX_TRIES  = 3;

    private SnmpPeer 	 	agent = null;

    private static final String IP 		= "ip";
    private static final String SNMP_WWN 	= "wwnSnmp";
    private static final String DOT 		= ".";
    private static final String ZERO 		= "0";
    private static final String LOG_TAG = "MIB";

    private static MibRepository oidDB 					= null;
    private static SnmpSession session 				= null;

    /**
     * If the name cannot be resolved, the exception is swallowed and ipno stays null; that null
     * value then reaches initializePeer and later log messages.
     */
    public Generic_Mibsnmp (String ip) {
	try {
	    ipno = InetAddress.getByName(ip).getHostAddress();
	} catch (UnknownHostException e) {
	}
	initializePeer(ipno);
	session 	= SingleSnmpSession.getSnmpSession();
	oidDB 		= MibRepository.getMibStorage();
    }

    public void addOidTable(SnmpOidTableSupport oidTable) {
	oidDB.addOidTable(oidTable);
    }

    protected void initializePeer(String host) { 
	try {
	    agent = SingleSnmpSession.newSnmpPeer(ipno);
	} catch(java.net.UnknownHostException e) {
	    Report.error.log(e,"host not found");
	}
    }

    /**
     * Lets a caller supply a ready peer in place of the one made in the constructor. getProperties
     * uses it as is and only calls setSnmpParam on it.
     */
    public void initializePeer(SnmpPeer agent) {
	this.agent = agent;
    }

    /**
     * Passes a null mode, which makes string answers of 8 or 16 bytes use
     * SNMPHexValueHandler.toString rather than hex.
     */
    protected void getProperties(HashMap props, 
				 String[] mib_objects, 
				 String suffix) {
	getProperties(props, mib_objects, suffix, null);
    }

    /**
     * The method appends the suffix to each name, or uses bare names when the suffix is null, and
     * sends them in one GET. It stores each valid answer under the name at the same position in
     * mib_objects. It returns nothing. On timeout or a nonzero error status, props is left
     * untouched.
     */
    protected void getProperties(HashMap props, 
				 String[] mib_objects, 
				 String suffix,
				 String convertMode) {
	SnmpRequest req   = null;

	try {
	    // Resolve MIB names through the repository
	    SnmpOid.setSnmpOidTable(oidDB);

	    // agent is still null when creating the peer failed with UnknownHostException, so this
	    // makes one more attempt before the peer is used.
	    if (agent == null) {
		initializePeer(ipno);
	    }

	    // Set the agent community strings
	    SnmpParameters param = new SnmpParameters("public","private");
	    agent.setSnmpParam(param);
	    session.setDefaultPeer(agent);

	    // Create object to request info
	    SnmpVarBindList varlist = 
		new SnmpVarBindList("SNMP.System_Properties");

	    // Add each MIB object, qualified by the suffix when one is given
	    try {
		for (int i=0; i< mib_objects.length; i++) {
		    // For example, the name fcFxPortC3InFrames with suffix 2.5 becomes the variable
		    // fcFxPortC3InFrames.2.5.
		    if (suffix != null) {
			varlist.addVarBind(mib_objects[i] + 
					   DOT +
					   suffix);
		    } else {
			varlist.addVarBind(mib_objects[i]);
		    }
		}
	    } catch (SnmpStatusException e) {
		Report.debug.log(LOG_TAG, e.getLocalizedMessage());
	    } catch (IllegalArgumentException e) {
		Report.debug.log(LOG_TAG, e.getLocalizedMessage());
	    }

	    // Send the GET request to the agent
	    boolean completed = false;
	    // Each attempt waits up to the peer's timeout multiplied by its retry count. After every
	    // miss, including the third, the thread sleeps TIMEOUT, so three misses add 180 seconds of
	    // sleep on top of the waits.
	    for (int iter = 0; iter < MAX_TRIES; iter++) { 
		req = session.snmpGetRequest(agent,null,varlist);
		completed = 
		    req.waitForCompletion(agent.getTimeout() *
					  agent.getMaxTries());
		if (completed) {
		    break;
		}
		try {
		    Thread.sleep(TIMEOUT);
		} catch (InterruptedException e) { }
	    }

	    if (!completed) {
		if (req != null) {
		    req = null;
		}
		return;
	    }

	    // Handle errors and output responses
	    int errCode = req.getErrorStatus();
	    // Details are logged at error level only when the agent names a failing variable (a
	    // nonzero index). Either way the method returns with props unchanged.
	    if (errCode != 0) {
		if (req.getErrorIndex() != 0) {
		    Report.error.log("Error status = " +
				     SnmpRequest.snmpErrorToString(errCode));
		    Report.error.log("Error index = " +
				     req.getErrorIndex());
		}

		Report.debug.log("MIB", "Returning with errorStatus = " + 
				 errCode + " for ip " + ipno);
		return;
	    }

	    SnmpVarBindList getlist = req.getResponseVarBindList(); // result
	    int nv = getlist.getVarBindCount();

	    // The answer at position i is stored under mib_objects[i], which relies on the response
	    // keeping the request order.
	    for (int i = 0; i < nv; i++) {
		SnmpVarBind vb = getlist.getVarBindAt(i);
		// Variables the agent has no value for come back invalid and are skipped, so the map can
		// hold fewer keys than names were requested.
		if (vb == null || !vb.isValidValue()) {
		    continue;
		}
		SnmpValue value = vb.getSnmpValue();
		StringBuffer valueString = null;
		if (value  instanceof SnmpString) { 
		    SnmpString oid = (SnmpString) value;
		    long[] oidVal = oid.toOid().longValue();
		    valueString = new StringBuffer();
		    //
		    // Checks if it is the 8 or 16 byte case
		    //
		    if ((oidVal.length == 8 || 
			 oidVal.length == 16) &&
			!mib_objects[i].startsWith("connUnitRevs")) {

			// Objects whose names start with connUnitRevs fall to the plain string path. In HEX
			// mode the bytes become hex text. Any other non-null mode, HexValueMode.DECIMAL
			// included, stores nothing for that object.
			if (convertMode != null) {
			    if (convertMode.equalsIgnoreCase
				(HexValueMode.HEX)) {
				props.put(mib_objects[i], 
					  SNMPHexValueHandler.toHexString
					  (oidVal)
				    );
			    }
			} else {
			    props.put(mib_objects[i], 
				      SNMPHexValueHandler.toString
				      (oidVal)
				);
			}

		    } else {
			props.put(mib_objects[i], vb.getStringValue());
		    }
		} else  {
		    props.put(mib_objects[i], vb.getStringValue());
		}
	    }

	} catch (SnmpStatusException e) {
	    Report.warning.log(e.getLocalizedMessage() + 
			       " for device " +
			       ipno);
	} finally {
	    if (req != null) { 
		req = null;
	    }
	}
    }

    public String getSystemUpTimeString () {
	HashMap props = new HashMap();
	// If the first read yields nothing, it adds the RFC1213 table and reads once more. The result,
	// or null if both reads fail, is also cached in sysUpTime.
	getProperties(props, upTime, ZERO);
	if (props.size() == 0) {
	    addOidTable(new RFC1213_MIBOidTable());
	    getProperties(props, upTime, ZERO);
	}

	sysUpTime = (String) props.get("sysUpTime");
	return (sysUpTime);
    }

    public long getSystemUpTime () {
	long uptime = 0;
	// Once a read has succeeded, the cached text is reused and the switch is not queried again. A
	// later change in uptime is therefore not seen by this instance.
	if (sysUpTime == null) {
	    sysUpTime = getSystemUpTimeString();
	}

	return (SystemUpTimeParser.parseSNMPSystemUpTime(sysUpTime));
    }

    public SnmpOidRecord resolveVarName(String oid) 
	throws SnmpStatusException {
	return (oidDB.resolveVarName(oid));
    }

    private static String[] upTime = {
	"sysUpTime"
    };
    private String 	sysUpTime;

    public static final String  sccs_id = "@(#)Generic_Mibsnmp.java\t1.10 05/02/03 SMI";

    public static class Test extends UnitTest {
	public void test_McData_FA_MIB () {
	    assertNotNull (new Generic_Mibsnmp(null));
	}

    }


    public static void main (String args[]) {
	// The host comes from the device.qlogic2g configuration property, with a built-in default.
	Generic_Mibsnmp testMib = 
	    new Generic_Mibsnmp(com.sun.netstorage.mgmt.esm.util.system.Configuration
				.getProperty("device.qlogic2g", "172.20.103.90"));
	testMib.addOidTable(new FCMGMT_MIBOidTable());
	testMib.addOidTable(new FCMGMT_MIBOidTable());
	testMib.addOidTable(new FCMGMT_MIBOidTable());
	testMib.addOidTable(new FCMGMT_MIBOidTable());
	testMib.addOidTable(new FCMGMT_MIBOidTable());
	testMib.addOidTable(new FCMGMT_MIBOidTable());
	testMib.addOidTable(new FCMGMT_MIBOidTable());
	testMib.addOidTable(new FCMGMT_MIBOidTable());
	long uptime = testMib.getSystemUpTime();
	System.out.println (uptime);
    }
}
