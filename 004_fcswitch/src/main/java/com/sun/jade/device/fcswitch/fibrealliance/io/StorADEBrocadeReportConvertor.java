/*
 * Turns a switch report, held as a TokenList of named sections such as "header", "port.3" and
 * "sensor.fan.1", into a tree of CIM-style DeviceClass nodes. convertReport builds the whole tree:
 * a report root, a model node, a system view, then the switch system holding its chassis and
 * sensors, its physical package, one node per port with counters and endpoints, and last the zone
 * data. convertSubReport rebuilds a single port from a component name such as "port.3". Settings
 * from the constructor's Properties (ip, wwn, NumberOfPorts, FabricName, password and others) are
 * read while nodes are filled, and each port WWN is derived from the switch WWN by computePortWWN.
 */
package com.sun.jade.device.fcswitch.fibrealliance.io;

import com.sun.jade.device.fcswitch.util.snmp.CIMStateStatusHelper;
import com.sun.jade.device.fcswitch.util.snmp.PortSpeedHelper;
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
 * This class extends the Abstract Switch Device Report class and
 * converts StorADE report properties into a CIM model report.
 */
public class StorADEBrocadeReportConvertor extends AbstractSwitchDeviceReport
    implements StoradeReportConverter {

    /**
     * Kept so the fill methods can read FabricName, ipno, DeviceDisplayModel and password when a
     * report is built, not only at construction.
     */
    private Properties props;
    private static final String CIM_VERSION = "CIM 2.5";
    private String ip;
    /**
     * Number of ports that convertReport loops over; 0 when NumberOfPorts is missing or not an
     * integer, which also skips all port nodes and the zone data.
     */
    private int portCount;
    private String wwn;
    
    private static final String SYSTEM_VIEW = "SystemView";
    private static final String ZONE_VIEW = "ZoneView";
    
    private static final String DOT = ".";
    private static final String PORT_COUNT_ERROR_MESSAGE = 
        "Error getting the number of ports.";

    private static final String SENSOR_COUNT_ERROR_MESSAGE =
        "Error getting the number of sensors.";
    
    private static final int TEN = 10;
    private static final String LOG_TAG = "Brocade_Device_Report";
    private static final String DEFAULT_PORT_TYPE = "1";

    /**
     * Set as a side effect of populateSwitchSystem from the zone helper's zone count and written
     * to the ZoneTotal property.
     */
    private int noOfZones;
    private int noOfZonesets;
    private int noOfSensors;

    public static final String sccs_id = 
        "@(#)StorADEBrocadeReportConvertor.java 1.10     04/03/29 SMI";

    /**
     * May be null when the one-argument constructor is used; it is handed both to the superclass
     * and to ZoneHelperZoneInfo when zones are counted.
     */
    private ZoningHelper zoneHelper;
    
    /**
     * Constructs a StorADEBrocadeReportConvertor object
     * @param props Properties used to get access to the device for
     *		generating device-specific info, e.g. device repository,
     *		hostname, master index key, etc.
     */
    public StorADEBrocadeReportConvertor(Properties props) {
	this(props, null);
    }
    
    /**
     * The props object must already hold "wwn" before a full report is built, because
     * populateSwitchSystem calls equalsIgnoreCase on it.
     */
    public StorADEBrocadeReportConvertor(Properties props, ZoningHelper zonehelper) {
	super(props, zonehelper);
	this.zoneHelper = zonehelper;
	this.props = props;
	this.ip = props.getProperty("ip");
	this.wwn = props.getProperty("wwn");
	// Integer.parseInt throws on a null or non-numeric value, so for example "24" gives 24 ports,
	// while a missing key or "abc" falls back to 0.
	try {
	    portCount = Integer.parseInt(props.getProperty("NumberOfPorts"));
	}catch (Exception e) {
	    portCount = 0;
	}
    }

    /**
     * @return the device report in CIM-XML format
     */
    public synchronized String generateReport () {
	// Returns an empty string; the CIM tree is produced by convertReport and convertSubReport
	// instead.
	return ("");
    }

    /**
     * @return The converted port component
     *
     * @param dataSource StorADE report properties
     * @param componentName name of the component, e.g. "port.3"
     */
    public synchronized DeviceClass convertSubReport(TokenList dataSource,    
						     String componentName) {
	// Method is synchronized on the instance, so calls from several threads run one at a time over
	// the shared fields. componentName must not be null, since startsWith is called before the try
	// block.
	DeviceClass dataTarget = new DeviceClass();
	
	if (componentName.startsWith("port")) {
	    try {
		// For "port.3", getIndex gives "3" and jdx is 3. For "port" with no dot the whole name
		// comes back, parseInt throws, and the error is logged.
		int jdx = Integer.parseInt(getIndex(componentName));
		populateFibrePort(dataSource, dataTarget, jdx);

		// Unlike convertReport, the counters and endpoint nodes hang directly off dataTarget, and
		// no logical-network or neighbour endpoint is added.
		DeviceClass fibrePortCounterInfo =
		    dataTarget.newSubInstance();
		populateFibreCounters(dataSource, fibrePortCounterInfo, jdx);

		DeviceClass protocolEndPointInfo =
		    dataTarget.newSubInstance();
		populateProtocolEndPoint(protocolEndPointInfo, jdx);
		
	    }catch (Exception e) {
		// The partly filled dataTarget is still returned after this log line.
		Report.error.log("Could not parse the component "+componentName);
	    }
	}
	return dataTarget;
	
	
    }

    /**
     * Extracts element id from a given subtag
     */
    private String getIndex(String xmlTag) {
	// Returns the text after the first dot, so "port.3" gives "3" and "port.1.2" gives "1.2". With
	// no dot the whole tag is returned, and a null tag gives null.
	String elementId = null;
	if (xmlTag != null) {
	    try {
		int index = xmlTag.indexOf(DOT);
		if (index > -1) {
		    elementId = xmlTag.substring(index+1);
		}else {
		    elementId = xmlTag;
		}
	    }catch (Exception e) {
		Report.error.log("Could not determine the element id from "+xmlTag);
	    }
	}
	return elementId;
    }
	
    /**
     * @return The report in CIM model form
     *		based on the given StorADE report properties
     *
     * @param dataSource StorADE report properties
     */
    public synchronized DeviceClass convertReport(TokenList dataSource) {

	DeviceClass fibreConnectInfo = null;
	DeviceClass fibreStatus = null;
	DeviceClass fibreSwitchPortBuffer = null;
	DeviceClass fibreMisc = null;
	DeviceClass fibreErrors = null;
	DeviceClass fibreCapabilities = null;
        DeviceClass fibreZoneInfo = null;


        DeviceClass switchReport = null;
        
        // Root node with ReturnCode OK; everything below is nested as report, then model, then
        // SystemView, then the UnitaryComputerSystem node.
        DeviceClass dataTarget = getReport();

        DeviceClass modelElement = dataTarget.newSubInstance();
        modelElement.setClassName("model");
        modelElement.setProperty("schema", CIM_VERSION);
        modelElement.setProperty("view",
                                 "system");
        modelElement.setProperty("type",
                                 "switch");
        modelElement.setProperty("prefix",
                                 "StorAdeSwitch");
        modelElement.setProperty("package",
				 "com.sun.jade.cim.bean");
        
        DeviceClass systemView = modelElement.newSubInstance();
        systemView.setClassName(SYSTEM_VIEW);

        // Chassis, physical package and every port are children of this switch system node, in
        // that order.
        DeviceClass switchSystemInfo = systemView.newSubInstance();
        populateSwitchSystem(dataSource, switchSystemInfo);

        DeviceClass chassisInfo = switchSystemInfo.newSubInstance();        
        populateChassisDevice(dataSource, chassisInfo);

        DeviceClass physicalPackageInfo =
            switchSystemInfo.newSubInstance();
        populatePhysicalPackage(dataSource, physicalPackageInfo);
        // Any non-zero count enters this block. A negative count skips the port loop but still
        // runs the zone step.
        if (portCount != 0) {
            for (int idx = 0; idx < portCount; idx++) {
                DeviceClass fibrePortInfo =
                    switchSystemInfo.newSubInstance();
                populateFibrePort(dataSource, fibrePortInfo, idx);

                DeviceClass fibrePortCounterInfo =
                    fibrePortInfo.newSubInstance();
                populateFibreCounters(dataSource, fibrePortCounterInfo, idx);

                DeviceClass protocolEndPointInfo =
                    fibrePortInfo.newSubInstance();
                populateProtocolEndPoint(protocolEndPointInfo, idx);

		// A link_wwn entry in the port's section marks a connected neighbour. Only then are a
		// LogicalNetwork node and a second ProtocolEndpoint for the neighbour nested under the
		// port's own endpoint.
		String linkWWN = 
		    dataSource.getStringValue("port" +
					      DOT + idx,
					      "link_wwn");
		if (linkWWN != null) {
		    // switchReport is still null at this point; populateLogicalNetwork only reads its
		    // first argument.
		    populateLogicalNetwork(protocolEndPointInfo, switchReport);
		    DeviceClass networkedEndPoint =
			protocolEndPointInfo.newSubInstance();
		    networkedEndPoint.setClassName(
						   "ProtocolEndpoint");
		    if (linkWWN != null && linkWWN.length() > 16) {
			// The neighbour WWN is cut to its first 16 characters. A shorter link_wwn is kept
			// whole.
			linkWWN = linkWWN.substring(0, 16);
		    }
		    networkedEndPoint.setProperty(
						  "Name", linkWWN);
		    networkedEndPoint.setProperty(
						  "NameFormat",
						  "WWN");
		    networkedEndPoint.setProperty(
						  "ProtocolType",
						  "18");
		}
            }

            // Zone data is first added through the inherited two-argument addZoneData. If that
            // throws, the zone list is fetched straight from the switch by IP, with the password
            // only when one is set and non-empty, and passed to the three-argument overload.
            try {
		addZoneData(switchSystemInfo, modelElement);
		
	    }catch (Exception e) {
		Object[] brocadeZones = null;
		//We check to see if password is available and if so pass it.

		String pwd = props.getProperty("password");
		if (pwd == null || "".equals(pwd)) {
		    brocadeZones = 
			(Object[])ZoneInfo.getBrocadeZones(this.ip);
		}else {
		    brocadeZones = 
			(Object[])ZoneInfo.getBrocadeZones(this.ip, pwd);
		}
		addZoneData(switchSystemInfo, modelElement, brocadeZones);
	    }
        }
        
        return dataTarget;
    }

    protected String getIP() {
	return ip;
    }

    /**
     * Derives the port WWN from the index in hex and cuts it to at most 16 characters.
     */
    protected String getPortWWN(int idx) {
	String portWWN = null;
	if (portWWN == null) {
	    portWWN = computePortWWN(Integer.toHexString(idx));
	}
	
	try {
	    if (portWWN != null && portWWN.length() > 16) {
		portWWN = portWWN.substring(0, 16);
	    }
	}catch (IndexOutOfBoundsException e) {
	    //ignore
	}

	return portWWN;
    }

    /**
     * Given the port number, computes the port WWN
     */
    private String computePortWWN(String portId) {
	// Takes the switch WWN string from getWWN(), sets its first character to '2' and writes the
	// hex port id into characters 2 and 3. For example, with "1000abcdefabcdef", port 5 (hex "5")
	// gives "2005abcdefabcdef" and port 26 (hex "1a") gives "201aabcdefabcdef". The WWN must have
	// at least 4 characters.
	StringBuffer buff = new StringBuffer(getWWN());
	buff.setCharAt(0, '2');
	int length = portId.length();
	// Only the first two hex digits are used, so port 256 (hex "100") writes "10" and comes out
	// the same as port 16.
	if (length > 1) {
	    buff.setCharAt(2, portId.charAt(0));
	    buff.setCharAt(3, portId.charAt(1));
	    return buff.toString();
	}else {
	    buff.setCharAt(3, portId.charAt(0));
	    return buff.toString();
	}
    }

    /**
     * Fills the local endpoint for port idx, named by its derived port WWN and scoped to the
     * switch by SystemName.
     */
    protected void populateProtocolEndPoint(DeviceClass protocolEndPointInfo,
					    int idx) {

	
	String creationClassName = null;
	protocolEndPointInfo.setClassName(
					  "ProtocolEndpoint");
	String portWWN = getPortWWN(idx);

	if (portWWN.length() > 16) {
	    portWWN = portWWN.substring(0, 16);
	}

        protocolEndPointInfo.setProperty(
                                "CreationClassName",
                                "CIM_ProtocolEndpoint");
        protocolEndPointInfo.setProperty(
                                "SystemCreationClassName",
                                "StorAdeSwitch_UnitaryComputerSystem");
        protocolEndPointInfo.setProperty("SystemName",
                                         getWWN());
        protocolEndPointInfo.setProperty(
                                "Name",
                                portWWN == null ? "" :  portWWN);
        protocolEndPointInfo.setProperty(
                                "NameFormat",
                                "WWN");
        protocolEndPointInfo.setProperty(
                                "ProtocolType",
                                "18");
    }

    /**
     * Names the network after the FabricName property, so a missing property gives a null Name.
     * The node is created as a child of the endpoint passed first; the second argument is not
     * read.
     */
    protected void populateLogicalNetwork(DeviceClass protocolEndPointInfo, DeviceClass fibrePort) {
	String fabricName = props.getProperty("FabricName");
	DeviceClass logicalNetworkInfo =
	    protocolEndPointInfo.newSubInstance();
	logicalNetworkInfo.setClassName("LogicalNetwork");
	logicalNetworkInfo.setProperty("Name", fabricName);
	logicalNetworkInfo.setProperty("NetworkType",
				       "18");
    }

    /**
     * Status comes from the header section's status. OtherIdentifyingInfo is the ipno property, or
     * "-" when it is absent, and ZoneTotal also updates the noOfZones field.
     */
    protected void populateSwitchSystem(TokenList dataSource, DeviceClass switchSystemInfo) {
	String primarySwitchFlag = null;

	switchSystemInfo.setClassName(
				      "UnitaryComputerSystem");

	switchSystemInfo.setProperty("Name", getWWN());
	switchSystemInfo.setProperty("Status",
				     CIMStateStatusHelper.convertToCIMStatus(
									     dataSource.getStringValue(
												       "header", "status")));
	switchSystemInfo.setProperty(
				     "CreationClassName",
				     "StorAdeSwitch_UnitaryComputerSystem");
	
	// get the ip address

	String ipAddress = props.getProperty("ipno");
	
	if (ipAddress == null) {
	    ipAddress = "-";
	}

	
	switchSystemInfo.setProperty("OtherIdentifyingInfo", ipAddress == null ? ip : ipAddress);
	switchSystemInfo.setProperty("IdentifyingDescriptions", "IP Address");
	switchSystemInfo.setProperty("PortCount", portCount+"");	
	switchSystemInfo.setProperty("Flash",
				     dataSource.getStringValue("swSystem","Firmware_Version"));
	switchSystemInfo.setProperty("HW", "-");
	switchSystemInfo.setProperty("MAC", "-");
	switchSystemInfo.setProperty("PROM", "-");
	switchSystemInfo.setProperty("WWN", getWWN());
	// Calls getZones() on a helper built from zoneHelper each time a full report is made.
	noOfZones = new ZoneHelperZoneInfo(zoneHelper).getZones().length;
	switchSystemInfo.setProperty("ZoneTotal", noOfZones+"");

	String devWwn = props.getProperty("FabricName");
	primarySwitchFlag = null;
	
	// The switch is reported as principal ("Yes") only when its wwn matches the FabricName
	// property, ignoring case. Otherwise the value is "Unknown", never "No".
	if (wwn.equalsIgnoreCase(devWwn)) {
	    primarySwitchFlag = "Yes";
	}
	
	switchSystemInfo.setProperty("PrincipalSwitch",
				     primarySwitchFlag == null ? "Unknown" : primarySwitchFlag);
    }
    
    /**
     * Reads error counters from the section "port.<idx>.error" (for example "port.3.error"). A
     * missing counter is written as "0".
     */
    protected void populateFibreCounters(TokenList dataSource,
					 DeviceClass fibrePortCounterInfo,
					 int idx) {
	
	String key = "port" + DOT + idx+DOT + "error";
	String deviceCreationClassName = null;
	
	fibrePortCounterInfo.setClassName(
					  "DeviceStatisticalInformation");
	fibrePortCounterInfo.setProperty(
					 "SystemName",
					 getWWN());
	
	fibrePortCounterInfo.setProperty(
					 "DeviceCreationClassName",
					 "StorAdeSwitch_FibrePort");
	
	fibrePortCounterInfo.setProperty(
					 "CreationClassName",
					 "StorAdeSwitch_FibrePortEventCounters");
	
	fibrePortCounterInfo.setProperty(
					 "DeviceID",
					 idx+"");
	
	String portWWN = getPortWWN(idx);

	fibrePortCounterInfo.setProperty(
					 "Name",
					 portWWN == null ? "" :  portWWN);

	String linkFails = dataSource.getStringValue(key,"LinkFailures");
	fibrePortCounterInfo.setProperty(
					 "LinkFails",
					 linkFails == null ? "0" : linkFails);
	
	String prim_Seq_Errs = 
	    dataSource.getStringValue(key, "PrimitiveSequenceProtocolErrors");
	fibrePortCounterInfo.setProperty("Prim_Seq_Errs",
					 prim_Seq_Errs == null ? "0" : prim_Seq_Errs);	
    }

    
    /**
     * Identity values come from the index: DeviceID and REF are both idx as text, and Name is the
     * derived port WWN. Error counters come from the "port.<idx>.error" section and default to "0"
     * when absent.
     */
    protected void populateFibrePort(TokenList dataSource, DeviceClass fibrePortInfo, int idx) {
	
	String key = "port" + DOT + idx;
	String deviceId = null;
	String portWWN = null;
	String status = null;
	fibrePortInfo.setClassName(
			   "FibrePort");
	
	fibrePortInfo.setProperty(
		     "SystemName",
		     getWWN());
	fibrePortInfo.setProperty(
		     "REF",
		     idx+"");
	

	fibrePortInfo.setProperty(
				  "DeviceID",
				  idx+"");
	
	portWWN = getPortWWN(idx);
	
	

	fibrePortInfo.setProperty(
				  "Name",
				  portWWN == null ? "" :  portWWN);

	fibrePortInfo.setProperty(
				  "CreationClassName",
				  "StorAdeSwitch_FibrePort");

	fibrePortInfo.setProperty(
				  "SystemCreationClassName",
				  "StorAdeSwitch_UnitaryComputerSystem");

	fibrePortInfo.setProperty(
				  "Status",
				  CIMStateStatusHelper.convertToCIMStatus(
									  dataSource.getStringValue(key, "state")));

	fibrePortInfo.setProperty(
				  "Availability",
				  CIMStateStatusHelper.convertToCIMAvailability(
										dataSource.getStringValue(key, "state")));


	fibrePortInfo.setProperty(
				  "PowerManagementSupported",
				  "false");

	// The source section has no counters for short or long frames, so both are fixed at "0" below.
	status = dataSource.getStringValue(key +DOT + "error", "LossofSignal");
	fibrePortInfo.setProperty(
				  "LossOfSignalCounter",
				  status == null ? "0" : status);
	
	String lossOfSynch = 
	    dataSource.getStringValue(key + DOT + "error",
				      "LossofSynchronization");
	
	fibrePortInfo.setProperty(
				  "LossOfSyncCounter",
				  lossOfSynch == null ? "0" : lossOfSynch);

	status = dataSource.getStringValue(key+ DOT + "error","InvalidCRC");
	
	fibrePortInfo.setProperty(
				  "CRCErrors",
				  status == null ? "0" : status);
	
	status = 
	    dataSource.getStringValue(key+DOT+"error", "InvalidTxWords");
	
	fibrePortInfo.setProperty(
				  "InvalidTransmissionWords",
				  status == null ? "0" : status);
	
	fibrePortInfo.setProperty("FramesTooShort",
				  "0");
	fibrePortInfo.setProperty("FramesTooLong",
				  "0");

	// The raw port type fills both Type and Description. When it is absent, both fall back to
	// SNMPPortType's string for type "1".
	status = dataSource.getStringValue(key, "type");
	
	fibrePortInfo.setProperty(
				  "Type",
				  status == null ? 
				  SNMPPortType.getPortTypeString(DEFAULT_PORT_TYPE) 
				  : status);
	
	fibrePortInfo.setProperty(
				  "Description",
				  status == null ? 
				  SNMPPortType.getPortTypeString(DEFAULT_PORT_TYPE) 
				  : status);
	
	status = dataSource.getStringValue(key,"speed");
	
	// The raw speed goes through PortSpeedHelper for both Speed and PortOperatingSpeed.
	// PortOperatingSpeed is "0" only when the raw value is missing.
	String speed = PortSpeedHelper.getPortSpeedInGigabitsFromKilobytes(status);
	ReportTools.xmlIntAttr(fibrePortInfo, 
			       "Speed", 
			       speed);

	
	fibrePortInfo.setProperty(
				  "PortOperatingSpeed",
				  status == null ? "0" : speed);
	
	status = dataSource.getStringValue(key, "state");
	
	fibrePortInfo.setProperty(
				  "OperatingStatus",
				  status == null ? "Unknown" : status);

	// Administrative status is read from a separate "port.<idx>.state" section, while
	// OperatingStatus above uses the raw state from "port.<idx>".
	status = dataSource.getStringValue(key+".state", "AdmStatus");
	
	fibrePortInfo.setProperty(
				  "AdministrativeStatus",
				  status == null ? "Unknown" : status);
    } // populateFibrePort	


    /**
     * Chassis Status and Availability both come from the header section's status. Each
     * temperature, fan and power-supply sub-list then becomes its own child node of the chassis.
     */
    protected void populateChassisDevice(TokenList dataSource,
					 DeviceClass chassisInfo) {
	String creationClassName = null;

	chassisInfo.setClassName("LogicalDevice");
	chassisInfo.setProperty("SystemName",
				getWWN());
	chassisInfo.setProperty("DeviceID",
				"Chassis");
	chassisInfo.setProperty("Name", "chassis");
	
	chassisInfo.setProperty(
		    "CreationClassName",
	                "StorAdeSwitch_ChassisDevice");
	
	chassisInfo.setProperty(
	            "SystemCreationClassName",
		    "StorAdeSwitch_UnitaryComputerSystem");

        String chassisStatus = dataSource.getStringValue("header", "status");
	
	chassisInfo.setProperty(
        	    "Status",
                    CIMStateStatusHelper.convertToCIMStatus(chassisStatus));
	
	//Get the Availability as well

	chassisInfo.setProperty(
	            "Availability",
		    CIMStateStatusHelper.convertToCIMAvailability(chassisStatus));		

	//Description of the Chassis type
	String description = 
	    "Switch Chassis";
	
	chassisInfo.setProperty("Description", description);
	chassisInfo.setProperty("PowerManagementSupported",
				"false");
	// Missing uptime values become "-" for PowerOnTime and "0" for PowerOnSeconds.
	chassisInfo.setProperty("PowerOnTime",
				dataSource.getStringValue("system","sysUpTime") == null ? "-" : 
				dataSource.getStringValue("system","sysUpTime"));
	chassisInfo.setProperty("PowerOnSeconds",
				dataSource.getStringValue("system","uptime") == null ? "0" : 
				dataSource.getStringValue("system","uptime"));

	Report.debug.log(LOG_TAG, "Number of Sensors "+noOfSensors);

	String temperatureSensor = "sensor" + DOT + "temperature";
	TokenList[] temperatureList = dataSource.getSubLists(temperatureSensor);
	
	// Only the number of sub-lists is used here. Each sensor is then looked up by name as
	// "sensor.temperature.1" up to "sensor.temperature.<n>", so the numbering must start at 1 with
	// no gaps or values come back null.
	for (int idx = 1; idx <= temperatureList.length; idx++) {
	    DeviceClass chassisSensorInfo = chassisInfo.newSubInstance();
	    
	    chassisSensorInfo.setClassName("TemperatureSensor");
	    // Sensor nodes take SystemName from the wwn field, while the chassis itself uses getWWN().
	    chassisSensorInfo.setProperty("SystemName", wwn);
	    chassisSensorInfo.setProperty("DeviceID", 
					  dataSource.getStringValue(temperatureSensor+
								    DOT+ idx, "info"));
	    chassisSensorInfo.setProperty("Name", 
					  dataSource.getStringValue(temperatureSensor+
								    DOT+ idx, "info"));
	    
	    chassisSensorInfo.setProperty("CreationClassName", 
					  "CIM_TemperatureSensor");
	    chassisSensorInfo.setProperty("SystemCreationClassName",
					  "StorAdeSwitch_UnitaryComputerSystem");

	    String value = 
		dataSource.getStringValue(temperatureSensor
					  +DOT+ idx, "value");
	    
	    chassisSensorInfo.setProperty("SensorType",
					  "1");
	    
	    // The temperature reading is stored as the type description text, with "Unknown" when the
	    // value is absent.
	    chassisSensorInfo.setProperty("OtherSensorTypeDescription", 
					  value==null? "Unknown" : value);

	    chassisSensorInfo.setProperty("Status", 
					  CIMStateStatusHelper.convertToCIMStatus(
									       dataSource.getStringValue(temperatureSensor
													 +DOT+ idx, "status")));
	}

	String fanSensor = "sensor" + DOT + "fan";
	TokenList[] fanList = dataSource.getSubLists(fanSensor);
	
	// Fans follow the same 1-based naming, "sensor.fan.<idx>", and carry only identity and status,
	// with no reading.
	for (int idx = 1; idx <= fanList.length; idx++) {
	    DeviceClass chassisSensorInfo = chassisInfo.newSubInstance();
	    
	    chassisSensorInfo.setClassName("Fan");
	    chassisSensorInfo.setProperty("SystemName", wwn);
	    chassisSensorInfo.setProperty("DeviceID", 
					  dataSource.getStringValue(fanSensor+
								    DOT+ idx, "info"));
	    chassisSensorInfo.setProperty("Name", 
					  dataSource.getStringValue(fanSensor+
								    DOT+ idx, "info"));
	    
	    chassisSensorInfo.setProperty("CreationClassName", 
					  "CIM_Fan");
	    chassisSensorInfo.setProperty("SystemCreationClassName",
					  "StorAdeSwitch_UnitaryComputerSystem");

	    chassisSensorInfo.setProperty("Status", 
					  CIMStateStatusHelper.convertToCIMStatus(
									       dataSource.getStringValue(fanSensor
													 +DOT+ idx, "status")));
	}
	
	String powerSupplySensor = "sensor" + DOT + "power-supply";
	TokenList[] powerList = dataSource.getSubLists(powerSupplySensor);
	
	// Power supplies use "sensor.power-supply.<idx>" and are given the
	// CIM_UninterruptiblePowerSupply creation class.
	for (int idx = 1; idx <= powerList.length; idx++) {
	    DeviceClass chassisSensorInfo = chassisInfo.newSubInstance();
	    
	    chassisSensorInfo.setClassName("PowerSupply");
	    chassisSensorInfo.setProperty("SystemName", wwn);
	    chassisSensorInfo.setProperty("DeviceID", 
					  dataSource.getStringValue(powerSupplySensor+
								    DOT+ idx, "info"));
	    chassisSensorInfo.setProperty("Name", 
					  dataSource.getStringValue(powerSupplySensor+
								    DOT+ idx, "info"));
	    
	    chassisSensorInfo.setProperty("CreationClassName", 
					  "CIM_UninterruptiblePowerSupply");
	    chassisSensorInfo.setProperty("SystemCreationClassName",
					  "StorAdeSwitch_UnitaryComputerSystem");


	    chassisSensorInfo.setProperty("Status", 
					  CIMStateStatusHelper.convertToCIMStatus(
									       dataSource.getStringValue(powerSupplySensor
													 +DOT+ idx, "status")));
	}
    }
    
    /**
     * Tag is the switch WWN. Name and Manufacturer both take DeviceDisplayModel, or the same fixed
     * default string when that property is absent.
     */
    protected void populatePhysicalPackage(TokenList dataSource, DeviceClass physicalPackageInfo) 
    {
        String tag = null;
	String deviceModel = null;

	physicalPackageInfo.setClassName(
					 "PhysicalPackage");
        
	tag = getWWN();

        physicalPackageInfo.setProperty(
                              "Tag", tag);

	deviceModel = props.getProperty("DeviceDisplayModel");
        
        physicalPackageInfo.setProperty(
                              "Name", deviceModel == null ? 
                              "Brocade SilkWorm FC Switch" : deviceModel);
	 
	physicalPackageInfo.setProperty(
                              "Manufacturer", deviceModel == null ? 
                              "Brocade SilkWorm FC Switch" : deviceModel);
	physicalPackageInfo.setProperty(
                              "SerialNumber", "-");
	physicalPackageInfo.setProperty(
                              "CreationClassName",
                              "StorAdeSwitch_PhysicalPackage");
	physicalPackageInfo.setProperty("Removable", "true");
	physicalPackageInfo.setProperty("Replaceable", "true");
	physicalPackageInfo.setProperty("HotSwappable",
					"true");
    }

    /**
     * Fresh root for each convertReport call, so repeated calls never share nodes.
     */
    protected DeviceClass getReport() {
	DeviceClass report = new DeviceClass();
	report.setClassName("report");
	report.setProperty("ReturnCode", "OK");
	return report;
    }

    /**
     * Builds failure report XML as plain text, with the exception's toString() placed inside an
     * exception element whose Reason is "Lost Comm".
     */
    protected String getReportError(Exception e) {
	StringBuffer buff = new StringBuffer();
	buff.append("<report ReturnCode=\'FAILURE\'>\n");
	buff.append("<exception Reason=\'Lost Comm\'>");
	buff.append(e.toString());
	buff.append("</exception>\n");
	buff.append("</report>\n");
	return buff.toString();
    }


    /**
     Main method for test
    **/
    public static void main(String args[]) throws Exception {

	Properties props = new Properties();
	
	if (args.length < 1) {
	    System.out.println(
			       "Usage: java -Dstorade.home=<JADE_HOME>" +
			       "/build/demo StorADEBrocadeReportConvertor " +
			       "<mgmtHost> <device_id>");
	}

	int numIters = 1;

        // args[0] is the management host and args[1] the device id; a missing args[1] throws here
        // and is printed by the outer catch.
        try {
	    props.put("ip", args[0]);
	    StoradeClient client = new StoradeClient(args[0]);
	    String eid = args[1];
	    TokenList reportToken = client.getDeviceReportProperties(args[1]);

	    // The WWN is the text after the first colon of the device id, so "abc:1000abcd" gives
	    // "1000abcd". With no colon, indexOf returns -1 and the whole id is used.
	    props.put("wwn", eid.substring(eid.indexOf(":")+1, eid.length()));
	    props.put("NumberOfPorts", reportToken.getStringValue("port", "count"));
	    props.put("NumberOfSensors", reportToken.getStringValue("sensor", "count"));

	    // The device id doubles as the iteration count when it parses as an integer; otherwise one
	    // pass is made.
	    try {
		int tries = Integer.parseInt(args[1]);
		numIters = tries;
	    }catch (Exception e) {
		// not a number; keep a single iteration
	    }

	    // With more than one iteration, each pass, the first included, waits 30 seconds first. The
	    // same fetched report is converted every time.
	    for (int i = 0; i < numIters; i++) {
		if (numIters > 1) {
		    Thread.sleep(30 * 1000);
		}
		StorADEBrocadeReportConvertor middleman =
		    new StorADEBrocadeReportConvertor(props);

		// Each pass writes to its own file, suffixed with the pass number.
		FileOutputStream fos =
		    new FileOutputStream(new File("/tmp/" +
						  args[1] + ".xml." +
						  i));
		PrintStream xmlOut = new PrintStream(fos);
		xmlOut.println(middleman.convertReport(reportToken).toXML());
	    }
	}
	catch (Exception e) {
	    e.printStackTrace();
	}
    }


    /**
     * JUnit Test Methods for leaf classes 
     * Following methods will be executed inside JADE using JUnit framework
     */
    public static class Test extends UnitTest {
	/**
	   each test case within a given class must begin with the word "test"
	   method names of test cases must not overload one another (i.e. have
	   two test case methods with the same name but different formal
	   parameter lists)
	*/
	public void testBrocadeReportGenerator(String ip) {
	    
	    // Only "ip" is set, so NumberOfPorts is null and the constructor falls back to 0 ports.
	    // The check is that getIP returns the ip passed in.
	    Properties props = new Properties();
	    props.setProperty("ip", ip);


	    //Test: 
	    //Brocade Report Generator
	    StorADEBrocadeReportConvertor brocadeReport = 
		new StorADEBrocadeReportConvertor(props);
	    assertEquals(brocadeReport.getIP(), ip);
	    
	}
	
	static public void main(String args[]) {
	    // runs testBrocadeReportGenerator() stand-alone
	    new Test().testBrocadeReportGenerator(args[0]);
	}
    }
    
}
