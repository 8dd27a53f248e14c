/*
 * Builds an XML report that describes one fibre channel switch as a tree of CIM-style DeviceClass
 * nodes, with the data read over SNMP from the address given in the supplied properties. The
 * constructor reads the port and sensor counts from the properties and asks the switch for its
 * module layout. generateReport then walks three SNMP tables into maps and loads the zone list.
 * For each port it refreshes the per-port property maps, and the populate methods turn them into
 * port, counter and endpoint nodes. Chassis, package and zone nodes follow, and the tree is
 * returned through toXML. The walked maps and per-port maps are instance fields that the populate
 * and attach methods read, so those methods rely on generateReport having filled them first.
 */
package com.sun.jade.device.fcswitch.fibrealliance.io;

import com.sun.jade.device.fcswitch.util.snmp.CIMStateStatusHelper;
import com.sun.jade.device.fcswitch.util.snmp.FA_Mibsnmp;
import com.sun.jade.device.fcswitch.util.snmp.FE_Mibsnmp;
import com.sun.jade.device.fcswitch.util.snmp.PortSpeedHelper;
import com.sun.jade.device.fcswitch.util.snmp.PrincipalSwitchHelper;
import com.sun.jade.device.fcswitch.util.snmp.SNMPPortType;
import com.sun.jade.device.fcswitch.util.snmp.SNMPToCIM_State_Status;
import com.sun.jade.device.fcswitch.util.snmp.SNMPToString_State_Status;
import com.sun.jade.device.fcswitch.util.snmp.SNMPWalk;
import com.sun.jade.device.fcswitch.util.snmp.SW_MIBOidTable;
import com.sun.jade.device.fcswitch.util.snmp.SW_Mibsnmp;
import com.sun.jade.device.fcswitch.util.snmp.SwitchWWNsnmp;
import com.sun.jade.device.fcswitch.util.zones.ZoneInfo;
import com.sun.jade.device.fcswitch.util.zones.Zones;
import com.sun.jade.device.protocol.snmp.SingleSnmpSession;
import com.sun.jade.device.util.DeviceClass;
import com.sun.jade.logic.wbem.ReportGenerator;
import com.sun.jade.util.log.Report;
import com.sun.jade.util.unittest.UnitTest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.management.snmp.SnmpStatusException;

/**
 * One instance serves one switch address. The three MIB helpers are bound to that address at
 * construction, and generateReport is synchronized because each call overwrites the shared per-run
 * fields below.
 */
public class BrocadeDeviceReport implements ReportGenerator {
    private Properties props;
    private String ip;
    private String wwn;
    
    /**
     * Written only by getPortsPerModule, which stores the properties of module 1 here as a side
     * effect of reading the ports-per-module value.
     */
    private HashMap systemProps = null;
    /**
     * Port statistics for the port being built; generateReport replaces this map on every pass of
     * its port loop before populateFibrePort and populateFibreCounters read it.
     */
    private HashMap portStatProps = null;
    private HashMap portStatus = null;
    private HashMap portConfig = null;
    private HashMap sensorProps = null;
    
    /**
     * Switch-wide values such as operational status, firmware, serial number and principal-switch
     * flag, fetched once per report before the switch, chassis and package nodes are populated.
     */
    private HashMap sw_systemProps = null;
    /**
     * Per-port maps from the SW and FA MIB helpers, replaced on each port iteration; getPortWWN
     * reads fa_portProps, so it only gives the right answer during that port's pass.
     */
    private HashMap sw_portProps = null;
    private HashMap fa_portProps = null;
    
    /**
     * Results of the three SNMP walks done at the start of generateReport; attachConnectedSwitch
     * iterates portResult, and attachConnectedDevice joins portDeviceResult to
     * portConnectedDeviceWWNResult by the last OID component of their keys.
     */
    private HashMap portResult = null;
    private HashMap portDeviceResult = null;
    private HashMap portConnectedDeviceWWNResult = null;
    
    /**
     * Zero means unknown: generateReport then falls back to getNumberOfPorts, so a value from the
     * properties takes precedence over the SNMP query.
     */
    private int portCount;
    private int moduleCount;
    
    private FE_Mibsnmp femibsnmp;
    private FA_Mibsnmp famibsnmp;
    private SW_Mibsnmp swmibsnmp;
    
    private static final String CIM_VERSION = "CIM 2.5";
    private static final String IP = "ip";
    private static final String WWN = "wwn";
    private static final String SYSTEM_VIEW = "SystemView";
    private static final String MODULE_COUNT_ERROR_MESSAGE =   "Error in getting Module Count";
    private static final String LOG_TAG =  "Brocade_Device_Report";
    
    private static final String NUMBER_OF_MODULES = "fcFeModuleCapacity";
    private static final String PORTS_PER_MODULE = "fcFeModuleFxPortCapacity";
    private static final String DEFAULT_PORT_TYPE = "1";
    private static final String DOT = ".";
    private static final String SW_MBTABLE_INDEX = "swNbIndex";
    private static final String SW_PORT_ID = "swNsPortID";
    private static final String SW_PORT_NAME = "swNsPortName";
    private static final String SW_ISL_PORT_ID = "swNbMyPort";
    private static final String SW_ISL_PORT_NAME = "swNbRemPortName";
    private static final String SENSOR_TYPE_FAN = "2";
    private static final String SENSOR_TYPE_TEMPERATURE = "1";
    private static final String SENSOR_TYPE_POWER = "3";
    
