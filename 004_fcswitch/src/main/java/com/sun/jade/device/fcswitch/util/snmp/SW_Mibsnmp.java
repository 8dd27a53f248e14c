/*
 * Reads groups of switch MIB variables by name from one switch. The constructor passes the address
 * to Generic_Mibsnmp and adds SW_MIBOidTable to it. Each getter creates a new map and passes it to
 * the inherited getProperties, along with one of the static name arrays and an instance suffix. It
 * then returns the map as getProperties left it. Getters that take no index use the suffix "0"
 * held in ZERO. main picks one getter by name from the command line and prints what it returns.
 */
package com.sun.jade.device.fcswitch.util.snmp;

import java.util.HashMap;
import java.util.Iterator;

public class SW_Mibsnmp   extends Generic_Mibsnmp {

    private  String wwn;
    private String ipno;

    public SW_Mibsnmp(String ipno)
    {
        super(ipno);
        this.ipno = ipno;
        super.addOidTable(new SW_MIBOidTable());
    }

    public HashMap getSensorProps(int sensorIndex)
    {
        HashMap store = new HashMap();
        // The index becomes its decimal string, so 3 gives the suffix "3".
        super.getProperties(store,sensorTable,new StringBuffer().append(sensorIndex).append("").toString());
        return store;
    }

    /**
     * Requests firmwareTable with the fixed suffix ZERO; index does not reach the request.
     */
    public HashMap getFirmwareProps(int index)
    {
        HashMap store = new HashMap();
        super.getProperties(store,firmwareTable,ZERO);
        return store;
    }

    public HashMap getThresholdProps()
    {
        HashMap store = new HashMap();
        super.getProperties(store,thresholdTable,ZERO);
        return store;
    }

    public HashMap getNBProps(String index)
    {
        HashMap store = new HashMap();
        // nbTable is the only request here that passes the extra "Hex" argument to the inherited
        // overload, and index goes in exactly as given.
        super.getProperties(store,nbTable,index,"Hex");
        return store;
    }

    public HashMap getNameServerProps(int index)
    {
        HashMap store = new HashMap();
        // String.valueOf yields the same decimal string as the StringBuffer form used by the other
        // indexed getters.
        super.getProperties(store,nameServerTable,String.valueOf(index));
        return store;
    }

    public HashMap getFcPortProps(int index)
    {
        HashMap store = new HashMap();
        super.getProperties(store,fcPortTable,new StringBuffer().append(index).append("").toString());
        return store;
    }

    public HashMap getDeviceProps(String index)
    {
        HashMap store = new HashMap();
        // Requests deviceTable with the fixed suffix ZERO; the index string does not reach the
        // request.
        super.getProperties(store,deviceTable,ZERO);
        return store;
    }

    public HashMap getSystemProps()
    {
        HashMap store = new HashMap();
        super.getProperties(store,systemTable,ZERO);
        return store;
    }

    public HashMap getPortCapacity()
    {
        HashMap store = new HashMap();
        super.getProperties(store,portCapacity,ZERO);
        return store;
    }

    /**
     * Reads the swNumSensors variable with suffix "0" and parses it as a decimal integer.
     */
    public int getNumberOfSensors()
    {
        HashMap retval =  new HashMap();
        super.getProperties(retval,new String[] { "swNumSensors" },ZERO);
        int value = 0;
        try {
            // A missing key makes parseInt receive null, which also throws NumberFormatException,
            // so both a missing value and a non-numeric value give 0.
            value = Integer.parseInt((String)retval.get("swNumSensors"));
        }catch(NumberFormatException e) {

        }
        return value;
    }

    /* driver program */

    public static void main(String[] param)
    {
        // Needs at least the switch address and a type name; an optional third argument is parsed
        // as an int index, and a non-numeric one throws NumberFormatException.
        if(param.length < 2 ) {
            System.out.println("usage <switch-ip-addresss> <type> [index]");
            System.exit(1);
        }

        SW_Mibsnmp swSnmp = new SW_Mibsnmp(param[0]);

        String type = param[1];
        int index = 0;
        if(param.length > 2)
            index = Integer.parseInt(param[2]);
        HashMap retval = null;
        if("fcPortTable".equals(type)) {
            retval = swSnmp.getFcPortProps(index);
        } else if("firmwareTable".equals(type)) {
            // The firmware, nbTable and deviceTable choices use fixed arguments, so a third
            // command-line argument has no effect on them.
            retval = swSnmp.getFirmwareProps(1);
        }else if("nameServerTable".equals(type)) {
            retval = swSnmp.getNameServerProps(index);
        }else if("nbTable".equals(type)) {
            retval = swSnmp.getNBProps("1");
        }else if("sensorTable".equals(type)) {
            retval = swSnmp.getSensorProps(index);
        }else if("thresholdTable".equals(type)) {
            retval = swSnmp.getThresholdProps();
        }else if("deviceTable".equals(type)) {
            retval = swSnmp.getDeviceProps("1.1");
        } else if("systemTable".equals(type)){
            retval = swSnmp.getSystemProps();
        } else if("portCapacity".equals(type)) {
            retval = swSnmp.getPortCapacity();
        } else {
            // An unknown type prints the accepted names and exits with status 0.
            System.out.println("bad type=" + type);
            System.out.println("[fcPortTable|firmwareTable|nameServerTable|nbTable|sensorTable|thresholdTable|deviceTabl|systemTable|portCapacity]");
            System.exit(0);
        }

        if(retval == null) {
            System.out.println("No data returned");
            System.exit(0);
        }

        /* get all tokens */
        Iterator iter = retval.keySet().iterator();
        String token;
        String value;

        while(iter.hasNext()) {
            token = (String)iter.next();
            value = (String)retval.get(token);
            System.out.println("Attribute Name: " +  token + "\t Attribute Value: " + value);
        }
    }

