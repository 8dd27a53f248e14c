/*
 * Reads Fibre Alliance connectivity unit objects from a switch over SNMP. Every table getter
 * builds an instance suffix from the switch WWN held in wwn, a dot and a row index. It passes that
 * suffix with a static name list to the inherited getProperties. The connectivity getter uses the
 * WWN alone as the suffix. The WWN is set at construction, either from SwitchWWNsnmp or from a
 * Properties object, and both constructors register the OID table that resolves these fcConnUnit
 * names. main is a command-line driver, and Test holds checks against a live switch.
 */
package com.sun.jade.device.fcswitch.util.snmp;

import com.sun.jade.util.unittest.UnitTest;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;

public class McData_FA_Mibsnmp extends Generic_Mibsnmp {

    /**
     * WWN text that begins every instance suffix. If it is null, StringBuffer.append writes the
     * text null, giving suffixes such as null.3.
     */
    private String 	wwn 	= null;
    private String 	ipno 	= null;

    private static final String IP = "ip";
    private static final String SNMP_WWN = "wwnSnmp";
    private static final String DOT = ".";

    /**
     * Resolves the address in the base constructor, then asks SwitchWWNsnmp for the WWN of the
     * same address.
     */
    public McData_FA_Mibsnmp (String ip) {
        super(ip);
        ipno = ip;
        addOidTable(new FIBRE_CHANNEL_MGMT_MIBOidTable());
        wwn = (new SwitchWWNsnmp(ipno)).getWWNSnmp();
    }

    /**
     * Takes the address from the ip key and the WWN from the wwnSnmp key without further lookup. A
     * missing key yields null from getProperty.
     */
    public McData_FA_Mibsnmp (Properties fabric_info) {
        super(fabric_info.getProperty(IP));
        addOidTable(new FIBRE_CHANNEL_MGMT_MIBOidTable());
        wwn = fabric_info.getProperty(SNMP_WWN);
        ipno = fabric_info.getProperty(IP);
    }

    /**
     * The index arrives as text, so getMcDataLinkProps("0") requests fcConnUnitLinkPortWwnY with
     * suffix wwn.0. HEX mode renders an answer of 8 or 16 bytes as hex text.
     */
    public HashMap getMcDataLinkProps (String index) {
        HashMap props = new HashMap();

        getProperties(props,
                      linkProps,
                      new StringBuffer().append(wwn).
                      append(DOT).
                      append(index).toString(),
                      HexValueMode.HEX
            );
        return props;
    }

    /**
     * Suffix is wwn, a dot and the sensor index, so getSensorProps(2) requests each sensor name at
     * instance wwn.2.
     */
    public HashMap getSensorProps (int unitIdx) {
        HashMap props = new HashMap();

        getProperties(props,
                      sensorProps,
                      new StringBuffer().append(wwn).
                      append(DOT).
                      append(unitIdx).toString()
            );
        return props;
    }

    /**
     * Uses HEX mode, so port values of 8 or 16 bytes are stored as hex text; the other getters
     * here use the default conversion except the link getter.
     */
    public HashMap getPortProps (int portIdx) {
        HashMap props = new HashMap();

        getProperties(props,
                      portProps,
                      new StringBuffer().append(wwn).
                      append(DOT).
                      append(portIdx).toString(),
                      HexValueMode.HEX
            );
        return props;
    }

    /**
     * The port counters use the same wwn.port suffix as getPortProps but the default conversion
     * mode.
     */
    public HashMap getPortStatProps(int portIdx) {
        HashMap props = new HashMap();

        getProperties(props,
                      portstatProps,
                      new StringBuffer().append(wwn).
                      append(DOT).
                      append(portIdx).toString()
            );
        return props;
    }

    /**
     * The WWN alone is the whole suffix, since these unit-level objects are indexed only by the
     * unit WWN.
     */
    public HashMap getConnectivityProps() {
        HashMap props = new HashMap();
        getProperties(props,
                      connectivityProps,
                      wwn
            );
        return props;
    }

    private static String[] linkProps = {
        "fcConnUnitLinkPortWwnY"
    };

    private static String[] sensorProps = {
        "fcConnUnitSensorType",
        "fcConnUnitSensorMessage",
        "fcConnUnitSensorInfo",
        "fcConnUnitSensorStatus",
        "fcConnUnitSensorName"
    };    

    private static String[] portProps = {
        "fcConnUnitPortType",
        "fcConnUnitPortState",      
        "fcConnUnitPortStatus",
        "fcConnUnitPortWwn",
        "fcConnUnitPortSpeed"
    };

    private static String[] portstatProps = {
        "fcConnUnitPortStatInvalidCRC",
        "fcConnUnitPortStatInvalidTxWords",
        "fcConnUnitPortStatLossOfSignal",
        "fcConnUnitPortStatLossOfSync",
        "fcConnUnitPortStatFramesTooLong",
        "fcConnUnitPortStatFramesTooShort"
    };