    private static final int WWN_OFFSET = 100;
    private static final int TEN = 10;
    private static final int HEX = 16;
    
    /**
     * Set from the zone list fetched in each generateReport call and also written into the switch
     * node's ZoneTotal property.
     */
    private int noOfZones;
    private int portsPerModule;
    /**
     * Zero means unknown, in which case populateChassisDevice asks the switch for the sensor
     * count.
     */
    private int noOfSensors;
    
    private Zones[] zones = null;
    
    public static final String sccs_id= "@(#)BrocadeDeviceReport.java\t1.36 08/28/03 SMI";
    
    public BrocadeDeviceReport(Properties props){
	this.props = props;
	ip = props.getProperty(IP);
	wwn = props.getProperty(WWN);
	    try{
	    	// If either count is missing or not numeric, both fall back to 0, even when the port
	    	// count itself parsed; both are then discovered over SNMP later.
	    	portCount = Integer.parseInt(props.getProperty("NumberOfPorts"));
		noOfSensors = Integer.parseInt(props.getProperty("NumberOfSensors"));
	    }catch(Exception ex){
	    	portCount = 0;
		noOfSensors = 0;
	    }
	famibsnmp = new FA_Mibsnmp(ip);
	femibsnmp = new FE_Mibsnmp(ip);
	swmibsnmp = new SW_Mibsnmp(ip);
	// These two calls go to the switch over SNMP, so constructing a report already performs
	// network I/O. An unreadable value yields 0 here and is not retried.
	moduleCount = getModuleCount();
	portsPerModule = getPortsPerModule();
	
    }
    
    public synchronized  String generateReport(){
	String swIfIndex_oid = null;
	String swPortId_oid = null;
	String swPortName_oid = null;
	DeviceClass switchSystem = null;
	DeviceClass fibrePort = null;
	DeviceClass fibreCounters = null;
	DeviceClass protocolEndpoint = null;
	DeviceClass physicalPackage = null;
	DeviceClass zone = null;
	
	// The tree is report > model > SystemView > UnitaryComputerSystem, with ports, package,
	// chassis and zones under the system node; zone members, however, hang off model.
	DeviceClass report = getReport();
	DeviceClass model  = report.newSubInstance();
	model.setClassName("model");
		model.setProperty("schema", CIM_VERSION);
		model.setProperty("view","system");
		model.setProperty("type", "switch");
		model.setProperty("prefix", "StorAdeSwitch");
		model.setProperty("package", "com.sun.jade.cim.bean");
	
	try {
	    // If any name fails to resolve, the exception is swallowed and the remaining OIDs stay
	    // null, and those nulls are passed on to the walk filters.
	    swIfIndex_oid = swmibsnmp.resolveVarName(SW_MBTABLE_INDEX).getOid();
	    swPortId_oid = swmibsnmp.resolveVarName(SW_PORT_ID).getOid();
	    swPortName_oid = swmibsnmp.resolveVarName(SW_PORT_NAME).getOid();
	}catch(SnmpStatusException sx) {
	}
	// These walks must finish before the port loop, since populateProtocolEndPoint2 iterates the
	// maps they leave in the fields.
	discoverConnectedSwitches(swIfIndex_oid);
	discoverConnectedDevice(swPortId_oid);
	getConnectedDeviceWWN(swPortName_oid);
	
	String pwd = props.getProperty("password");
	Object[] brocadeZones = null;
	// A non-empty password switches to the zone lookup that uses explicit credentials, and
	// username is read only in that case; otherwise the lookup with the address alone is used.
	if ((pwd != null) && !"".equals(pwd)) {
	    //user defined login and password take precedence
	    String login = props.getProperty("username");
	    brocadeZones = (Object[]) ZoneInfo.getBrocadeZones(ip, pwd, login);
	} else {
	    brocadeZones = (Object[]) ZoneInfo.getBrocadeZones(ip);
	}
	noOfZones = brocadeZones.length;
	Report.debug.log(LOG_TAG,"Number Of Zones "+brocadeZones.length);
	zones = new Zones[noOfZones];
	
	// Copies the untyped array into a typed Zones array, so each element must actually be a Zones
	// instance or the cast fails.
	for(int z = 0; z < noOfZones; z++) {
	    zones[z] = (Zones)brocadeZones[z];
	}
	
	DeviceClass systemView = model.newSubInstance();
	systemView.setClassName(SYSTEM_VIEW);
	
	if( portCount == 0) {
	    portCount = getNumberOfPorts();
	}
	   
	this.sw_systemProps = swmibsnmp.getSystemProps();
	switchSystem = systemView.newSubInstance();
	populateSwitchSystem(swmibsnmp,switchSystem);
	DeviceClass chassisDevice = null;
	
	for(int portNum =1; portNum <= portCount; portNum++){
	    // On a multi-module switch the 1-based port number is mapped to a module and slot, with
	    // portNum = (mod - 1) * portsPerModule + p. For example, with 16 ports per module, port 20
	    // matches mod 2, p 4. When the product is 0 or 1, the layout is treated as a single
	    // module.
	    if( (moduleCount * portsPerModule) > 1) {
		for(int mod = 1; mod <= moduleCount; mod++) {
		    for(int p = 1; p <= portsPerModule; p++) {
			if( ((mod - 1) * portsPerModule + p) == portNum ) {
			    this.portStatProps =  femibsnmp.getPortStat( mod,p);
			}
		    }
		}
	    }else{
	    	this.portStatProps =  femibsnmp.getPortStat(1,portNum);
	    }
	    
		// Both per-port maps are keyed by the same 1-based portNum, and they must be loaded before
		// the populate calls below read them.
		this.sw_portProps = swmibsnmp.getFcPortProps(portNum);
	this.fa_portProps = famibsnmp.getPortProps(portNum);
		 fibrePort = switchSystem.newSubInstance();
		 // portNum is passed for both the number and the id arguments, and populateFibrePort uses
		 // only the first.
		 populateFibrePort(femibsnmp,fibrePort,portNum,portNum);
		 fibreCounters = fibrePort.newSubInstance();
		 populateFibreCounters(femibsnmp,fibreCounters,portNum);
		 protocolEndpoint = fibrePort.newSubInstance();
		 populateProtocolEndPoint(femibsnmp, protocolEndpoint, portNum);
		 // Adds endpoints for the neighbouring switch port and attached devices under this port's
		 // own ProtocolEndpoint node.
		 populateProtocolEndPoint2(swmibsnmp, protocolEndpoint, portNum);
	}
	
	physicalPackage = switchSystem.newSubInstance();
	populatePhysicalPackage(femibsnmp,physicalPackage);
	chassisDevice = switchSystem.newSubInstance();
	this.populateChassisDevice(swmibsnmp,chassisDevice);
	
	// Each zone adds a Zone node under the switch system and, when it has members, a ZoneMember
	// node under model.
	if(noOfZones > 0) {
	    
	    for(int z = 0; z < noOfZones; z++) {
		zone =  switchSystem.newSubInstance();
		populateZones(zone,zones[z]);
		populateZoneMember(model,zones[z]);
	    }
	}   
	return report.toXML();
    }
    
