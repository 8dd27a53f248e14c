/*
 * Reads groups of Fibre Channel management MIB attributes from a switch over SNMP and returns each
 * group as a HashMap filled by the inherited getProperties. Each constructor registers the FCMGMT
 * OID table with the base class and fixes the switch WWN, either by querying it through
 * SwitchWWNsnmp or by reading the "wwnSnmp" property. All getters except getConnectivityUnitProps
 * build their instance suffix from that WWN. A command-line main picks a group by name and prints
 * its attributes, and the nested Test checks the connectivity group against a live switch.
 */
package com.sun.jade.device.fcswitch.util.snmp;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;

public class FA_Mibsnmp extends Generic_Mibsnmp {


    /**
     * Base of every instance suffix except the connectivity-unit one. If the Properties
     * constructor finds no "wwnSnmp" entry this stays null, and string concatenation then puts the
     * text "null" into each suffix.
     */
    private String wwn;
    private String ipno;
    private static final String DOT = ".";
    private static final String ZERO = "0";
    private static final String LOG_TAG = "FA_MIB";

    //////////////////////////////
    // Constructor
    ///////////////////////////////
    public FA_Mibsnmp(String ipno) {
        super(ipno);
        this.ipno = ipno;
        addOidTable(new FCMGMT_MIBOidTable());
        // The WWN comes from a separate SwitchWWNsnmp object built on the same address, so it is
        // fetched once here and reused by every getter.
        SwitchWWNsnmp wsnmp = new SwitchWWNsnmp(this.ipno);
        wwn = wsnmp.getWWNSnmp();
    }

    public FA_Mibsnmp(Properties props) {
        // The address must be chosen inside the super call because nothing may run before it; "ip"
        // wins and "remoteIP" is the fallback.
        super( props.getProperty("ip") == null ? 
                props.getProperty("remoteIP") : props.getProperty("ip") );
        addOidTable(new FCMGMT_MIBOidTable());

        // Repeats the same choice as the super call, so ipno always names the address the base
        // class was given.
        ipno = props.getProperty("ip");
        if(ipno==null){
           ipno = props.getProperty("remoteIP");
        }

        wwn = props.getProperty("wwnSnmp");

    }

    public HashMap getPortProps(int index) {
        HashMap h = new HashMap();
        // The suffix is the WWN, a dot and the port index; for index 3 it is wwn + ".3". The extra
        // "Hex" argument is passed only here and in getLinkProps.
        getProperties(h, portProps, wwn + DOT + index, "Hex");
        return h;
    }

    public HashMap getPortStatProps(int index) {
        HashMap h = new HashMap();
        getProperties(h, portstatProps, wwn + DOT + index);
        return h;
    }

    public HashMap getConnectivityUnitProps() {
        HashMap h = new HashMap();
        // This group uses the fixed suffix "0" instead of the WWN, so it is the only getter that
        // does not depend on wwn.
        getProperties(h, connectivityUnitProps, ZERO);
        return h;
    }

    public HashMap getConnectivityProps() {
        HashMap h = new HashMap();
        // The whole unit is addressed by the WWN alone, with no per-item index after it.
        getProperties(h, connectivityProps, wwn);
        return h;
    }

    public HashMap getRevisionProps(int index) {
        HashMap h = new HashMap();
        getProperties(h, revisionProps, wwn + DOT + index);
        return h;
    }

    public HashMap getSensorProps(int index) {
        HashMap h = new HashMap();
        getProperties(h, sensorProps, wwn + DOT + index);
        return h;
    }

    /**
     * The index is taken as a String here, unlike the int index of the other per-item getters, and
     * is appended unchanged.
     */
    public HashMap getLinkProps(String index) {
        HashMap h = new HashMap();
        getProperties(h, linkProps, wwn + DOT + index, "Hex" );
        return h;
    }

    ///////////////////
    // MIB attribute names requested for each property group
    ////////////////////
    private static String[] portProps = new String[] {
        "connUnitPortIndex",
        "connUnitPortType",
        "connUnitPortState",
        "connUnitPortStatus",
        "connUnitPortWwn",
        "connUnitPortSpeed",
        "connUnitPortNodeWwn",
        "connUnitPortHWState",
    };

    private static String[] revisionProps = new String[] {
        "connUnitRevsDescription",
            "connUnitRevsRevId",
            "connUnitRevsIndex",
            "connUnitRevsUnitId",
    };

