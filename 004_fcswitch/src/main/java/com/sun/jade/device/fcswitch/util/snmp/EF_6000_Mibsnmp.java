/*
 * Reads named variables of one switch MIB over SNMP from the address passed to the constructor,
 * building on Generic_Mibsnmp and the EF_6000_MIBOidTable that the constructor registers. Each
 * getter passes a fixed list of names and an instance index to the inherited getProperties, which
 * fills a new HashMap. main runs the same lookups from the command line.
 */
package com.sun.jade.device.fcswitch.util.snmp;

import com.sun.jade.util.unittest.UnitTest;

import java.util.HashMap;
import java.util.Iterator;

public class  EF_6000_Mibsnmp extends Generic_Mibsnmp { 
    private String ipno;
	/**
	 * Instance suffix for the system scalars, which SNMP addresses with a trailing .0; main also
	 * uses it as the default port or zone index.
	 */
	private static final String ZERO= "0";
    
    public  EF_6000_Mibsnmp(String _ipno) {      
        super(_ipno);
        ipno = _ipno;
        // Registers the table that maps names to OIDs, so the ef6000 names in the arrays below can
        // be resolved.
        this.addOidTable(new  EF_6000_MIBOidTable());
        
    }

    public HashMap  getRevisionProps() {
	HashMap retVal = new HashMap();
	getProperties(retVal, firmwareProps, ZERO);
	return retVal;

    }

    public HashMap  getPortProps(String portIndex) {
	HashMap retVal = new HashMap();
	// portIndex is the row instance; for example "3" asks for each of the seven port columns of
	// port 3.
	getProperties(retVal, portProps, portIndex );
	return retVal;
    }

    private HashMap  getZnName(String index) {
	HashMap retVal = new HashMap();
	getProperties(retVal, zoneNameProperty, index);
	return retVal; 
    }

    public String getZoneName(String index) {
	// Gives null when the filled map holds no value under ef6000ZoneName.
	return (String) getZnName(index).get(zoneNameProperty[0]);
    }   

    private static String [] firmwareProps = {
	"ef6000SysFirmwareVersion",
	"ef6000SysSerialNum",
	"ef6000SysConfigSpeed"
    };
    private static String [] portProps = {
	     "ef6000PortAdmStatus", 
	    "ef6000PortCrcs", 
	    "ef6000PortLinkFailures", 
	    "ef6000PortInvalidTxWords", 
	    "ef6000PortProtocolErrors", 
	    "ef6000PortSigLosses", 
	    "ef6000PortSyncLosses"  
    };

    private static String [] zoneNameProperty = {
	    "ef6000ZoneName"
    };

    public static void main(String args[]) {
        HashMap map = null;
		String optionalArg = ZERO;
      // Needs an address and an action word (firmware, portStat or zoneName); a third argument,
      // when given, replaces the default index.
      if(args.length < 2 ) {
           System.out.println("usage <switch-ip-addresss> <type>");
           System.exit(1);
       }
        EF_6000_Mibsnmp mibsnmp = new  EF_6000_Mibsnmp(args[0]);
		String actionType = args[1];

		if(args.length > 2)
			optionalArg = args[2];

		if("firmware".equals(actionType))
			map = mibsnmp.getRevisionProps();
		else if("portStat".equals(actionType))
			map = mibsnmp.getPortProps(optionalArg);
		else if("zoneName".equals(actionType))
			map = mibsnmp.getZnName(optionalArg);
			
        Iterator i = map.keySet().iterator();
		while (i.hasNext()) {
	    				String attName = (String) i.next();
					String value =  (String) map.get(attName);
					System.out.println("Attribute Name: "+ attName+"\t Attribute Value: "+value); 
		}
    }
    public static final String sccs_id = "@(#)EF_6000_Mibsnmp.java	1.5 06/06/03 SMI";

    public static class Test extends UnitTest
    {
        public void testEF_MIBNull() {
		assertNotNull(new EF_6000_Mibsnmp(null));
        }
		
        public void testEF_MIB(String ipno) {
	   
	   
	    String retVal = (String)  (new EF_6000_Mibsnmp(ipno)).getRevisionProps().get("ef6000SysFirmwareVersion");	
	assertNotNull(retVal);
        }

	public static void main(String [] args) {

		new EF_6000_Mibsnmp.Test().testEF_MIB(args[0]);

	}

    }
}