    protected void populateFibrePort(FE_Mibsnmp spm,DeviceClass dc,int portNum,int portId) {
	String tmpString  = null;
	dc.setClassName("FibrePort");
	dc.setProperty("SystemName", wwn);
	// REF and DeviceID are zero-based, so 1-based port 1 appears as "0".
	dc.setProperty("REF", ""+(portNum -1));
	dc.setProperty("DeviceID", ""+(portNum -1));
	tmpString = getPortWWN(portNum -1);
	tmpString = (tmpString == null) ? "" : tmpString;
	dc.setProperty("Name", tmpString);
	dc.setProperty("CreationClassName", "StorAdeSwitch_FibrePort");
	dc.setProperty("SystemCreationClassName", "StorAdeSwitch_UnitaryComputerSystem");
	// Status and Availability come from the SW MIB operational status run through two conversions:
	// first to a state string, then to the CIM value.
	dc.setProperty("Status",  CIMStateStatusHelper.convertToCIMStatus(SNMPToCIM_State_Status.getOperationalStatusString_FE( (String)sw_portProps.get("swFCPortOpStatus") )));
	dc.setProperty("Availability",  CIMStateStatusHelper.convertToCIMAvailability(SNMPToCIM_State_Status.getOperationalStatusString_FE((String)sw_portProps.get("swFCPortOpStatus") )));
	dc.setProperty("PowerManagementSupported","false");
	
	// Each error counter defaults to "0" when the statistics map lacks it.
	tmpString = (String)portStatProps.get("fcFxPortSigLosses");
	tmpString = (tmpString == null) ? "0" : tmpString;
	dc.setProperty("LossOfSignalCounter", tmpString);
	
	tmpString = (String)portStatProps.get("fcFxPortSyncLosses");
	tmpString = (tmpString == null) ? "0" : tmpString;
	dc.setProperty("LossOfSyncCounter", tmpString);
	
	tmpString = (String)portStatProps.get("fcFxPortInvalidCrcs");
	tmpString = (tmpString == null) ? "0" : tmpString;
	dc.setProperty("CRCErrors", tmpString);
	
	tmpString = (String)portStatProps.get("fcFxPortInvalidTxWords");
	tmpString = (tmpString == null) ? "0" : tmpString;
	dc.setProperty("InvalidTransmissionWords", tmpString);
	
	 dc.setProperty("FramesTooShort","0");
	
	 dc.setProperty("FramesTooLong","0");
	 
	tmpString = (String)fa_portProps.get("connUnitPortType");
	// Type and Description both come from connUnitPortType, and DEFAULT_PORT_TYPE is used when the
	// port reports no type.
	dc.setProperty("Type", (tmpString == null) ? SNMPPortType.getPortTypeString(DEFAULT_PORT_TYPE) : SNMPPortType.getPortTypeString(tmpString));
	
	dc.setProperty("Description", (tmpString == null) ? SNMPPortType.getPortTypeString(DEFAULT_PORT_TYPE) : SNMPPortType.getPortTypeString(tmpString));
	
	tmpString = (String)fa_portProps.get("connUnitPortSpeed");
	// A reported speed of "-1" is written as "0". PortOperatingSpeed is derived from the same
	// value, which may still be null at that point.
	if("-1".equalsIgnoreCase(tmpString))
	    tmpString = "0";
	dc.setProperty("Speed", (tmpString == null) ? "0" : tmpString);
	
	dc.setProperty("PortOperatingSpeed", PortSpeedHelper.getPortSpeed(tmpString) );
	
	dc.setProperty("OperatingStatus", SNMPToString_State_Status.getOperationalStatusString_FE( (String)sw_portProps.get("swFCPortOpStatus") ));
	
	// The administrative status is mapped with the same helper as the operational status.
	dc.setProperty("AdministrativeStatus", SNMPToString_State_Status.getOperationalStatusString_FE((String)sw_portProps.get("swFCPortAdmStatus") ));
    }
    
