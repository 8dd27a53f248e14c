/*
 * Converts a switch's token-list report into a tree of DeviceClass nodes that describes the switch
 * as CIM 2.5 objects. The constructor copies the IP, WWN and port count out of the supplied
 * properties, and the populate methods read those fields and the properties again while they fill
 * nodes. convertReport builds the tree as root report, then model, then SystemView, then the
 * system node, which carries the chassis, the physical package and one port subtree per port. Each
 * port subtree holds counters and a local protocol endpoint, plus a network and remote endpoint
 * when the port reports a linked WWN. Zone data is added last. convertSubReport builds the same
 * port subtree for a single named component.
 */
package com.sun.jade.device.fcswitch.fibrealliance.io;

import com.sun.jade.device.fcswitch.util.snmp.CIMStateStatusHelper;
import com.sun.jade.device.fcswitch.util.snmp.SNMPPortType;
import com.sun.jade.device.fcswitch.util.zones.ZoneHelperZoneInfo;
import com.sun.jade.device.fcswitch.util.zones.ZoneInfo;
import com.sun.jade.device.protocol.agent.StoradeReportConverter;
import com.sun.jade.device.util.DeviceClass;
import com.sun.jade.device.util.ReportTools;
import com.sun.jade.util.log.Report;
import com.sun.jade.util.unittest.UnitTest;
import com.sun.netstorage.mgmt.esm.logic.device.component.zoning.api.ZoningHelper;
import com.sun.netstorage.mgmt.fm.storade.client.StoradeClient;
import com.sun.netstorage.mgmt.fm.storade.util.TokenList;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Properties;

/**
 * Adapter class to convert a StorADE McData switch report to a CIM
 * report.
 */

