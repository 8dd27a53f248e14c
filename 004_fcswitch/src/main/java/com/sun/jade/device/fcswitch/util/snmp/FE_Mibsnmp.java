/*
 * Reads Fibre Channel fabric element MIB objects from one switch over SNMP and returns them as
 * maps from object name to string value. Each public getter pairs a static array of MIB object
 * names with an instance suffix built from its arguments. It hands both to the inherited
 * getProperties, which sends one GET and fills a new HashMap. The constructor registers the OID
 * table that maps these fcFx and fcFe names to OIDs. main is a command-line driver that picks a
 * getter by type name and prints the pairs it returns.
 */
package com.sun.jade.device.fcswitch.util.snmp;

import com.sun.jade.util.unittest.UnitTest;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class FE_Mibsnmp extends Generic_Mibsnmp {

    /**
     * Keeps the address text exactly as the caller passed it; the base class stores the resolved
     * numeric form instead.
     */
    private String ipno            = null;
    private String wwn             = null;

    public FE_Mibsnmp (String ip) {
	super (ip);
	ipno = ip;
	// Adds to the shared repository the table that lets getProperties turn the fcFx and fcFe names
	// below into request variables.
	addOidTable(new FCFABRIC_ELEMENT_MIBOidTable());
    }

    /**
     * Fetches the error counters of one port. The suffix is the module index, a dot, then the port
     * index, so getPortStat(1, 4) requests names such as fcFxPortInvalidCrcs.1.4. If the request
     * times out or the agent reports an error status, the map comes back empty.
     */
    public HashMap getPortStat (int mpIdx,
				int fruIdx) { 

	HashMap props = new HashMap();
	
	getProperties(props,
		      portStat,
		      new StringBuffer().append(mpIdx).
		      append(".").
		      append(fruIdx).toString()
	    );
	return props;
    }

    /**
     * Uses the same module.port suffix as getPortStat, applied to the class 3 accounting counters.
     */
    public HashMap getPortClass3 (int mpIdx,
				  int fruIdx) { 

	HashMap props = new HashMap();
	
	getProperties(props,
		      portClass3,
		      new StringBuffer().append(mpIdx).
		      append(".").
		      append(fruIdx).toString()
	    );
	return props;
    }

    public HashMap getPortClass2 (int mpIdx,
				  int fruIdx) { 

	HashMap props = new HashMap();
	
	getProperties(props,
		      portClass2,
		      new StringBuffer().append(mpIdx).
		      append(".").
		      append(fruIdx).toString()
	    );
	return props;
    }

    public HashMap getPortClass1 (int mpIdx,
				  int fruIdx) { 

	HashMap props = new HashMap();
	
	getProperties(props,
		      portClass1,
		      new StringBuffer().append(mpIdx).
		      append(".").
		      append(fruIdx).toString()
	    );
	return props;
    }

    /**
     * Reads only the operational and administrative status for the module.port instance.
     */
    public HashMap getPortPhysical (int mpIdx,
				    int fruIdx) {

	HashMap props = new HashMap();

	getProperties(props,
		      portPhysical,
		      new StringBuffer().append(mpIdx).
		      append(".").
		      append(fruIdx).toString()
	    );
	return props;
    }

    public HashMap getPortCapacity (int mpIdx,
				    int fruIdx) {

	HashMap props = new HashMap();
	
	getProperties(props,
		      portCapacity,
		      new StringBuffer().append(mpIdx).
		      append(".").
		      append(fruIdx).toString()
	    );
	return props;
    }

    /**
     * Only this port getter passes HexValueMode.HEX. Any string answer of 8 or 16 bytes is
     * therefore stored as hex text rather than in the default conversion.
     */
    public HashMap getPortConfiguration (int mpIdx,
					 int fruIdx) {

	HashMap props = new HashMap();

	getProperties(props,
		      portConfiguration,
		      new StringBuffer().append(mpIdx).
		      append(".").
		      append(fruIdx).toString(),
		      HexValueMode.HEX
	    );
	return props;
    }

    /**
     * The suffix is the module index alone, so getModuleProps(2) requests fcFeModuleDescr.2 and
     * the other two module objects at the same instance. The leading empty append only turns the
     * int into text.
     */
    public HashMap getModuleProps (int mpIdx) {
	HashMap props = new HashMap();

	getProperties(props,
		      moduleProps,
		      new StringBuffer().append("").
		      append(mpIdx).toString()
	    );
	return props;
    }

    public HashMap getGroupConfig () {
	HashMap props = new HashMap();

	// fcFeModuleCapacity is requested at instance 0, the form SNMP uses for a scalar object.
	getProperties(props,
		      groupConfiguration,
		      "0"
	    );
	return props;
    }

    // Mib properties from FCFABRIC-ELEMENT-MIB

    // port capabilities
    private static String[] portCapacity = {
	"fcFxPortCapCos",
	"fcFxPortCapRxDataFieldSizeMin",
	"fcFxPortCapMedia",
	"fcFxPortCapBaudRates",
	"fcFxPortCapRxDataFieldSizeMax",
	"fcFxPortCapBbCreditMin",
	"fcFxPortCapHoldTimeMin",
	"fcFxPortCapHoldTimeMax",
	"fcFxPortCapBbCreditMax",
	"fcFxPortCapClass3SeqDeliv",
	"fcFxPortCapFcphVersionLow",
	"fcFxPortCapFcphVersionHigh",
	"fcFxPortCapClass2SeqDeliv",
	"fcFxPortCapFxPortIndex",
	"fcFxPortCapStackedConnMode",
	"fcFxPortCapModuleIndex",
	"fcFxPortCapIntermix"
    };

    // class 3 accounting
    private static String[] portClass3 = {
	"fcFxPortC3OutOctets",
	"fcFxPortC3InOctets",
	"fcFxPortC3OutFrames", 
	"fcFxPortC3InFrames",
	"fcFxPortC3AcctFxPortIndex",
	"fcFxPortC3AcctModuleIndex",
	"fcFxPortC3Discards"
    };

    // class 2 accounting
    private static String[] portClass2 = {
	"fcFxPortC2FrjtFrames",
	"fcFxPortC2FbsyFrames",
	"fcFxPortC2Discards",
	"fcFxPortC2OutOctets",
	"fcFxPortC2InOctets",
	"fcFxPortC2OutFrames",
	"fcFxPortC2InFrames",
	"fcFxPortC2AcctFxPortIndex",
	"fcFxPortC2AcctModuleIndex"
    };

    // class 1 accounting
    private static String[] portClass1 = {
	"fcFxPortC1OutFrames",
	"fcFxPortC1InFrames",
	"fcFxPortC1ConnTime",
	"fcFxPortC1FrjtFrames",
	"fcFxPortC1FbsyFrames",
	"fcFxPortC1OutConnections",
	"fcFxPortC1InConnections",
	"fcFxPortC1Discards",
	"fcFxPortC1AcctFxPortIndex",
	"fcFxPortC1OutOctets",
	"fcFxPortC1InOctets",
	"fcFxPortC1AcctModuleIndex"
    };

    // port error counters
    private static String[] portStat = {
	"fcFxPortDelimiterErrors",
	"fcFxPortInvalidCrcs",
	"fcFxPortInvalidTxWords",
	"fcFxPortPrimSeqProtoErrors",
	"fcFxPortSigLosses",
	"fcFxPortOlsOuts",
	"fcFxPortOlsIns",
	"fcFxPortSyncLosses",
	"fcFxPortLinkResetOuts",
	"fcFxPortLinkFailures",
	"fcFxPortLinkResetIns",
	"fcFxPortErrorFxPortIndex",
	"fcFxPortErrorModuleIndex",
	"fcFxPortAddressIdErrors"
    };

    // physical port status
    private static String[] portPhysical = {
	"fcFxPortPhysOperStatus",
	"fcFxPortPhysAdminStatus"
    };

    // port configuration
    private static String[] portConfiguration = {
	"fcFxPortDistance",
	"fcFxPortTxType",
	"fcFxPortMedium",
	"fcFxPortBaudRate",
	"fcFxPortHoldTime",
	"fcFxPortClass3SeqDeliv",
	"fcFxPortClass2SeqDeliv",
	"fcFxPortStackedConnMode",
	"fcFxPortIntermixSupported",
	"fcFxPortCosSupported",
	"fcFxPortEdtov",
	"fcFxPortRatov",
	"fcFxPortRxBufSize",
	"fcFxPortBbCredit",
	"fcFxPortFcphVersionLow",
	"fcFxPortFcphVersionHigh",
	"fcFxPortName",
	"fcFxConfFxPortIndex",
	"fcFxConfModuleIndex"
    };

    // module properties
    private static String[] moduleProps = {
	"fcFeModuleDescr",
	"fcFeModuleOperStatus",
	"fcFeModuleFxPortCapacity"
    };

    // group configuration
    private static String[] groupConfiguration = {
	"fcFeModuleCapacity"
    };

    public static final String sccs_id = "@(#)FE_Mibsnmp.java\t1.11 05/02/03 SMI";

    /**
     * The arguments are the switch address, a type name, a module index and an optional port
     * index. The guard requires at least three arguments, so the module index is always present,
     * while the port index defaults to 0.
     */
    public static void main (String args[]) {
	if (args.length < 3) {
	    System.out.println("usage <switch-ip-addresss> <type> [moduleIndex] [fruIndex]");
	    System.exit(1);
	}

	FE_Mibsnmp fe_mibsnmp = new FE_Mibsnmp(args[0]);

	String type = args[1];

	int fruIndex = 0;
	int moduleIndex = 0;
	// A non-numeric index makes Integer.parseInt throw NumberFormatException, which ends the run.
	if (args.length > 2) {
	    if (args.length > 3) {
		fruIndex = Integer.parseInt(args[3]);
	    }
	    moduleIndex = Integer.parseInt(args[2]);
	}
	
	HashMap props = null;
	
	if ("portStat".equals(type)) {
	    props = fe_mibsnmp.getPortStat(moduleIndex, fruIndex);
	} else if ("portClass1".equals(type)) {
	    props = fe_mibsnmp.getPortClass1(moduleIndex, fruIndex);
	} else if ("portClass2".equals(type)) {
	    props = fe_mibsnmp.getPortClass2(moduleIndex, fruIndex);
	} else if ("portClass3".equals(type)) {
	    props = fe_mibsnmp.getPortClass3(moduleIndex, fruIndex);
	} else if ("portPhysical".equals(type)) {
	    props = fe_mibsnmp.getPortPhysical(moduleIndex, fruIndex);
	} else if ("portConfiguration".equals(type)) {
	    props = fe_mibsnmp.getPortConfiguration(moduleIndex, fruIndex);
	} else if ("portCapacity".equals(type)) {
	    props = fe_mibsnmp.getPortCapacity(moduleIndex, fruIndex);
	} else if ("module".equals(type)) {
	    props = fe_mibsnmp.getModuleProps(moduleIndex);
	} else if ("groupConfiguration".equals(type)) {
	    props = fe_mibsnmp.getGroupConfig();
	} else {
	    // An unknown type prints the accepted names and exits with status 0.
	    System.out.println ("bad type=" + type);
	    System.out.println ("[portCapacity|portPhysical|groupConfiguration|portStat|portClass1|portClass2|portClass3|portConfiguration|module|all]");
	    System.exit(0);
	}
	if (props == null) {
	    System.out.println ("No data returned");
	    System.exit(0);
	}
	// Print out the properties
	Set keys = props.keySet();
	Iterator  iter = keys.iterator();
	while (iter.hasNext()) {
	    String key = (String) iter.next();
	    String value = (String) props.get(key);
	    System.out.println("Attribute Name: " + key + 
			       "\t Attribute Value: " + value);
	}
    }

    /**
     * testFE_MIB takes the switch address as a parameter, so the nested main supplies it from the
     * first argument.
     */
    public static class Test extends UnitTest {
	public void testFE_MIBNull() {
	    // Checks only that construction with a null address completes and yields an object.
	    assertNotNull (new FE_Mibsnmp(null));
	}

	public void testFE_MIB(String ip) {
	    FE_Mibsnmp fcswitch = new FE_Mibsnmp(ip);
	    HashMap props = fcswitch.getModuleProps(1);
	    // Expects module 1 of the target switch to report one fixed description text, so this
	    // check passes only against a switch that reports it.
	    assertEquals ( (String)props.get("fcFeModuleDescr"), "Brocade Switch");
	    assertNotNull ( (String)props.get("fcFeModuleFxPortCapacity"));
	}

	public static void main (String args[]) {
	    FE_Mibsnmp.Test mib = new FE_Mibsnmp.Test();
	    mib.testFE_MIB(args[0]);
	}
    }
}