    /**
     * Builds the event-counter node for one port; it reads portStatProps, so it has to run in the
     * same loop pass that loaded that map.
     */
    protected void populateFibreCounters(FE_Mibsnmp spm,DeviceClass dc,int portNum) {
	String tmpString = null;
	
	dc.setClassName("DeviceStatisticalInformation");
	dc.setProperty("SystemName", wwn);
	dc.setProperty("DeviceCreationClassName", "StorAdeSwitch_FibrePort");
	dc.setProperty("CreationClassName", "StorAdeSwitch_FibrePortEventCounters");
	// DeviceID and Name repeat the zero-based id and WWN of the matching FibrePort, which ties the
	// counters to that port.
	dc.setProperty("DeviceID", ""+(portNum - 1));
	tmpString = getPortWWN(portNum -1);
	tmpString = (tmpString == null) ? "" : tmpString;
	dc.setProperty("Name", tmpString);
	
	tmpString = (String)portStatProps.get("fcFxPortLinkFailures");
	tmpString = (tmpString == null) ? "0" : tmpString;
	dc.setProperty("LinkFails", tmpString);
	
	tmpString = (String)portStatProps.get("fcFxPortPrimSeqProtoErrors");
	tmpString = (tmpString == null) ? "0" : tmpString;
	dc.setProperty("Prim_Seq_Errs", tmpString);
    }
    
    /**
     * Reads sw_systemProps, so it may run only after generateReport has assigned it.
     */
    protected void populateSwitchSystem(SW_Mibsnmp spm,DeviceClass dc){
	String tmpString = null;
	dc.setClassName("UnitaryComputerSystem");
	dc.setProperty("Name", wwn);
	dc.setProperty("Status", CIMStateStatusHelper.convertToCIMStatus(SNMPToCIM_State_Status.getOperationalStatusString_FE(((String)sw_systemProps.get("swOperStatus"))) ));
	dc.setProperty("CreationClassName", "StorAdeSwitch_UnitaryComputerSystem");
	tmpString = props.getProperty("ipno");
	// An "ipno" property, when present, is reported instead of the address used for SNMP.
	dc.setProperty("OtherIdentifyingInfo", (tmpString == null) ? ip : tmpString);
	dc.setProperty("IdentifyingDescriptions", "IPAddress");
	// PortCount is always queried fresh from the switch through getNumberOfPorts, even when
	// portCount came from the properties.
	dc.setProperty("PortCount", ""+getNumberOfPorts());
	dc.setProperty("WWN", wwn);
	tmpString = (String)sw_systemProps.get("swFirmwareVersion");
	dc.setProperty("Flash",(tmpString == null) ? "-" : tmpString);
	dc.setProperty("HW", "-");
	dc.setProperty("MAC", "-");
	dc.setProperty("PROM", "-");
	dc.setProperty("ZoneTotal", ""+noOfZones);
	
	tmpString =(String) sw_systemProps.get("swPrincipalSwitch");
	// The raw principal-switch value is mapped by PrincipalSwitchHelper; "Unknown" is written when
	// the value or its mapping is null.
	tmpString = (tmpString != null) ? PrincipalSwitchHelper.get_SW_PrincipalSwitchAttr(tmpString) : null;
	dc.setProperty("PrincipalSwitch", (tmpString == null) ? "Unknown" : tmpString);
    }
    
    protected void populatePhysicalPackage(FE_Mibsnmp spm,DeviceClass dc){
	String tmpString = null;
	dc.setClassName("PhysicalPackage");
	dc.setProperty("Tag", wwn);
	// A single DeviceDisplayModel value fills both Name and Manufacturer; when it is absent, each
	// falls back to a different fixed string.
	tmpString = props.getProperty("DeviceDisplayModel");
	dc.setProperty("Name", (tmpString == null) ? "Brocade" : tmpString);
	dc.setProperty("Manufacturer", (tmpString == null) ? "Brocade SilkWorm FC Switch" : tmpString);
	tmpString = (String)sw_systemProps.get("swSsn");
	dc.setProperty("SerialNumber", (tmpString == null) ? "-" : tmpString);
	dc.setProperty("CreationClassName", "StorAdeSwitch_PhysicalPackage");
	dc.setProperty("Removable", "true");
	dc.setProperty("Replaceable", "true");
	dc.setProperty("HotSwappable", "true");
    }
    