public class StorADEMcDataReportConvertor extends AbstractSwitchDeviceReport
implements StoradeReportConverter {

    /**
     * Kept after construction because later calls read FabricName, ipno, DeviceDisplayModel and
     * password from it rather than from cached fields.
     */
    private Properties props;
    private static final String CIM_VERSION = "CIM 2.5";
    /* Properties passed in and stored locally */
    private String ip;
    /**
     * Parsed from NumberOfPorts and set to 0 when that property is missing or not a number; a 0
     * makes convertReport skip both the port loop and the zone data.
     */
    private int portCount;
    /**
     * Compared with FabricName in populateSwitchSystem through equalsIgnoreCase, so convertReport
     * needs the wwn property to be set; sensor, fan and supply nodes also take their SystemName
     * from it.
     */
    private String wwn;
  
    private static final String SYSTEM_VIEW = "SystemView";
    /**
     * Separates a component type from its index in names such as port.3, as handled by getIndex.
     */
    private static final String DOT = ".";
  
    /* Some commonly used error messages */
    private static final String PORT_COUNT_ERROR_MESSAGE =
        "Error getting the number of ports.";
    private static final String SENSOR_COUNT_ERROR_MESSAGE =
        "Error getting the number of sensors.";
  
    private static final int TEN = 10;
  
    /** logging tag */
    private static final String LOG_TAG = "McData_Device_Report";
  
    /**
     * Default value for port type
     */
    private static final String DEFAULT_PORT_TYPE = "1";
  
    /**
     * The number of zones on the switch
     */
    private int noOfZones;
  
    /**
     * The number of zonesets on the switch
     */
    private int noOfZonesets;
  
    /**
     * The number of sensors on the switch
     */
    private int noOfSensors;

    /**
     * Helper used for the zoning data
     */
    private ZoningHelper zoneHelper;
  
    public static final String sccs_id =
        "@(#)StorADEMcDataReportConvertor.java 1.9     04/03/29 SMI";

    /**
     * Constructor of the McData report converter without a zoning helper.
     */
    public StorADEMcDataReportConvertor(Properties props) {
        // Delegates to the two-argument constructor with a null zoning helper, which reaches both
        // the superclass and the zoneHelper field.
        this(props, null);
    }

    /**
     * Constructor of the McData report converter.
     */
    public StorADEMcDataReportConvertor(Properties props,ZoningHelper zoneHelper) {
        // The superclass receives the same properties and helper before the local fields are
        // filled in.
        super(props,zoneHelper);
        this.zoneHelper = zoneHelper;
        this.props = props;
        /* Extract properties passed and store them in local fields */
        ip = props.getProperty("ip");
        wwn = props.getProperty("wwn");
        try {
            // Integer.parseInt throws NumberFormatException for a null or non-numeric value, so
            // the catch covers a missing property as well as bad text.
            portCount = Integer.parseInt(props.getProperty("NumberOfPorts"));
        } catch (Exception e) {
            portCount = 0;
        }
    }

    public synchronized String generateReport() {
        // Report content is produced as DeviceClass trees by convertReport and convertSubReport;
        // this method only returns an empty string.
        return "";
    }

  
    public synchronized DeviceClass convertSubReport(TokenList tokenList,
            String component) {
        // Only components whose name starts with "port" fill the node; any other component returns
        // an empty DeviceClass. On a parse failure the error is logged and the node is returned
        // with whatever was set before the exception.
        DeviceClass subReport = new DeviceClass();
        if (component.startsWith("port")) {
            try {
                // For "port.3" getIndex yields "3", so port 3 is built; for "port" with no dot the
                // whole string comes back, parseInt rejects it and control lands in the catch.
                int portIndex = Integer.parseInt(getIndex(component));
                // The order matters: the port node is filled first, then a counters child and a
                // protocol endpoint child are attached to it, matching the per-port layout in
                // convertReport.
                populateFibrePort(tokenList, subReport, portIndex);
                populateFibreCounters(tokenList, subReport.newSubInstance(),
                    portIndex);
                populateProtocolEndPoint(subReport.newSubInstance(),
                    portIndex);
            } catch (Exception e) {
                Report.error.log("Could not parse the component " + component);
            }
        }
        return subReport;
    }
    
    /**
     * Returns the text after the first dot, the whole string when there is no dot, and null for a
     * null component. For example, "port.1.error" gives "1.error", because only the first dot
     * counts.
     */
    private String getIndex(String component) {
        String portIndex = null;

        if (component != null) {
            try {
                // Extract the index from port.1 , sensor.5
                // If no . found pass the whole string
                int indexOfDot = component.indexOf(DOT);
                if (indexOfDot > -1) {
                    portIndex = component.substring(indexOfDot + 1);
                } else {
                    portIndex = component;
                }
            } catch (Exception e) {
                Report.error.log("Could not determine the element id from " +
                    component);
            }
        }
        return portIndex;
    }
  

    /**
     * The starting point of the CIM report. Builds the model of the
     * CIM 2.5 components.
     * @param tokenList List obtained from the StorADE Server.
     * @return DeviceClass containing the model.
     */
    public synchronized DeviceClass convertReport(TokenList tokenList) {
        DeviceClass systemView = null;
        DeviceClass model = null;
        DeviceClass switchInterview = null;
        DeviceClass switchInterviews = null;
        DeviceClass switchClass = null;
        DeviceClass interviewSequence = null;
        DeviceClass zoneView = null;
        Object zone = null;
        
        // A fresh root node with ReturnCode OK is created on every call; the whole tree hangs
        // under it and it, not the model node, is what the method returns.
        DeviceClass report = getReport();

        // setup model
        model = report.newSubInstance();
        // The model node's schema, view, type, prefix and package properties describe the tree to
        // whatever consumes it; prefix matches the StorAdeSwitch class-name prefixes used
        // throughout.
        model.setClassName("model");
        model.setProperty("schema", CIM_VERSION);
        model.setProperty("view", "system");
        model.setProperty("type", "switch");
        model.setProperty("prefix", "StorAdeSwitch");
        model.setProperty("package", "com.sun.jade.cim.bean");

        switchClass= model.newSubInstance();
        // The SystemView node's single child is the system node; every device node below is
        // attached to that child, not to SystemView directly.
        switchClass.setClassName(SYSTEM_VIEW);

        // setup interview
        systemView = switchClass.newSubInstance();
  
        // Besides filling the system node, this call sets the noOfZones field as a side effect.
        populateSwitchSystem(tokenList, systemView);
  
        // The chassis and the physical package are children of the system node and siblings of the
        // port nodes added in the loop below.
        DeviceClass chassis = systemView.newSubInstance();
        populateChassisDevice(tokenList, chassis);
  
        DeviceClass phyPackage = systemView.newSubInstance();
        populatePhysicalPackage(tokenList, phyPackage);
  
        
        /* Whether it is valid port count has to be checked */
        if (portCount != 0) {
            // Ports are numbered from 0 to portCount minus 1, so token keys run port.0, port.1,
            // and so on, and getPortWWN receives the same 0-based index.
            for (int i = 0; i < portCount; i++) {
                DeviceClass deviceClass = systemView.newSubInstance();
                populateFibrePort(tokenList, deviceClass, i);
                populateFibreCounters(tokenList, deviceClass.newSubInstance(),
                    i);
                DeviceClass protocolEndPoint = deviceClass.newSubInstance();
                // This local endpoint becomes the parent of the logical network and remote
                // endpoint nodes added below when the port is linked.
                populateProtocolEndPoint(protocolEndPoint, i);
                // A non-null link_wwn under port.i is what triggers the network and remote
                // endpoint nodes; without it the port subtree holds only the counters and the
                // local endpoint.
                String linkwwn = tokenList.getStringValue("port." + i,
                    "link_wwn");
                if (linkwwn != null) {
                    populateLogicalNetwork(protocolEndPoint, zoneView);
                    // At most the first 16 characters of the link WWN are stored as the remote
                    // endpoint name.
                    DeviceClass protocolEndPoint2 =
                        protocolEndPoint.newSubInstance();
                    protocolEndPoint2.setClassName("ProtocolEndpoint");
                    if (linkwwn.length() > 16) {
                        // Keep only the first 16 characters of the link wwn
                        linkwwn = linkwwn.substring(0, 16);
                    }
                    protocolEndPoint2.setProperty("Name", linkwwn);
                    protocolEndPoint2.setProperty("NameFormat",
                        "WWN");
                    protocolEndPoint2.setProperty("ProtocolType",
                        "18");
                }
            }

            try {
                // Zone data is first added through the superclass using the zoning helper. If that
                // throws, the zone list from ZoneInfo.getMcDataZones for the switch IP is used
                // instead; an exception from that second attempt propagates to the caller.
                this.addZoneData(systemView,model);
            } catch (Exception ex) {
                Object zoneInfo = null;
                String password = props.getProperty("password");
                // Populate the zone to device map.
                addZoneData(systemView, model,
                    (Object[])ZoneInfo.getMcDataZones(ip));
            }
        }
        return report;
    }
    
    /**
     * Returns the ip address of the Switch
     */
    protected String getIP() {
        return ip;
    }
  
    /**
     * Returns the port wwn of a port
     * @param portIndex the port index
     * @return       returns the port wwn
    */
    protected String getPortWWN(int portIndex) {
        String portwwn = null;
        //McData Port wwn index will be in Hexadecimal
        String index = Integer.toHexString(portIndex + 4);
        if (portwwn == null)
            portwwn = computePortWWN(index);
        try {
            /* Truncate to 16 characters */
            if (portwwn != null && portwwn.length() > 16)
                portwwn = portwwn.substring(0, 16);
        } catch (IndexOutOfBoundsException ex) {
        }
        return portwwn;
    }
    
    /**
     * Computes the Port WWN
     * @param index the hexadecimal port index
     * @return the port wwn
     */
    private String computePortWWN(String index) {
        // Requires getWWN to return a string of at least four characters. The first character
        // becomes '2'; a two-digit index overwrites characters 2 and 3, and a one-digit index
        // overwrites only character 3. For example, WWN 100008000000abcd with index "4" gives
        // 200408000000abcd, and with index "1f" gives 201f08000000abcd.
        StringBuffer buffer = new StringBuffer(getWWN());
        buffer.setCharAt(0,'2');
        if (index.length() > 1) {
            buffer.setCharAt(2,index.charAt(0));
            buffer.setCharAt(3,index.charAt(1));
            return buffer.toString();
        }
        buffer.setCharAt(3,index.charAt(0));
        return buffer.toString();
    }
    
    /**
     * Populate the CIM_ProtocolEndPoint
     * @param deviceClass
     * @param portId
     */
    protected void populateProtocolEndPoint(DeviceClass deviceClass, int portId) {
        Object ep = null;
        // The local endpoint ties a port WWN (Name) to the switch WWN (SystemName), using the same
        // WWN name format as the remote endpoint added in convertReport.
        deviceClass.setClassName("ProtocolEndpoint");
        String portwwn = getPortWWN(portId);
        if (portwwn.length() > 16) {
            portwwn = portwwn.substring(0,16);
        }
        deviceClass.setProperty("CreationClassName", "CIM_ProtocolEndpoint");
        deviceClass.setProperty("SystemCreationClassName",
            "StorAdeSwitch_UnitaryComputerSystem");
        deviceClass.setProperty("SystemName", getWWN());
        deviceClass.setProperty("Name", portwwn == null ? "" : portwwn);
        deviceClass.setProperty("NameFormat", "WWN");
        deviceClass.setProperty("ProtocolType", "18");
    }
    
    /**
     * Populate the CIM_LogicalNetwork
     * @param subClass
     * @param z
     */
    protected void populateLogicalNetwork(DeviceClass subClass, DeviceClass z) {
        // The network node is named by the FabricName property and is left with a null Name when
        // that property is unset.
        String logicalNetwork = props.getProperty("FabricName");
        DeviceClass network = subClass.newSubInstance();
        network.setClassName("LogicalNetwork");
        network.setProperty("Name", logicalNetwork);
        network.setProperty("NetworkType", "18");
    }
  
    /**
     * Populate the SystemView.CIM_UnitaryComputerSystem
     * @param tokenList
     * @param computerSystem
     */
    protected void populateSwitchSystem(TokenList tokenList, DeviceClass
            computerSystem) {
        Object otherInfo = null;
        // Both Name and WWN are set from getWWN, so the system node and every port, counters and
        // endpoint node share one SystemName value.
        computerSystem.setClassName("UnitaryComputerSystem");
        computerSystem.setProperty("Name", getWWN());
        computerSystem.setProperty("Status",
            CIMStateStatusHelper.convertToCIMStatus(
            tokenList.getStringValue("header", "status")));
        computerSystem.setProperty("CreationClassName",
            "StorAdeSwitch_UnitaryComputerSystem");
        // Because a missing ipno is replaced by "-", OtherIdentifyingInfo always holds either the
        // ipno property or "-".
        String ip = props.getProperty("ipno");
        if (ip == null)
            ip = "-";
        computerSystem.setProperty("OtherIdentifyingInfo",
            ip == null ? getIP(): ip);
        computerSystem.setProperty("IdentifyingDescriptions",
            "IP Address");
        computerSystem.setProperty("PortCount",
            portCount+"");
        computerSystem.setProperty("Flash", "-");
        computerSystem.setProperty("HW", "-");
        computerSystem.setProperty("MAC", "-");
        computerSystem.setProperty("PROM", "-");
        computerSystem.setProperty("WWN",getWWN());
        // The zone total comes from wrapping the zoning helper in ZoneHelperZoneInfo and counting
        // its zones; the count is also kept in noOfZones.
        noOfZones = new ZoneHelperZoneInfo(zoneHelper).getZones().length;
        computerSystem.setProperty("ZoneTotal",noOfZones + "");
        String rootFabric = props.getProperty("FabricName");
        String principleSwitch = null;
        // PrincipalSwitch is "Yes" only when the switch WWN equals FabricName ignoring case, for
        // example 1000ABCD against 1000abcd; any other pair, including a null FabricName, gives
        // "Unknown".
        if (wwn.equalsIgnoreCase(rootFabric))
            principleSwitch = "Yes";
        computerSystem.setProperty("PrincipalSwitch",
            principleSwitch == null ? "Unknown" : principleSwitch);
    }


    /**
     * Populate the CIM_DeviceStatisticalInformation
     * @param tokenList
     * @param fibreChannelCntrs
     * @param portId
     */
    protected void populateFibreCounters(TokenList tokenList,
            DeviceClass fibreChannelCntrs, int portId) {
        // Counters come from the port.N.error sub-list, and a missing counter is written as "0"
        // rather than left unset.
        String key = "port."+ portId +".error";
        Object sysname = null;
        fibreChannelCntrs.setClassName("DeviceStatisticalInformation");
        fibreChannelCntrs.setProperty("SystemName", getWWN());
        fibreChannelCntrs.setProperty("DeviceCreationClassName",
            "StorAdeSwitch_FibrePort");
        fibreChannelCntrs.setProperty("CreationClassName",
            "StorAdeSwitch_FibrePortEventCounters");
        fibreChannelCntrs.setProperty("DeviceID", portId + "");
        String portwwn = getPortWWN(portId);
        fibreChannelCntrs.setProperty("Name", portwwn == null ? "" : portwwn);
    
        String v = tokenList.getStringValue(key,"LinkFailures");
        fibreChannelCntrs.setProperty("LinkFails" , v == null ? "0" : v);
        v = tokenList.getStringValue(key,"PrimSeqProtoErrors");
        fibreChannelCntrs.setProperty("Prim_Seq_Errs" , v == null ? "0" : v);
    }
    
    
    /**
     * Populate the CIM_FibrePort
     * @param tokenList
     * @param fibrePort
     * @param portId
     */
    protected void populateFibrePort(TokenList tokenList,
            DeviceClass fibrePort,int portId) {
        // Port data is read from three keys: port.N for state, type and speed, port.N.error for
        // the loss and CRC counters, and port.N.state for AdmStatus.
        String key = "port."+ portId;
        Object sysname = null;
        fibrePort.setClassName("FibrePort");
        fibrePort.setProperty("SystemName", getWWN());
        fibrePort.setProperty("REF",portId + "");
        fibrePort.setProperty("DeviceID", portId + "");
        String portwwn = getPortWWN(portId);
        fibrePort.setProperty("Name", portwwn == null ? "" : portwwn);
        fibrePort.setProperty("CreationClassName", "StorAdeSwitch_FibrePort");
        fibrePort.setProperty("SystemCreationClassName",
            "StorAdeSwitch_UnitaryComputerSystem");
        // Status and Availability are both derived from the same state token, through the two
        // CIMStateStatusHelper conversions.
        fibrePort.setProperty("Status", CIMStateStatusHelper.convertToCIMStatus(
            tokenList.getStringValue(key, "state")));
        fibrePort.setProperty("Availability",
            CIMStateStatusHelper.convertToCIMAvailability(
            tokenList.getStringValue(key, "state")));
        fibrePort.setProperty("PowerManagementSupported", "false");
        
        String sigl = tokenList.getStringValue(key+".error", "SigLosses");
        fibrePort.setProperty("LossOfSignalCounter", sigl == null ? "0": sigl);
        sigl = tokenList.getStringValue(key+".error", "SyncLosses");
        fibrePort.setProperty("LossOfSyncCounter", sigl == null ? "0": sigl);
        sigl = tokenList.getStringValue(key+".error", "InvalidCrcs");
        fibrePort.setProperty("CRCErrors", sigl == null ? "0": sigl);
        sigl = tokenList.getStringValue(key+".error", "InvalidTxWords");
        fibrePort.setProperty("InvalidTransmissionWords", sigl == null ? "0": sigl);
        fibrePort.setProperty("FramesTooShort", "0");
        fibrePort.setProperty("FramesTooLong", "0");
        
        // When the report carries no type, Type and Description both fall back to the port type
        // string that SNMPPortType gives for DEFAULT_PORT_TYPE.
        String type = tokenList.getStringValue(key, "type");
        fibrePort.setProperty("Type", type == null ?
            SNMPPortType.getPortTypeString(DEFAULT_PORT_TYPE) : type);
        fibrePort.setProperty("Description",
            type == null ? SNMPPortType.getPortTypeString(DEFAULT_PORT_TYPE) : type);

        String speed = tokenList.getStringValue(key, "speed");
        // The speed is written twice: once through ReportTools.xmlIntAttr as Speed, and once raw
        // as PortOperatingSpeed, which defaults to "0" when missing.
        ReportTools.xmlIntAttr(fibrePort, "Speed", speed);
        fibrePort.setProperty("PortOperatingSpeed", speed == null ? "0" : speed);
        String state = tokenList.getStringValue(key, "state");
        fibrePort.setProperty("OperatingStatus", state == null ?
            "Unknown" : state);
        state = tokenList.getStringValue(key+".state", "AdmStatus");
        fibrePort.setProperty("AdministrativeStatus", state == null ?
            "Unknown" : state);
    }

    /**
     * Populate the SystemView.CIM_ChassisDevice
     * @param tokenList
     * @param logicalDevice
     */
    protected void populateChassisDevice(TokenList tokenList,
            DeviceClass logicalDevice) {
        Object key = null;
        // Chassis Status and Availability use the header status, the same source the system node's
        // Status uses.
        logicalDevice.setClassName("LogicalDevice");
        logicalDevice.setProperty("SystemName", getWWN());
        logicalDevice.setProperty("DeviceID", "Chassis");
        logicalDevice.setProperty("Name", "chassis");
        logicalDevice.setProperty("CreationClassName",
            "StorAdeSwitch_ChassisDevice");
        logicalDevice.setProperty("SystemCreationClassName",
            "StorAdeSwitch_UnitaryComputerSystem");
        logicalDevice.setProperty("Status",
            CIMStateStatusHelper.convertToCIMStatus(
            tokenList.getStringValue("header","status")));
        logicalDevice.setProperty("Availability", CIMStateStatusHelper.convertToCIMAvailability(
            tokenList.getStringValue("header","status")));
        logicalDevice.setProperty("Description", "Switch Chassis");
        logicalDevice.setProperty("PowerManagementSupported", "false");
        String str = tokenList.getStringValue("system", "uptime");
        // A missing uptime becomes "0" and a missing calendar_uptime becomes "-".
        logicalDevice.setProperty("PowerOnSeconds", str == null ? "0" : str);
        str = tokenList.getStringValue("system", "calendar_uptime");
        logicalDevice.setProperty("PowerOnTime", str == null ? "-" : str);
        Report.debug.log(LOG_TAG,"Number of Sensors "+noOfSensors);
        
        // Loop to populate all the sensors
        String startSubList = "sensor.board";
        // The number of sensor.board sub-lists sets the loop bound, and entries are then looked up
        // as sensor.board.1 to sensor.board.N. For example, three sub-lists lead to lookups of
        // sensor.board.1, .2 and .3.
        TokenList[] sensors = tokenList.getSubLists(startSubList);
        for(int i = 1; i <= sensors.length; i++) {
            DeviceClass tempSensor = logicalDevice.newSubInstance();
            tempSensor.setClassName("TemperatureSensor");
            // Sensor, fan and supply nodes take SystemName from the wwn property, whereas the
            // chassis node uses getWWN.
            tempSensor.setProperty("SystemName", wwn);
            tempSensor.setProperty("DeviceID",
                tokenList.getStringValue(startSubList + "." + i, "name"));
            tempSensor.setProperty("Name",
                tokenList.getStringValue(startSubList + "." + i, "name"));
            tempSensor.setProperty("CreationClassName", "CIM_TemperatureSensor");
            tempSensor.setProperty("SystemCreationClassName",
                "StorAdeSwitch_UnitaryComputerSystem");
            String info = tokenList.getStringValue(startSubList + "." + i, "message");
            // Sensor Type is Other
            tempSensor.setProperty("SensorType", "1");
            tempSensor.setProperty("OtherSensorTypeDescription", info == null ? "Unknown" : info);
            tempSensor.setProperty("Status", CIMStateStatusHelper.convertToCIMStatus(
                tokenList.getStringValue(startSubList + "." + i, "status")));
        }
        
        // Loop to populate all the Fans
        startSubList = "sensor.fan";
        // Fans follow the same 1-based lookup as the boards, under sensor.fan.1 to sensor.fan.N.
        TokenList[] fans = tokenList.getSubLists(startSubList);
        for(int i = 1; i <= fans.length; i++) {
            DeviceClass tempFan = logicalDevice.newSubInstance();
            tempFan.setClassName("Fan");
            tempFan.setProperty("SystemName", wwn);
            tempFan.setProperty("DeviceID",
                tokenList.getStringValue(startSubList + "." + i, "name"));
            tempFan.setProperty("Name",
                tokenList.getStringValue(startSubList + "." + i, "name"));
            tempFan.setProperty("CreationClassName", "CIM_Fan");
            tempFan.setProperty("SystemCreationClassName",
                "StorAdeSwitch_UnitaryComputerSystem");
            tempFan.setProperty("Status", CIMStateStatusHelper.convertToCIMStatus(
                tokenList.getStringValue(startSubList + "." + i, "status")));
        }
        
        // Loop to populate all the Power Supplies
        startSubList = "sensor.powerSupply";
        // Power supplies use the same 1-based lookup under sensor.powerSupply and are given the
        // CIM_UninterruptiblePowerSupply creation class.
        TokenList[] powerSupplies = tokenList.getSubLists(startSubList);
        for(int i = 1; i <= powerSupplies.length; i++) {
            DeviceClass tempSupply = logicalDevice.newSubInstance();
            tempSupply.setClassName("PowerSupply");
            tempSupply.setProperty("SystemName", wwn);
            tempSupply.setProperty("DeviceID",
                tokenList.getStringValue(startSubList + "." + i, "name"));
            tempSupply.setProperty("Name",
                tokenList.getStringValue(startSubList + "." + i, "name"));
            tempSupply.setProperty("CreationClassName", "CIM_UninterruptiblePowerSupply");
            tempSupply.setProperty("SystemCreationClassName",
                "StorAdeSwitch_UnitaryComputerSystem");
            tempSupply.setProperty("Status", CIMStateStatusHelper.convertToCIMStatus(
                tokenList.getStringValue(startSubList + "." + i, "status")));
        }
    }

    /**
     * Populate the SystemView.CIM_PhysicalPackage
     * @param tokenList
     * @param physicalPackage
     */
    protected void populatePhysicalPackage(TokenList tokenList,
            DeviceClass physicalPackage) {

        physicalPackage.setClassName("PhysicalPackage");
        physicalPackage.setProperty("Tag", getWWN());
        // DeviceDisplayModel fills both Name and Manufacturer, and the same default text is used
        // for both when it is unset.
        String displayModel = props.getProperty("DeviceDisplayModel");
        physicalPackage.setProperty("Name", displayModel == null ?
            "McData Enterprise Director FC Switch" : displayModel) ;
        physicalPackage.setProperty("Manufacturer", displayModel == null ?
            "McData Enterprise Director FC Switch" : displayModel);
        physicalPackage.setProperty("SerialNumber", "-");
        physicalPackage.setProperty("CreationClassName",
            "StorAdeSwitch_PhysicalPackage");
        physicalPackage.setProperty("Removable", "true");
        physicalPackage.setProperty("Replaceable", "true");
        physicalPackage.setProperty("HotSwappable", "true");
    }

    protected DeviceClass getReport() {
        // Builds a new root each time, so trees from separate convertReport calls share no nodes.
        DeviceClass rtnResult = new DeviceClass();
        rtnResult.setClassName("report");
        rtnResult.setProperty("ReturnCode", "OK");
        return rtnResult;
    }

    protected String getReportError(Exception ex) {
        // Returns a failure report as XML text instead of a DeviceClass, with the exception's
        // toString placed inside an exception element whose reason is fixed.
        StringBuffer buffer = new StringBuffer();
        buffer.append("<report ReturnCode='FAILURE'>\n");
        buffer.append("<exception Reason='Lost Comm'>");
        buffer.append(ex.toString());
        buffer.append("</exception>\n");
        buffer.append("</report>\n");
        return buffer.toString();
    }

    /**
     * For Testing the code in this class
     */
    public static void main(String []args)
        throws Exception
    {
        // Takes a management host in args[0] and a device id in args[1]; properties are filled
        // from the fetched report before any converter is built.
        Properties props = new Properties();
        int repeats = 1;

        if (args.length < 1) {
            // With no arguments the usage line is printed and the args[0] access below throws,
            // which the outer catch prints.
            System.out.println("Usage: java -Dstorade.home=<JADE_HOME>/build/demo StorADEMcDataReportConvertor <mgmtHost> <device_id>");
        }
        try {
            props.put("ip",args[0]);
            StoradeClient storade = new StoradeClient(args[0]);
            String deviceId = args[1];
            TokenList tokenList = storade.getDeviceReportProperties(args[1]);
            // The wwn property is the text after the first colon, so "sw:1000abcd" gives
            // "1000abcd"; with no colon, indexOf returns -1 and the whole id is used.
            props.put("wwn",deviceId.substring(deviceId.indexOf(":")+1, deviceId.length()));
            // Port and sensor counts are copied from the report's own port and sensor lists, so
            // convertReport sees the port count the switch reported.
            props.put("NumberOfPorts",tokenList.getStringValue("port","count"));
            props.put("NumberOfSensors",tokenList.getStringValue("sensor","count"));
            try {
                // repeats is parsed from the device id argument; a non-numeric id leaves it at 1.
                repeats = Integer.parseInt(args[1]);
            } catch (Exception e) {}
            for (int i = 0; i < repeats; i++) {
                if (repeats > 1) {
                    // When more than one pass is requested, each pass, including the first, waits
                    // 30 seconds.
                    Thread.sleep(30000L);
                }
                StorADEMcDataReportConvertor reportGenerator =
                    new StorADEMcDataReportConvertor(props);
                // Each pass writes to its own file, /tmp/<device id>.xml.<pass>, and builds a new
                // converter from the same properties and token list.
                FileOutputStream fs =
                    new FileOutputStream(new File("/tmp/"+args[1]+".xml."+i));
                PrintStream ps = new PrintStream(fs);
                DeviceClass dev = reportGenerator.convertReport(tokenList);
                ps.println(dev.toXML());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
   
    /**
     * The Unit Test class of the StorADEMcDataReportConvertor
     */
    public static class Test extends UnitTest {
        /**
         * Test Harness.
         */
        public void testMcDataReportGenerator(String _ip) {
            /* Properties for the objects */
            Properties props = new Properties();
            // Checks that the ip property passed to the one-argument constructor is returned
            // unchanged by getIP.
            props.setProperty("ip", _ip);
            assertEquals(new StorADEMcDataReportConvertor(props).getIP(),
                _ip);
        }
    
        public static void main(String[] args) {
            // The IP to test is taken from the first command-line argument.
            new Test().testMcDataReportGenerator(args[0]);
        }
    }
}