    // The following strings represent the properties we need to
    // retrieve from the MIB.

// trunkGroup

    private static String[] trunkGroup = {
        "swTrunkGrpRx",
        "swTrunkGrpTx",
        "swTrunkGrpMaster",
        "swTrunkGrpNumber"
    };
// trunk
    private static String[] trunk = {

        "swPortTrunked",
        "swTrunkMaster",
        "swTrunkGroupNumber",
        "swTrunkPortIndex",
        "swSwitchTrunkable"
    };

// blmPerfFltMnt
    private static String[] blmPerfFltMnt = {
        "swBlmPerfFltAlias",
        "swBlmPerfFltCnt",
        "swBlmPerfFltRefkey",
        "swBlmPerfFltPort"
    };

// blmPerfEE
    private static String[] blmPerfEE = {
        "swBlmPerfEESid",
        "swBlmPerfEEFCWTx",
        "swBlmPerfEEFCWRx",
        "swBlmPerfEECRC",
        "swBlmPerfEERefKey",
        "swBlmPerfEEPort",
        "swBlmPerfEEDid"
    };
// blmPerfALPAMnt
    private static String[] blmPerfALPAMnt = {
        "swBlmPerfAlpaCRCCnt",
        "swBlmPerfAlpa",
        "swBlmPerfAlpaIndx",
        "swBlmPerfAlpaPort"
    };
// deviceTable
    private static String[] deviceTable = {
        "swEndDeviceInvalidCRC",
        "swEndDeviceInvalidWord",
        "swEndDeviceProtoErr",
        "swEndDeviceSigLoss",
        "swEndDeviceSyncLoss",
        "swEndDeviceLinkFailure",
        "swEndDevicePortID",
        "swEndDeviceAlpa",
        "swEndDevicePort"
    };

// nameServerTable

    private static String[] nameServerTable = {
        "swNsIpAddress",
        "swNsIPA",
        "swNsNodeSymb",
        "swNsNodeName",
        "swNsHardAddr",
        "swNsPortSymb",
        "swNsWwn",
        "swNsPortName",
        "swNsIpNxPort",
        "swNsPortType",
        "swNsPortID",
        "swNsFc4",
        "swNsEntryIndex",
        "swNsCos",
        "swNsLocalNumEntry"
    };

// fcPortTable
    private static String[] fcPortTable = {
        "swFCPortLinkState",
        "swFCPortAdmStatus",
        "swFCPortOpStatus",
        "swFCPortPhyState"
    };

// portCapacity
    private static String[] portCapacity = {
        "swFCPortCapacity",
    };

// agentTable
    private static String[] agentTable = {

	"swAgtTrapRcp",
        "swAgtCmtyStr",
        "swAgtCmtyIdx",
        "swPrincipalSwitch",
        "swDomainID"
    };


// nbTable
    private static String[] nbTable = {
        "swNbIslState",
        "swNbBaudRate",
        "swNbRemPort",
        "swNbRemDomain",
        "swNbMyPort",
        "swNbIndex",
        "swNbRemPortName",
        "swNbIslCost",
        "swNumNbs"
    };

// thresholdTable
    private static String[] thresholdTable = {
        "swFwLastState",
        "swFwLastEventTime",
        "swFwLastEventVal",
        "swFwLastEvent",
        "swFwCurVal",
        "swFwLabel",
        "swFwName",
        "swFwBehaviorInt",
        "swFwStatus",
        "swFwBehaviorType",
        "swFwThresholdIndex"
    };

// firmwareTable
    private static String[] firmwareTable = {
        "swFwDefaultInBetweenActs",
        "swFwDefaultAboveActs",
        "swFwDefaultBelowActs",
        "swFwDefaultExceededActs",
        "swFwDefaultChangedActs",
        "swFwWriteActVals",
        "swFwThLevel",
        "swFwCustBufSize",
        "swFwCustHigh",
        "swFwCustLow",
        "swFwCustTimebase",
        "swFwCustUnit",
        "swFwDefaultBufSize",
        "swFwDefaultHigh",
        "swFwDefaultLow",
        "swFwActLevel",
        "swFwDefaultTimebase",
        "swFwValidActs",
        "swFwDefaultUnit",
        "swFwCustInBetweenActs",
        "swFwWriteThVals",
        "swFwCustAboveActs",
        "swFwClassAreaIndex",
        "swFwCustBelowActs",
        "swFwCustExceededActs",
        "swFwCustChangedActs",
        "swFwFabricWatchLicense"
    };
     //systemTable
    private static String[] systemTable = {
        "swSsn",
        "swOperStatus",
        "swFirmwareVersion",
        "swPrincipalSwitch"
    } ;

// sensorTable
    private static String[] sensorTable = {
        "swSensorInfo",
        "swSensorValue",
        "swSensorStatus",
        "swSensorType",
        "swSensorIndex"
    };


    /**
     * Instance suffix passed by the getters that take no index.
     */
    private static final String ZERO = "0";

    public static final String sccs_id = "@(#)SW_Mibsnmp.java\t1.10 03/25/03 SMI";
}
