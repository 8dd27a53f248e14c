/*
 * Reads HDS 9900 array status over SNMP by attribute name. The constructor registers an HDS 9900
 * OID table with the generic SNMP base. Each getter then passes one fixed list of attribute names
 * and an instance index to the inherited getProperties, which fills a fresh map. main runs one
 * getter chosen on the command line and prints every pair in the map.
 */
package com.sun.jade.device.array.hds.io;

import com.sun.jade.device.fcswitch.util.snmp.Generic_Mibsnmp;
import com.sun.jade.util.unittest.UnitTest;

import java.util.HashMap;
import java.util.Iterator;

/**
 * An HDS_9900_Mibsnmp object allows getting the SNMP data
 * which is specific to only HDS arrays belonging to 9900 family
 *
 */

public class HDS_9900_Mibsnmp extends Generic_Mibsnmp {
	    private String ipno;


	public HDS_9900_Mibsnmp(String address) {
		super(address);
		ipno=address;
		// The getters below depend on this table being registered first, since their attribute
		// names belong to the HDS 9900 MIB rather than the generic one.
		addOidTable( new HDS9900MIBOidTable() );
	}

	public HashMap getDKCProps(String serial) {
			HashMap h = new HashMap();
			// The serial number is passed as the instance index, so each controller attribute is
			// read for that array's row.
			getProperties(h, dkcProps, serial);
			return h;
	}

	public HashMap getDKUProps(String parityGroup) {
			HashMap h = new HashMap();
			// The index here is a parity group, so drive, fan and power data are read per disk
			// unit rather than per controller.
			getProperties(h, dkuProps, parityGroup);
			return h;
	}


	public HashMap getMIBProps() {
			HashMap h = new HashMap();
			// "0" is the instance suffix SNMP uses for a scalar object, which has a single value
			// rather than a table row.
			getProperties(h, mibProps, "0");
			return h;
	}

    private static final String[] dkcProps = {
	"dkcHWEnvironment",
	"dkcHWFan",
	"dkcHWBattery",
	"dkcHWPS",
	"dkcHWSM",
	"dkcHWCache",
	"dkcHWCSW",
	"dkcHWProcessor",
	"dkcRaidListIndexSerialNumber",
    };

    private static final String[] dkuProps = {
	"dkuRaidListIndexSerialNumber",
	"dkuHWDrive",
	"dkuHWEnvironment",
	"dkuHWFan",
	"dkuHWPS",
    };

    private static final String[] mibProps = {
	"raidExMibName",
    };

    public static final String sccs_id = "@(#)HDS_9900_Mibsnmp.java	1.3 12/23/02 SMI";


    /**
     * Unit test main
     */
    public static void main(String[] args) {
		Object obj = null;

		if(args.length < 2) {
	    		System.out.println("usage <ip-addresss> <serial number> <[dkc|dku]>");
			System.exit(1);
		}
		HDS_9900_Mibsnmp m = new HDS_9900_Mibsnmp(args[0]);
		String type ="0";
        if( args.length > 2) {
	   		type =  args[2];
	    }

		HashMap h = null;
	    // The third argument selects the getter, ignoring case, and args[1] supplies the instance
	    // index for dkc and dku.
	    if("dkc".equalsIgnoreCase(args[2])){
			h = m.getDKCProps(args[1]);
		} else if("dku".equalsIgnoreCase(args[2])){
			h = m.getDKUProps(args[1]);
		} else if ("mib".equalsIgnoreCase(args[2])) {
			h = m.getMIBProps();
		}

		String attr = null, value=null;

		for(Iterator keys = h.keySet().iterator(); keys.hasNext();){
			attr = (String)keys.next();
			value = (String)h.get(attr);
			System.out.println("Attribute Name: "+attr+"\t Attribute Value: "+value);
		}
    }

  public static class Test extends UnitTest {
    public void test() {
	    HDS_9900_Mibsnmp m = new HDS_9900_Mibsnmp("localhost");
        assertNotNull(m.dkcProps);
        assertNotNull(m.dkuProps);
 	}
  }
}