    private static String[] portstatProps = new String[] {
        "connUnitPortStatCountLinkFailures",
            "connUnitPortStatCountInvalidCRC",
            "connUnitPortStatCountInvalidTxWords",
            "connUnitPortStatCountPrimitiveSequenceProtocolErrors",
            "connUnitPortStatCountLossofSignal",
            "connUnitPortStatCountLossofSynchronization",
            "connUnitPortStatCountFramesTooLong",
            "connUnitPortStatCountFramesTruncated",
    };

    private static String[] connectivityUnitProps = new String[] {
        "systemURL",
            "uNumber",
    };

    private static String[] connectivityProps = new String[] {
        "connUnitNumports",
            "connUnitState",
            "connUnitStatus",
            "connUnitSn",
            "connUnitNumSensors",
            "connUnitNumRevs",
            "connUnitNumZones",
            "connUnitPrincipal",
    };

    private static String[] sensorProps = new String[] {
        "connUnitSensorType",
            "connUnitSensorInfo",
            "connUnitSensorStatus",
            "connUnitSensorName",
            "connUnitSensorIndex",
            "connUnitSensorUnitId",
            "connUnitSensorCharacteristic",
            "connUnitSensorMessage",

    };


    /**
     * A single attribute, so getLinkProps returns at most one entry.
     */
    private static String[] linkProps = new String[] {
        "connUnitLinkPortWwnY",
    };


    public static void main(String[] args) {
        HashMap h = null;
        // Both the switch address and the group name are required; the index is optional.
        if (args.length < 2) {
            System.out.println("usage <switch-ip-addresss> <type> [index]");
            System.exit(1);
        }
        FA_Mibsnmp mib = new FA_Mibsnmp(args[0]);
        String type = args[1];
        int ix = 0;
        if (args.length > 2) {
            // When no index is given, ix stays 0. A non-numeric index makes parseInt throw
            // NumberFormatException before any query is sent.
            ix = Integer.parseInt(args[2]);
        }

        if ("port".equals(type)) {
            h = mib.getPortProps(ix);
        } else if ("connectivity".equals(type)) {
            h = mib.getConnectivityProps();
        } else if ("portstat".equals(type)) {
            h = mib.getPortStatProps(ix);
        } else if ("sensor".equals(type)) {
            h = mib.getSensorProps(ix);
        } else if ("connectivityUnit".equals(type)) {
            h = mib.getConnectivityUnitProps();
        } else if ("revision".equals(type)) {
            h = mib.getRevisionProps(ix);
        } else if ("link".equals(type)) {
            // The link group ignores any index from the command line and always asks for link "1".
            h = mib.getLinkProps("1");
        } else if ("unitTest".equals(type)) {
            // Walks ports 1 to 8 and prints each map, then exits before the shared printing loop
            // below.
            for(int i=1; i <= 8 ; i++){
                h = mib.getPortProps(i);
                Iterator iter = h.keySet().iterator();
                System.out.println("FOR PORT "+i);
                while(iter.hasNext()){
                      String attributeName = (String) iter.next();
                      String attributeValue = (String) h.get(attributeName);
                      System.out.println("Attribute Name: "+attributeName+"\t"+
                                                " Attribute Value: "+attributeValue);
                }
            }
            System.exit(0);
        } else {
            System.out.println("bad type=" + type);
            System.out.println(
                    "[port|connectivity|portstat|connectivityUnit|revision|sensor|link|unitTest]");
            System.exit(0);
        }
        if (h == null) {
            System.out.println("No data returned");
            System.exit(0);
        }
        // HashMap keys come back in no fixed order, so attributes may print in a different order
        // from the property array.
        Iterator iter = h.keySet().iterator();
        while (iter.hasNext()) {
            String propName = (String)iter.next();
            String propVal = (String)h.get(propName);
            System.out.println("Attribute Name: "+propName+"\t"+
                                                " Attribute Value: "+propVal);
        }

        return;
    }

    public static class Test extends com.sun.jade.util.unittest.UnitTest {

        /**
         * Needs a switch reachable at ip, because the constructor queries its WWN over SNMP before
         * any assertion runs.
         */
        public void testFA_MIB(String ip) {

            FA_Mibsnmp mib = new FA_Mibsnmp(ip);
            HashMap h = mib.getConnectivityProps();
            assertEquals((String)h.get("connUnitProduct"), "SANbox2-16");
            assertNotNull((String)h.get("connUnitNumports"));
        }

        public static void main(String[] args) {
            // The first command-line argument is the switch address passed to the test.
            new Test().testFA_MIB(args[0]);
        }
    }


    public static final String sccs_id = "@(#)FA_Mibsnmp.java\t1.7 08/29/02 SMI";

}