    private static String[] connectivityProps = {
        "fcConnUnitState",
        "fcConnUnitStatus",
        "fcConnUnitNumSensors",
        "fcConnUnitNumRevs",
        "fcConnUnitNumPorts",
        "fcConnUnitPrincipal"
    };

    public static final String  sccs_id = "@(#)McData_FA_Mibsnmp.java\t1.10 05/02/03 SMI";

    /**
     * The arguments are the switch address, a type name and an optional index that defaults to 0.
     * Constructing the reader happens before the type is checked.
     */
    public static void main (String args[]) {
        Object key = null;

        if (args.length < 2) {
            System.out.println("usage <switch-ip-addresss> <type> [index]");
            System.exit(1);
        }
        McData_FA_Mibsnmp fibreAllianceMibSnmp = new McData_FA_Mibsnmp(args[0]);

        String type = args[1];
        int index = 0;
        if (args.length > 2) {
            index = Integer.parseInt(args[2]);
        }
        
        HashMap props = null;
        
        if ("link".equals(type)) {
            // The link type always uses index 0, whatever index argument was given.
            props = fibreAllianceMibSnmp.getMcDataLinkProps("0");
        } else if ("sensor".equals(type)) {
            props = fibreAllianceMibSnmp.getSensorProps(index);
        } else if ("port".equals(type)) {
            props = fibreAllianceMibSnmp.getPortProps(index);
        } else if ("portstat".equals(type)) {
            props = fibreAllianceMibSnmp.getPortStatProps(index);
        } else if ("connectivity".equals(type)) {
            props = fibreAllianceMibSnmp.getConnectivityProps();
        } else if ("unitTest".equals(type)) {
            // unitTest prints ports 1 through 32 and then exits, so the shared printing below is
            // not reached for this type.
            for (int i = 1; i <=32; i++) {
                props = fibreAllianceMibSnmp.getPortProps(i);
                Iterator iter = props.keySet().iterator();
                System.out.println ("FOR PORT " + i);
                
                while (iter.hasNext()) {
                    String mibvar = (String) iter.next();
                    String value = (String) props.get(mibvar);
                    System.out.println("Attribute Name: " + mibvar + 
                                       "\t Attribute Value: " + value);
                }
            }
            System.exit(0);
        } else {
            // An unknown type prints a list of names and exits with status 0.
            System.out.println ("bad type=" + type);
            System.out.println ("[port|connectivity|portstat|connectivityUnit|revision|sensor|link|unitTest]");
            System.exit(0);
        }
        if (props == null) {
            System.out.println ("No data returned");
            System.exit(0);
        }

        // The lines come out in HashMap iteration order, which is not the order of the name
        // arrays.
        Set keys = props.keySet();
        Iterator  iter = keys.iterator();
        while (iter.hasNext()) {
            String mibvar = (String) iter.next();
            String value = (String) props.get(mibvar);
            System.out.println("Attribute Name: " + mibvar + 
                               "\t Attribute Value: " + value);
        }
    }

    /**
     * Each check builds a new reader for the given address and asserts only that the chosen keys
     * have non-null values.
     */
    public static class Test extends UnitTest {
        private McData_FA_Mibsnmp fcswitch;
        public void testFA_MIB_ConnectivityTable(String ip) {
            fcswitch = new McData_FA_Mibsnmp(ip);

            HashMap props = fcswitch.getConnectivityProps();
            assertNotNull( (String)props.get("fcConnUnitState"));
            assertNotNull( (String)props.get("fcConnUnitStatus"));
            assertNotNull( (String)props.get("fcConnUnitNumSensors"));
            assertNotNull( (String)props.get("fcConnUnitStatus"));
        }

        public void testFA_MIB_SensorTable(String ip) {
            fcswitch = new McData_FA_Mibsnmp(ip);

            HashMap props = fcswitch.getSensorProps(1);
            assertNotNull( (String)props.get("fcConnUnitSensorType"));
            assertNotNull( (String)props.get("fcConnUnitSensorStatus"));
        }

        public void testFA_MIB_PortTable(String ip) {
            fcswitch = new McData_FA_Mibsnmp(ip);

            HashMap props = fcswitch.getPortProps(1);
            assertNotNull( (String)props.get("fcConnUnitPortStatus"));
            assertNotNull( (String)props.get("fcConnUnitPortWwn"));
        }

        /**
         * Runs the connectivity, sensor and port checks in turn against the address in the first
         * argument.
         */
        public static void main (String args[]) {
            McData_FA_Mibsnmp.Test mib = new McData_FA_Mibsnmp.Test();
            mib.testFA_MIB_ConnectivityTable(args[0]);
            mib.testFA_MIB_SensorTable(args[0]);
            mib.testFA_MIB_PortTable(args[0]);
        }
    }
}