    /**
     * Creates the chassis node and then one child per sensor. The sensor kind is chosen by
     * swSensorType: "1" gives a temperature sensor, "2" a fan and "3" a power supply, and any
     * other type adds nothing.
     */
    protected void populateChassisDevice(SW_Mibsnmp spm,DeviceClass dc){
	DeviceClass temperatureSensor;
	DeviceClass fan;
	DeviceClass powerSupply;
	String tmpString = null;
	HashMap hm = null;
	dc.setClassName("LogicalDevice");
	dc.setProperty("SystemName", wwn);
	dc.setProperty("DeviceID","Chassis");
	dc.setProperty("Name","chassis");
	dc.setProperty("CreationClassName", "StorAdeSwitch_ChassisDevice");
	dc.setProperty("SystemCreationClassName", "StorAdeSwitch_UnitaryComputerSystem");
	dc.setProperty("Status", SNMPToCIM_State_Status.getOperationalStatusString_FE(((String)sw_systemProps.get("swOperStatus"))) );
	dc.setProperty("Availability", "3");
	dc.setProperty("Description", "Switch Chassis");
	dc.setProperty("PowerManagementSupported", "false");
	// PowerOnTime takes the formatted uptime string, and PowerOnSeconds takes the numeric uptime.
	tmpString = spm.getSystemUpTimeString();
	dc.setProperty("PowerOnTime", (tmpString == null) ? "-" : tmpString);
	tmpString = ""+spm.getSystemUpTime();
	dc.setProperty("PowerOnSeconds", tmpString);
	// The count is fetched only once, because the field keeps the fetched value for later reports
	// from the same instance.
	if(noOfSensors == 0){
	    noOfSensors = swmibsnmp.getNumberOfSensors();
	}
	Report.debug.log(LOG_TAG,"Number of Sensors "+noOfSensors);
	// Sensors are read by 1-based index, from 1 up to the count.
	for(int senNo = 1; senNo <= noOfSensors; senNo++){
	    hm = spm.getSensorProps(senNo);
	    tmpString = (String)hm.get("swSensorType");
	    
	    if(SENSOR_TYPE_TEMPERATURE.equalsIgnoreCase(tmpString)){
		temperatureSensor = dc.newSubInstance();
		temperatureSensor.setClassName("TemperatureSensor");
		temperatureSensor.setProperty("SystemName",wwn);
		temperatureSensor.setProperty("DeviceID",(String)hm.get("swSensorInfo"));
		temperatureSensor.setProperty("Name",(String)hm.get("swSensorInfo"));
		temperatureSensor.setProperty("CreationClassName","CIM_TemperatureSensor");
		temperatureSensor.setProperty("SystemCreationClassName", "StorAdeSwitch_UnitaryComputerSystem");
		tmpString = (String)hm.get("swSensorValue");
		// A temperature reading beginning with "-2" is reported as "UnKnown" instead of as a
		// number.
		if( tmpString != null && tmpString.startsWith("-2")){
		    tmpString = "UnKnown";
		}
		temperatureSensor.setProperty("SensorType",SENSOR_TYPE_TEMPERATURE);
		temperatureSensor.setProperty("OtherSensorTypeDescription",(tmpString == null) ? "UnKnown" : tmpString);
		temperatureSensor.setProperty("Status",CIMStateStatusHelper.convertToCIMStatus(SNMPToCIM_State_Status.getSensorStatusString_SW((String)hm.get("swSensorStatus"))));
	    }
	    if(SENSOR_TYPE_FAN.equalsIgnoreCase(tmpString)){
		fan = dc.newSubInstance();
		fan.setClassName("Fan");
		fan.setProperty("SystemName",wwn);
		fan.setProperty("DeviceID",(String)hm.get("swSensorInfo"));
		fan.setProperty("Name",(String)hm.get("swSensorInfo"));
		fan.setProperty("CreationClassName","CIM_Fan");
		fan.setProperty("SystemCreationClassName", "StorAdeSwitch_UnitaryComputerSystem");
		fan.setProperty("Status",CIMStateStatusHelper.convertToCIMStatus(SNMPToCIM_State_Status.getSensorStatusString_SW((String)hm.get("swSensorStatus"))));
	    }
	    if(SENSOR_TYPE_POWER.equalsIgnoreCase(tmpString)){
		powerSupply = dc.newSubInstance();
		powerSupply.setClassName("PowerSupply");
		powerSupply.setProperty("SystemName",wwn);
		powerSupply.setProperty("DeviceID",(String)hm.get("swSensorInfo"));
		powerSupply.setProperty("Name",(String)hm.get("swSensorInfo"));
		powerSupply.setProperty("CreationClassName","CIM_UninterruptiblePowerSupply");
		powerSupply.setProperty("SystemCreationClassName", "StorAdeSwitch_UnitaryComputerSystem");
		powerSupply.setProperty("Status",CIMStateStatusHelper.convertToCIMStatus(SNMPToCIM_State_Status.getSensorStatusString_SW((String)hm.get("swSensorStatus"))));
	    }
	}
    }
    
    /**
     * Describes the port's own endpoint, named by the same WWN that getPortWWN gives the
     * FibrePort.
     */
    protected void populateProtocolEndPoint(FE_Mibsnmp spm,DeviceClass dc,int portNum){
	String tmpString = null;
	dc.setClassName("ProtocolEndpoint");
	    
	tmpString = getPortWWN(portNum -1);
	dc.setProperty("Name", (tmpString == null) ? "" : tmpString);
	dc.setProperty("NameFormat", "WWN");
	dc.setProperty("ProtocolType", "Fibre Channel");
    }
    
    /**
     * Adds a LogicalNetwork named after the FabricName property under dc; it is called once for
     * every matched neighbour, so a port can get more than one.
     */
    protected void populateLogicalNetwork(DeviceClass dc,DeviceClass protocolEndpoint){
	DeviceClass logicalNetwork = null;
	String fabricName = props.getProperty("FabricName");
	logicalNetwork = dc.newSubInstance();
	logicalNetwork.setClassName("LogicalNetwork");
	logicalNetwork.setProperty("Name", fabricName);
	logicalNetwork.setProperty("NetworkType", "Fibre Channel");
    }
    
    
    /**
     *
     * @return DeviceClass with the class name 'report'
     */
    protected DeviceClass getReport() {
	// Root node of every successful report, with ReturnCode fixed to OK.
	DeviceClass dc = new DeviceClass();
		dc.setClassName("report");
		dc.setProperty("ReturnCode","OK");
	return dc;
    }
    
    /**
     * Build an XML string based on the exceptionthrown
     * @param e Exception thrown as a result of an error
     * @return represented xml as a string
     */
    protected String getReportError(Exception e){
	// Builds the failure form of the report as literal XML: ReturnCode FAILURE and an exception
	// element holding the exception's toString text.
	StringBuffer sb = new StringBuffer();
	sb.append("<report ReturnCode='FAILURE'>\n");
	sb.append("<exception Reason='Lost Comm'>");
	sb.append(e.toString());
	sb.append("</exception>\n");
	sb.append("</report>\n");
	return sb.toString();
    }
    
    /**
     * Both attach methods add their endpoints under dc, which is this port's ProtocolEndpoint; the
     * null passed as the extra node is not read by either of them.
     */
    protected void populateProtocolEndPoint2(SW_Mibsnmp  spm,DeviceClass dc,int portNum){
	DeviceClass protocolEndpoint = null;
	attachConnectedSwitch(spm, dc, protocolEndpoint, portNum);
	attachConnectedDevice(spm, dc, protocolEndpoint, portNum);
	
    }
    
    /**
     * Uses the WWN reported for the current port when there is one. Otherwise it derives one from
     * the switch WWN and the zero-based port index i. The result is cut to its first 16
     * characters.
     */
    protected String getPortWWN(int i){
        String pwwn = (String)fa_portProps.get("connUnitPortWwn");
	
        if(pwwn == null ){
            pwwn = computePortWWN(Integer.toHexString(i));
	}
	try{
	    if(  (pwwn != null) && (pwwn.length() >16)){
		pwwn = pwwn.substring(0,16);
	    }
	}catch(IndexOutOfBoundsException iobe){     }
        
        return pwwn;
    }
  /**
   * Starts from the switch WWN, sets its first character to '2', and writes the hex port index
   * into characters 2 and 3. For example, index 10 ("a") only overwrites character 3, while index
   * 26 ("1a") puts '1' at 2 and 'a' at 3. The switch WWN must have at least 4 characters.
   */
  private String computePortWWN( String val  ){
	StringBuffer w = new StringBuffer(wwn);
	w.setCharAt(0,'2');
	if( val.length() > 1 ){
	    w.setCharAt(2,val.charAt(0));
	    w.setCharAt(3,val.charAt(1));
	    return w.toString();
	}
	w.setCharAt(3,val.charAt(0));
	return w.toString();
    }
    
    /**
     * The trimmed zone name is used for Name, REF and ElementName. The REF value is what the
     * Collection node in populateZoneMember points back to.
     */
    protected void populateZones(DeviceClass dc,Zones zone){
	dc.setClassName("Zone");
	dc.setProperty("SystemName",wwn);
	dc.setProperty("Name",zone.getZoneName().trim());
	dc.setProperty("REF",zone.getZoneName().trim());
	dc.setProperty("ElementName",zone.getZoneName().trim());
	dc.setProperty("SystemCreationClassName", "StorAdeSwitch_UnitaryComputerSystem");
	dc.setProperty("OtherZoneTypeDescription", zone.getZoneDescription());
	dc.setProperty("Active", "true");
	dc.setProperty("ProtocolType",  "1");
    }
    
    protected void populateZoneMember(DeviceClass dc,Zones zone){
	DeviceClass zoneMember = null;
	DeviceClass cCIM_Member =null;
	DeviceClass cCollection = null;
	
	Object[] zoneMemberList = zone.getMemberList() ;
	// A zone with no members adds nothing to the tree.
	if(zoneMemberList.length > 0){
	    zoneMember = dc.newSubInstance();
	    zoneMember.setClassName("ZoneMember");
	    zoneMember.setProperty("ZoneMemberType","5");
	    cCollection = zoneMember.newSubInstance();
	    cCollection.setClassName("Collection");
	    cCollection.setProperty("REF",zone.getZoneName().trim());
	}else { return; }
	String tmpStr = null;
	DeviceClass cCIM = null;
	for(int i = 0; i <  zoneMemberList.length; i++){
	    tmpStr = (((String)zoneMemberList[i]).trim());
	    if(tmpStr != null){
		cCIM = zoneMember.newSubInstance();
		cCIM.setClassName("Member");
		// A member string of exactly 16 characters is treated as a WWN and gets a full endpoint
		// description; any other string is kept as a plain REF by name.
		if (tmpStr.length() == 16) {
		    addWWNZoneMember(cCIM, tmpStr);
		} else {
		    cCIM.setProperty("REF",tmpStr);
		}
	    }
	}
    }
    
    /**
     * Fills the member node with the same endpoint key properties the port endpoints carry, so it
     * can be matched to them, and aliases the node as ProtocolEndPoint.
     */
    private void addWWNZoneMember(DeviceClass dcp, String memberWwn){
	dcp.setProperty("CreationClassName", "CIM_ProtocolEndpoint");
	dcp.setProperty("SystemCreationClassName", 
			"StorAdeSwitch_UnitaryComputerSystem");
	dcp.setProperty("SystemName", wwn);
	dcp.setProperty("Name", memberWwn);
	dcp.setProperty("NameFormat", "WWN");
	dcp.setProperty("ProtocolType", "Fibre Channel");
	dcp.setAlias("ProtocolEndPoint");
    }
    
    protected void discoverConnectedSwitches(String swIfIndex_oid){
	// Walks the table columns from SW_MBTABLE_INDEX through SW_ISL_PORT_ID and keeps what
	// filterProperties selects for the index OID. The resulting values are later passed to
	// getNBProps to read each row.
	SNMPWalk walk = new SNMPWalk(ip,new SW_MIBOidTable());
	HashMap port_props = new HashMap();
	port_props = walk.getProperties(SW_MBTABLE_INDEX,SW_ISL_PORT_ID);
	portResult = walk.filterProperties(port_props,swIfIndex_oid);
    }
    
    protected void discoverConnectedDevice(String swPortId_oid){
	SNMPWalk walk = new SNMPWalk(ip,new SW_MIBOidTable());
	HashMap port_props = new HashMap();
	// Same pattern for the SW_PORT_ID to swNsPortType columns; attachConnectedDevice decodes a
	// port number from each kept value.
	port_props = walk.getProperties(SW_PORT_ID,"swNsPortType");
	portDeviceResult = walk.filterProperties(port_props,swPortId_oid);
    }
    
    protected void getConnectedDeviceWWN(String swPortName_oid){
	SNMPWalk walk = new SNMPWalk(ip,new SW_MIBOidTable());
	HashMap port_props = new HashMap();
	// Same pattern for the SW_PORT_NAME to swNsPortSymb columns; the kept values are the WWNs that
	// attachConnectedDevice reports.
	port_props = walk.getProperties(SW_PORT_NAME,"swNsPortSymb");
	portConnectedDeviceWWNResult = walk.filterProperties(port_props,swPortName_oid);
    }
    
    protected void attachConnectedSwitch(SW_Mibsnmp spm,DeviceClass dc, DeviceClass opc,int portNum){
	DeviceClass logicalNetwork = null;
	DeviceClass protocolEndpoint = null;
	HashMap hmX = null;
	String tmpString = null;
	int tmpPortNum = 0;
	// Reads every walked row for every port, so the cost grows as rows times ports. The local port
	// from the row is parsed as decimal and compared with the 1-based portNum as is.
	for(java.util.Iterator it = portResult.entrySet().iterator() ; it.hasNext();){
	    Map.Entry entry=(Map.Entry)it.next();
	    hmX = spm.getNBProps((String)entry.getValue());
	    tmpString = (String)hmX.get(SW_ISL_PORT_ID);
	    try{
	    tmpPortNum =  Integer.parseInt(tmpString,TEN);
	    }catch(NumberFormatException nfe){
                    Report.debug.log(LOG_TAG,nfe);
            }
            if(tmpPortNum == portNum){
		populateLogicalNetwork(dc,logicalNetwork);
		protocolEndpoint = dc.newSubInstance();
		protocolEndpoint.setClassName("ProtocolEndpoint");
		String remPortName = (String)hmX.get(SW_ISL_PORT_NAME);
                 Report.debug.log(LOG_TAG,"Connected Switch Port"+tmpString+"\t Connected Switch WWN "+remPortName);
		
		// The row's remote port name becomes the endpoint name and is tagged as a WWN.
		protocolEndpoint.setProperty("Name", remPortName);
		protocolEndpoint.setProperty("NameFormat", "WWN");
		protocolEndpoint.setProperty("ProtocolType", "Fibre Channel");
	    }
	}
    }
    
    protected void attachConnectedDevice(SW_Mibsnmp spm,DeviceClass dc,DeviceClass opc,int portNum){
	 DeviceClass logicalNetwork = null;
	 DeviceClass protocolEndpoint = null;
	 java.util.Iterator it = portConnectedDeviceWWNResult.entrySet().iterator();
	 String tmpString = null;
	 String tmpStr2 = null;
	 String keyStr = null;
	 int tmpNum =0;
	 int tmpIntNum = 0;
	 long tmpLongNum = 0;
	 for(java.util.Iterator pit = portDeviceResult.entrySet().iterator() ; pit.hasNext();){
	     Map.Entry entry=(Map.Entry)pit.next();
	     tmpStr2 = (String)entry.getValue();
	     keyStr = (String)entry.getKey();
	     // The last dotted component of the OID key identifies the row, and it is used below to
	     // find that row in the WWN map.
	     keyStr = keyStr.substring(keyStr.lastIndexOf(DOT)+1,keyStr.length());
	     // Characters 4 and 5 of the value are read as a hex port index. On switches with at most
	     // 16 ports only character 5 is used. For example, "0b" gives 11 either way, which matches
	     // portNum 12 because the index is zero-based.
	     tmpString = tmpStr2.substring(4,6);
	     
	     if(portCount <= 16){
		 tmpString = tmpString.substring(1,2);
	     }
	     
	     try{
		 tmpLongNum = Long.parseLong(tmpString,HEX);
	     }catch(NumberFormatException nfe){
                 continue;
             }
             // The decimal string of the parsed value is what the debug log shows as the device
             // port, and it is re-parsed as an int. A value out of int range skips the row.
             tmpString = Long.toString(tmpLongNum);
             try{
		 tmpIntNum =  Integer.parseInt(tmpString,TEN);
	     }catch(NumberFormatException nfe){
                 continue;
             }
             if( (tmpIntNum +1) == portNum ){
                 populateLogicalNetwork(dc,logicalNetwork);
                 protocolEndpoint = dc.newSubInstance();
                 protocolEndpoint.setClassName("ProtocolEndpoint");
		 String devicePort = tmpString;
		 tmpString = null;
		 it = portConnectedDeviceWWNResult.entrySet().iterator();
		 
                 // Scans every entry of the WWN map, so when several keys end in the same
                 // component, the last one found wins. If none matches, Name is set to null.
                 while(it.hasNext()){
                     Map.Entry tmpEntry = (Map.Entry)it.next();
                     tmpStr2 = (String)tmpEntry.getKey();
                     tmpStr2 = tmpStr2.substring(tmpStr2.lastIndexOf(DOT)+1,tmpStr2.length());
                     if(  tmpStr2.equalsIgnoreCase(keyStr) ){
                         tmpString = (String)tmpEntry.getValue();
                     }
                 }
		 Report.debug.log(LOG_TAG,"Connected Device Port"+devicePort+"\t Connected Device WWN "+tmpString);
                 protocolEndpoint.setProperty("Name", tmpString);
                 protocolEndpoint.setProperty("NameFormat", "WWN");
                 protocolEndpoint.setProperty("ProtocolType", "Fibre Channel");
             }
	 }
    }
    
    private int getNumberOfPorts(){
	int numport = 0;
	//Get number of ports supported by this switch
		 String tmpStr = (String)swmibsnmp.getPortCapacity().get("swFCPortCapacity");
	 try{
	     numport =  Integer.parseInt(tmpStr);
	 }catch(NumberFormatException nfe){  }
	 //If swFCPortCapacity fails, get it another way
	 if( numport == 0 ){
	     int i = getModuleCount();
	     int j = getPortsPerModule();
	     numport = i * j;
	 }
	 return numport;
     }

    private int getModuleCount(){
        int i = 0;
	// Returns 0 when the module capacity is missing or not numeric.
	String tmpStr = (String)femibsnmp.getGroupConfig().get(NUMBER_OF_MODULES);
	try{
            i =  Integer.parseInt(tmpStr);
        }catch(NumberFormatException nfe){  }
        return i;
    }
    
    private int getPortsPerModule(){
        int i = 0;
	// Only module 1 is read, so every module is assumed to have that module's port capacity.
	systemProps = femibsnmp.getModuleProps(1);
	try{
            i =  Integer.parseInt((String)systemProps.get(PORTS_PER_MODULE));
        }catch(NumberFormatException nfe){  }
        return i;
    }
    
    /**
     * Command-line entry point. args[0] is the switch address, and the optional args[1] is a
     * repeat count that defaults to 1. The switch WWN and fabric name are read over SNMP before
     * any report is built.
     */
    public static void main (String args[]) throws Exception{
	Properties props = new Properties();
	int i = 1;
	if(args.length < 1){
	    System.out.println("Usage: java BrocadeDeviceReport <ipAddress> <noTimes>");
	}
	try{
	    props.put(IP,args[0]);
	    SwitchWWNsnmp swwnsnmp = new SwitchWWNsnmp(args[0]);
	    String tmpWwn =  swwnsnmp.getWWNString();
	    props.put("FabricName",swwnsnmp.getFabricName());
	    props.put(WWN,tmpWwn);
	    
	    try{
		i = Integer.parseInt(args[1]);
	    }catch(Exception e){ i = 1; }
	    for(int x = 0;  x < i; x++){
		// With more than one run, each run, the first included, waits 30 seconds before building a
		// fresh report.
		if(i > 1){
		    Thread.sleep(30000);
		}
                BrocadeDeviceReport bdr = new BrocadeDeviceReport(props);
                    // Each run's XML goes to its own file under /tmp, named from the address and
                    // the zero-based run index.
                    FileOutputStream fo =  new  FileOutputStream(new File("/tmp/"+args[0]+".xml."+x));
                    PrintStream ps = new PrintStream(fo);
                    ps.println(bdr.generateReport());
                    
            }
            
        }catch(Exception e){
	    e.printStackTrace();
        } finally {
	    // Both shared SNMP sessions are torn down on every exit path, including failures.
	    SingleSnmpSession.destroySnmpSession();
	    SingleSnmpSession.destroyAsyncSnmpSession();
	}
    }
    
    
    public static class Test extends UnitTest {
        
        
        /**
         * Builds the properties from the address and the switch's own WWN, then asserts that the
         * WWN lookup and the generated report are both non-null.
         */
        public void testBrocadeReportGenerator(String ip) {
            Properties props = new Properties();
            props.put("ip",ip);
            props.put("wwn",new SwitchWWNsnmp(ip).getWWNString());
            BrocadeDeviceReport bdr = new BrocadeDeviceReport(props);
            assertNotNull(new SwitchWWNsnmp(props.getProperty("ip")).getWWNString());
            assertNotNull(bdr.generateReport());
        }
        static public void main( String[] args ) {
            Test t = new Test();
            t.testBrocadeReportGenerator(args[0]);
        }
    }
    
}
