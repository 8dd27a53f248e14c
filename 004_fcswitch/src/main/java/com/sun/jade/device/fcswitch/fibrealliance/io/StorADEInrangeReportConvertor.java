/*
 * Turns a device report held in a TokenList of named sections (such as "header", "port.3",
 * "port.3.error" and "sensor.fan.1") into a tree of DeviceClass nodes that describes a switch in
 * CIM terms. The constructor reads the IP address, the WWN and the port count from Properties.
 * convertReport builds the full tree by calling the populate methods in turn: system, chassis with
 * its sensors, physical package, then one FibrePort subtree per port and finally zone data.
 * convertSubReport builds only one port's nodes from a "port.N" section name. Port WWNs are
 * derived from the value returned by getWWN by overwriting its leading hex digits with the port
 * index. The public conversion methods are synchronized because populateSwitchSystem writes the
 * shared noOfZones field.
 */
package com.sun.jade.device.fcswitch.fibrealliance.io;

import com.sun.jade.device.fcswitch.util.snmp.CIMStateStatusHelper;
import com.sun.jade.device.fcswitch.util.snmp.SNMPPortType;
import com.sun.jade.device.fcswitch.util.zones.ZoneHelperZoneInfo;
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
 * This class generates Device IO Report for the Inrange Device
 */
public class StorADEInrangeReportConvertor extends AbstractSwitchDeviceReport implements StoradeReportConverter {
    /**
     * Kept for lookups made after construction: FabricName, ipno and DeviceDisplayModel.
     */
    private Properties props;
    private static final String CIM_VERSION = "CIM 2.5";
    private String ip;
    // % number of ports
    private int portCount;
    /**
     * Raw "wwn" property; compared with FabricName and used as SystemName on the sensor nodes,
     * while the other nodes take their names from getWWN().
     */
    private String wwn;
    private static final String SYSTEM_VIEW = "SystemView";
    private static final String ZONE_VIEW = "ZoneView";
    private static final String DOT = ".";
    private static final String PORT_COUNT_ERROR_MESSAGE =
	"Error getting the number of ports.";
    private static final String SENSOR_COUNT_ERROR_MESSAGE =
	"Error getting the number of sensors.";
    private static final int TEN = 10;
    private static final String LOG_TAG = "Inrange_Device_Report";
    // % Default port type
    private static final String DEFAULT_PORT_TYPE = "1";
    private int noOfZones; // % No of zones mentioned in the active zoneset.
    private int noOfZonesets; // % No of zonesets in the fabric.
    private int noOfSensors; // % No of Sensors.
    /**
     * Null when the one-argument constructor is used; it is handed to ZoneHelperZoneInfo each time
     * populateSwitchSystem runs.
     */
    private ZoningHelper zoneHelper;
    public static final String sccs_id =
        "@(#)StorADEInrangeReportConvertor.java 1.3     04/03/29 SMI";

    /**
     * Delegates with no zoning helper.
     */
    public StorADEInrangeReportConvertor (Properties props) {
	this(props, null);
    }

    public StorADEInrangeReportConvertor (Properties props,
	    ZoningHelper zoneHelper) {
	super(props, zoneHelper);
        this.zoneHelper = zoneHelper;
	this.props = props;
	this.ip = props.getProperty("ip");
	this.wwn = props.getProperty("wwn");
	// A missing or non-numeric NumberOfPorts makes parseInt throw, which leaves portCount at 0;
	// convertReport then emits neither ports nor zone data.
	try {
	    this.portCount = Integer.parseInt(props.getProperty("NumberOfPorts"));
	} catch (Exception ex) {
	    portCount = 0;
	}
    }

    /**
     * Generates a complete Device IO report for the passed in IP. This is a
     * virtual method.
     * 
     * @return Always an empty string ("").
     */
    public synchronized String generateReport() {
	return "";
    }

    /**
     * Converts a cache subnode report of a switch device into a legacy
     * fabric node device IO Report. Only port subnodes are converted.
     * @param subnode The cache subnode to convert
     * @param reportName The report name/context of the cache subnode
     * @return The legacy device IO Report
     */
    public synchronized  DeviceClass convertSubReport (
	    TokenList subnode, String reportName) {
	DeviceClass portReport = new DeviceClass();
	// Any other section name returns an empty DeviceClass. For "port.3", getIndex yields "3", so
	// port 3 is filled; for a bare "port", getIndex returns "port", parseInt throws before
	// anything is filled, and the failure is only logged.
	if (reportName.startsWith("port")) {
	    try {
		String index = getIndex(reportName);
		int portIndex = Integer.parseInt(index);
		populateFibrePort(subnode, portReport, portIndex);
		// The counters and the endpoint become children of the port node, as in convertReport, but
		// no link endpoint or LogicalNetwork is added here.
		populateFibreCounters(subnode, portReport.newSubInstance(),
			portIndex);
		populateProtocolEndPoint(portReport.newSubInstance(), portIndex);
	    } catch (Exception e) {
		Report.error.log("Could not parse the component " + reportName);
	    }
	}
	return portReport;
    }


    /**
     * Returns the text after the first dot, the whole name when there is no dot, and null for a
     * null name; for example, "sensor.board.2" gives "board.2".
     */
    private String getIndex (String name) {
        String id = null;
        if (name != null) {
	    try {
		int ndx = name.indexOf(DOT);
		if (ndx > -1)
		    id = name.substring(ndx + 1);
		else
		    id = name;
	    } catch (Exception e) {
		Report.error.log("Could not determine the element id from " +
			name);
	    }
	}
        return id;
    }

    /**
     * Converts a snmp result into a legacy Device IO Report
     * @param result The snmp result to convert
     * @return The legacy device IO Report
     */
    public synchronized DeviceClass convertReport (
	    TokenList result) {
	DeviceClass fabric = null;
	DeviceClass report = getReport();
	// The tree is nested as report, then model (the system view), then SystemView, then
	// UnitaryComputerSystem, and the chassis, package and port nodes are all children of the
	// UnitaryComputerSystem.
	DeviceClass sysView = report.newSubInstance();
	sysView.setClassName("model");
	sysView.setProperty("schema", CIM_VERSION);
	sysView.setProperty("view","system");
	sysView.setProperty("type", "switch");
	sysView.setProperty("prefix", "StorAdeSwitch");
	sysView.setProperty("package", "com.sun.jade.cim.bean");
	DeviceClass switchView = sysView.newSubInstance();
	switchView.setClassName(SYSTEM_VIEW);
	DeviceClass logicalDevice = switchView.newSubInstance();
	populateSwitchSystem(result, logicalDevice);
	populateChassisDevice(result, logicalDevice.newSubInstance());
	populatePhysicalPackage(result,
		logicalDevice.newSubInstance());
	// With no known ports, both the port loop and addZoneData are skipped, so the report holds
	// only the system, chassis and package.
	if (portCount != 0) {
	    for (int i = 0; i < portCount; i++) {
		DeviceClass portDevice = logicalDevice.newSubInstance();
		populateFibrePort(result, portDevice, i);
		populateFibreCounters(result,
			portDevice.newSubInstance(), i);
		DeviceClass protocol = portDevice.newSubInstance();
		populateProtocolEndPoint(protocol, i);
		// A link_wwn value in section "port.i" gives that port's endpoint a LogicalNetwork child
		// and a nested ProtocolEndpoint named by the link WWN. A value longer than 16 characters
		// keeps only its first 16.
		String sisLinkWWN
		    = result.getStringValue("port" + DOT + i, "link_wwn");
		if (sisLinkWWN != null) {
		    populateLogicalNetwork(protocol, fabric);
		    DeviceClass switchProtocolEndpoint = protocol.newSubInstance();
		    switchProtocolEndpoint.setClassName("ProtocolEndpoint");
		    if (sisLinkWWN != null && sisLinkWWN.length() > 16)
			sisLinkWWN = sisLinkWWN.substring(0,16);
		    switchProtocolEndpoint.setProperty("Name",sisLinkWWN);
		    switchProtocolEndpoint.setProperty("NameFormat","WWN");
		    switchProtocolEndpoint.setProperty("ProtocolType","18");
		}
	    }
	    try {
	        // Zone failures are printed to standard error, and the report is still returned
	        // without them.
	        addZoneData(logicalDevice, sysView);
	    } catch (Exception ex) {
	        ex.printStackTrace();
	    }
	}
	return report;
    }

    protected String getIP() {
        return this.ip;
    }


    /**
     * The result is always computed from the hex form of the index and then cut to at most 16
     * characters. Port 10, for example, is passed to computePortWWN as "a".
     */
    protected String getPortWWN(int portIndex) {

	String portWWN = null;

	if (portWWN ==  null)
	    portWWN = computePortWWN(Integer.toHexString(portIndex));
	try {
	    if (portWWN != null &&
		portWWN.length() > 16) {
		portWWN = portWWN.substring(0,16);
	    }
	} catch (IndexOutOfBoundsException e) {
	}
	return portWWN;
    }


    // Derives the port WWN from the switch WWN and the hex port index.
    private String computePortWWN(String indexRepr)
    {
	// Needs a WWN of at least four characters; setCharAt throws otherwise. Character 0 always
	// becomes '2'. Index 5 ("5") overwrites only position 3, while index 26 ("1a") writes '1' at
	// position 2 and 'a' at position 3. Only the first two hex digits are ever written, so index
	// 256 ("100") writes "10".
	StringBuffer sb = new StringBuffer(getWWN());
	sb.setCharAt(0,'2');
	if (indexRepr.length() > 1) 
        {
	    sb.setCharAt(2,indexRepr.charAt(0));
	    sb.setCharAt(3,indexRepr.charAt(1));
        }
	else
            sb.setCharAt(3,indexRepr.charAt(0));
	return sb.toString();
    }



    /**
     * Fills the passed in report with the protocol endpoint of a port
     * @param report The report to fill
     * @param portIndex The port index
     */
    protected void populateProtocolEndPoint (DeviceClass report, int portIndex) {
        // Name is the same derived port WWN that populateFibrePort uses, so a port node and its
        // endpoint carry the same Name.
        report.setClassName("ProtocolEndpoint");
	String name = getPortWWN(portIndex);
	if (name.length() > 16)
	    name = name.substring(0,16);
        report.setProperty("CreationClassName", "CIM_ProtocolEndpoint");
        report.setProperty("SystemCreationClassName",
	    "StorAdeSwitch_UnitaryComputerSystem");
        report.setProperty("SystemName", getWWN());
        report.setProperty("Name", (name == null? "": name));
        report.setProperty("NameFormat", "WWN");
        report.setProperty("ProtocolType", "18");
    }

    protected void populateLogicalNetwork (DeviceClass endPoint,
	    DeviceClass fabric) {
	// Adds a child named after the FabricName property, which may be null when that property is
	// absent.
	String fabricName = props.getProperty("FabricName");
	DeviceClass newEndPoint = endPoint.newSubInstance();
	newEndPoint.setClassName("LogicalNetwork");
	newEndPoint.setProperty("Name", fabricName);
	newEndPoint.setProperty("NetworkType", "18");
    }

    /**
     * Fills the passed in report with the switch system data.
     * 
     * @param result The report properties of the device
     * @param system The report to fill
     */
    protected void populateSwitchSystem (TokenList result, DeviceClass system) {
	system.setClassName("UnitaryComputerSystem");
	system.setProperty("Name", getWWN());
	system.setProperty("Status", CIMStateStatusHelper.convertToCIMStatus(
	    result.getStringValue("header", "status")));
	system.setProperty("CreationClassName", "StorAdeSwitch_UnitaryComputerSystem");
	// The ipno property, or "-" when it is absent, becomes OtherIdentifyingInfo.
	String oid = props.getProperty("ipno");
	if (oid == null)
	    oid = "-";
	system.setProperty("OtherIdentifyingInfo", ((oid == null) ? ip : oid));
	system.setProperty("IdentifyingDescriptions", "IP Address");
	system.setProperty("PortCount", portCount + "");
	system.setProperty("Flash", "-");
	system.setProperty("HW", "-");
	system.setProperty("MAC", "-");
	system.setProperty("PROM", "-");
	system.setProperty("WWN", getWWN());
	// The zone count is stored in the instance field as well as written to the report, so
	// concurrent conversions rely on the synchronized callers.
	noOfZones = new ZoneHelperZoneInfo(zoneHelper).getZones().length;
	system.setProperty("ZoneTotal", noOfZones + "");

	String fabricName = props.getProperty("FabricName");
	String principalSwitch = null;
	// "Yes" only when the raw wwn equals FabricName, ignoring case; in every other case the
	// property reads "Unknown", never "No".
	if (wwn.equalsIgnoreCase(fabricName)) {
	    principalSwitch = "Yes";
	}
	system.setProperty("PrincipalSwitch", ((principalSwitch == null) ? 
	    "Unknown" : principalSwitch));
    }

    /**
     * Fills the passed in report with the error counters of a port
     * 
     * @param result The report properties of the device
     * @param fibreCounters The report to fill
     * @param portIndex The port index
     */
    protected void populateFibreCounters(TokenList result,
	DeviceClass fibreCounters, int portIndex)
    {
	// For port 3 this reads section "port.3.error". A counter that is absent is reported as "0".
	String prefix = "port" + DOT + portIndex + ".error";

	fibreCounters.setClassName("DeviceStatisticalInformation");
	fibreCounters.setProperty("SystemName", getWWN());
	fibreCounters.setProperty("DeviceCreationClassName", "StorAdeSwitch_FibrePort");
	fibreCounters.setProperty("CreationClassName", "StorAdeSwitch_FibrePortEventCounters");
	fibreCounters.setProperty("DeviceID", "" + portIndex);
	String fieldValue = getPortWWN(portIndex);
	fibreCounters.setProperty("Name", ((fieldValue == null) ? "" :
		fieldValue));
	fieldValue = result.getStringValue(prefix, "LinkFailures");
	fibreCounters.setProperty("LinkFails", ((fieldValue == null) ? "0" :
		fieldValue));
	fieldValue = result.getStringValue(prefix, "PrimSeqProtoErrors");
	fibreCounters.setProperty("Prim_Seq_Errs",
	    ((fieldValue == null) ? "0" : fieldValue));
    }

    /**
     * Fills the passed in report with the data of a fibre port.
     * 
     * @param result The report properties of the device
     * @param port The report to fill
     * @param portIndex The port index
     */
    protected void populateFibrePort (TokenList result, DeviceClass port, int portIndex) {

	// Reads sections "port.N", "port.N.error" and "port.N.state". REF and DeviceID hold the
	// decimal index, while Name holds the hex-derived WWN.
	String indexStr = String.valueOf(portIndex);
	String prefix = "port" + DOT + indexStr;
	String fieldValue = null;
	port.setClassName("FibrePort");
	port.setProperty("SystemName", getWWN()) ;
	fieldValue = "" + portIndex;
	port.setProperty("REF", fieldValue);

	// The port index serves as the Device ID.
	port.setProperty("DeviceID", fieldValue);
	fieldValue = getPortWWN(portIndex);
	port.setProperty("Name", ((fieldValue == null) ? "" : fieldValue));
	port.setProperty("CreationClassName", "StorAdeSwitch_FibrePort");
	port.setProperty("SystemCreationClassName", "StorAdeSwitch_UnitaryComputerSystem");
	port.setProperty("Status", CIMStateStatusHelper.convertToCIMStatus(
	    result.getStringValue(prefix, "state")));
	port.setProperty("Availability",
	    CIMStateStatusHelper.convertToCIMAvailability(
	    result.getStringValue(prefix, "state")));
	port.setProperty("PowerManagementSupported", "false");

	fieldValue = result.getStringValue(prefix + ".error", "SigLosses");
	port.setProperty("LossOfSignalCounter",
	    ((fieldValue == null) ? "0" : fieldValue));
	fieldValue = result.getStringValue(prefix + ".error", "SyncLosses");
	port.setProperty("LossOfSyncCounter",
	    ((fieldValue == null) ? "0" : fieldValue));
	fieldValue = result.getStringValue(prefix + ".error", "InvalidCrcs");
	port.setProperty("CRCErrors", ((fieldValue == null) ? "0" : fieldValue));
	fieldValue = result.getStringValue(prefix + ".error", "InvalidTxWords");
	port.setProperty("InvalidTransmissionWords",
	    ((fieldValue == null) ? "0" : fieldValue));

	// These two counters are always reported as "0", since no section is read for them.
	port.setProperty("FramesTooShort", "0");
	port.setProperty("FramesTooLong", "0");

        fieldValue = result.getStringValue(prefix, "type");
	// When the report has no type, both Type and Description use the SNMPPortType string for
	// DEFAULT_PORT_TYPE. Otherwise both carry the raw type text.
	String snmpPortType = DEFAULT_PORT_TYPE;
	port.setProperty("Type", ((fieldValue == null) ?
	    SNMPPortType.getPortTypeString(snmpPortType) : fieldValue));
        port.setProperty("Description", ((fieldValue == null) ?
            SNMPPortType.getPortTypeString(snmpPortType) : fieldValue));
        fieldValue = result.getStringValue(prefix, "speed");
	// The same speed text is also copied raw into PortOperatingSpeed, which is "0" when absent.
	ReportTools.xmlIntAttr(port, "Speed", fieldValue);
        port.setProperty("PortOperatingSpeed", ((fieldValue == null) ? "0" :
	    fieldValue));

	// OperatingStatus keeps the raw state text, while Status and Availability above hold the
	// converted CIM values of that same state.
	fieldValue = result.getStringValue(prefix, "state");
	port.setProperty("OperatingStatus", ((fieldValue == null) ? "Unknown" :
	    fieldValue));

	fieldValue = result.getStringValue(prefix + ".state", "AdmStatus");
	port.setProperty("AdministrativeStatus",
	    ((fieldValue == null) ? "Unknown" : fieldValue));
    }


    /**
     * Fills the passed in report with the chassis device and its sensors
     * 
     * @param result The report properties of the device
     * @param system The report to fill
     */
    protected void populateChassisDevice (TokenList result, DeviceClass system) {
	system.setClassName("LogicalDevice");
	system.setProperty("SystemName", getWWN());
	system.setProperty("DeviceID", "Chassis");
	system.setProperty("Name", "chassis");
	system.setProperty("CreationClassName", "StorAdeSwitch_ChassisDevice");
	system.setProperty("SystemCreationClassName", "StorAdeSwitch_UnitaryComputerSystem");
	system.setProperty("Status", CIMStateStatusHelper.convertToCIMStatus(
	    result.getStringValue("header", "status")));
	system.setProperty("Availability",
	    CIMStateStatusHelper.convertToCIMAvailability(
	        result.getStringValue("header", "status")));
	system.setProperty("Description", "Switch Chassis");
	system.setProperty("PowerManagementSupported", "false");
	String fieldValue = result.getStringValue("system", "uptime");
	system.setProperty("PowerOnSeconds", ((fieldValue == null) ? "0" : 
	    fieldValue));
	fieldValue = result.getStringValue("system", "sysUpTime");
	system.setProperty("PowerOnTime", ((fieldValue == null) ? "-" :
	    fieldValue));

	Report.debug.log(LOG_TAG, "Number of Sensors " + noOfSensors);
	String prefix = "sensor.board";
	// Each sensor group reads sections prefix.1 through prefix.n, where n is the number of
	// sublists. Two "sensor.fan" sublists, for example, mean reading "sensor.fan.1" and
	// "sensor.fan.2", so the loops assume numbering that starts at 1 with no gaps.
	TokenList[] sublist = result.getSubLists(prefix);
	for (int i=1; i <= sublist.length; i++) {
	    DeviceClass sensor = system.newSubInstance();
	    sensor.setClassName("TemperatureSensor");
	    // Sensors are named with the raw wwn field rather than getWWN().
	    sensor.setProperty("SystemName", wwn);
	    sensor.setProperty("DeviceID", result.getStringValue(prefix + DOT +
		i, "name"));
	    sensor.setProperty("Name", result.getStringValue(prefix + DOT +
		i, "name"));
	    sensor.setProperty("CreationClassName", "CIM_TemperatureSensor");
	    sensor.setProperty("SystemCreationClassName",
		"StorAdeSwitch_UnitaryComputerSystem");

	    String tmp = result.getStringValue(prefix + DOT + i, "message");
	    sensor.setProperty("SensorType", "1"); // other
	    sensor.setProperty("OtherSensorTypeDescription",
		((tmp == null)? "Unknown" : tmp )); 
	    sensor.setProperty("Status", CIMStateStatusHelper.convertToCIMStatus(
		result.getStringValue(prefix + DOT + i, "status")));
	}

	prefix = "sensor.fan";
	sublist = result.getSubLists(prefix);
	// Fans get the same name and status handling as the boards, without a sensor type or
	// description.
	for (int i=1; i <= sublist.length; i++) {
	    DeviceClass sensor = system.newSubInstance();
	    sensor.setClassName("Fan");
	    sensor.setProperty("SystemName", wwn);
	    sensor.setProperty("DeviceID", result.getStringValue(prefix + DOT
		    + i, "name"));
	    sensor.setProperty("Name", result.getStringValue(prefix + DOT + i,
		"name"));
	    sensor.setProperty("CreationClassName", "CIM_Fan");
	    sensor.setProperty("SystemCreationClassName",
		"StorAdeSwitch_UnitaryComputerSystem");
	    sensor.setProperty("Status", CIMStateStatusHelper.convertToCIMStatus(
		result.getStringValue(prefix + DOT + i, "status")));
	}
	prefix = "sensor.powerSupply";
	sublist = result.getSubLists(prefix);
	// Power supplies are reported with the CIM_UninterruptiblePowerSupply creation class.
	for (int i=1; i <= sublist.length; i++) {
	    DeviceClass sensor = system.newSubInstance();
	    sensor.setClassName("PowerSupply");
	    sensor.setProperty("SystemName", wwn);
	    sensor.setProperty("DeviceID", result.getStringValue(prefix + DOT
		+ i, "name"));
	    sensor.setProperty("Name", result.getStringValue(prefix + DOT +
		i, "name"));
	    sensor.setProperty("CreationClassName",
		"CIM_UninterruptiblePowerSupply");
	    sensor.setProperty("SystemCreationClassName",
	        "StorAdeSwitch_UnitaryComputerSystem");
	    sensor.setProperty("Status", CIMStateStatusHelper.convertToCIMStatus(
		result.getStringValue(prefix + DOT + i, "status")));
	}
    }

    /**
     * Fills the passed in report with the physical package data
     * 
     * @param result The report properties of the device
     * @param pkg The report to fill
     */
    protected void populatePhysicalPackage (TokenList result, DeviceClass pkg) {
	pkg.setClassName("PhysicalPackage");
	pkg.setProperty("Tag", getWWN());
	// The DeviceDisplayModel property fills both Name and Manufacturer; when it is absent, both
	// get the same fixed default text.
	String model = props.getProperty("DeviceDisplayModel");
	pkg.setProperty("Name", (model==null?"Inrange FC/9000 Switch":model));
	pkg.setProperty("Manufacturer",(model==null?
	    "Inrange FC/9000 Switch":model));
	// Unknown value
	pkg.setProperty("SerialNumber", "-");
	pkg.setProperty("CreationClassName", "StorAdeSwitch_PhysicalPackage");
	pkg.setProperty("Removable", "true");
	pkg.setProperty("Replaceable", "true");
	pkg.setProperty("HotSwappable", "true");
    }

    /**
     * Creates a sparce report
     * 
     * @return A new report
     */
    protected DeviceClass getReport () {
	// Root node of each convertReport tree; it always starts with ReturnCode OK.
	DeviceClass report = new DeviceClass();
	report.setClassName("report");
	report.setProperty("ReturnCode", "OK");
	return report;
    }

    /**
     * Generates a Report error
     * 
     * @param e The exception to report
     * @return A report error string
     */
    protected String getReportError (Exception e) {
	// Builds a FAILURE report directly as XML text, with the exception's toString() inside an
	// exception element.
	StringBuffer buff = new StringBuffer();
	buff.append("<report ReturnCode='FAILURE'>\n");
	buff.append("<exception Reason='Lost Comm'>");
	buff.append(e.toString());
	buff.append("</exception>\n");
	buff.append("</report>\n");
	return buff.toString();
    }

    /**
     * Expects a management host and a device id. It fetches that device's report properties
     * through StoradeClient and writes the converted XML to files under /tmp.
     */
    public static void main (String[] args) throws Exception {
        Properties props = new Properties();
        int numReports = 1;
        if (args.length < 1) {
            System.out.println("Usage: java -Dstorade.home=<JADE_HOME>/build/demo "
            + "StorADEInrangeReportConvertor <mgmtHost> <device_id>");
        }
        try {
            props.put("ip", args[0]);
	    StoradeClient sc = new StoradeClient(args[0]);
            String wwn = args[1];
            TokenList result = (TokenList) (Object) sc.getDeviceReportProperties(args[1]);
	    // Keeps the text after the first colon of the device id, or the whole id when it has none,
	    // because indexOf then returns -1 and the substring starts at 0; "x:abc" gives "abc".
	    props.put("wwn", wwn.substring(wwn.indexOf(":") + 1, wwn.length()));
	    props.put("NumberOfPorts",result.getStringValue("port","count"));
	    props.put("NumberOfSensors",result.getStringValue("sensor","count"));
	    try {
                // The repeat count is parsed from the device-id argument, so a non-numeric id
                // yields exactly one report.
                numReports = Integer.parseInt(args[1]);
	    } catch (Exception e) {
                numReports = 1;
	    }
	    for (int i = 0; i < numReports; i++) {
                if (numReports > 1)
                    Thread.sleep(30000);
                StorADEInrangeReportConvertor r = new 
		    StorADEInrangeReportConvertor(props);
                // Each report goes to /tmp/<device_id>.xml.<i>, where i is the iteration number.
                FileOutputStream fileOut = 
		    new FileOutputStream( new File("/tmp/" + args[1] + ".xml." + 
                    i));
                PrintStream out = new PrintStream(fileOut);
                out.println(r.convertReport(result).toXML());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks only that getIP returns the ip property; with no NumberOfPorts set, the constructor
     * leaves portCount at 0.
     */
    public static class Test extends UnitTest {
        public void testInrangeReportGenerator (String ip) {
	    Properties props = new Properties();
	    props.setProperty("ip",ip);
            assertEquals((new StorADEInrangeReportConvertor(props)).getIP(), ip);
        }

        /**
         * Takes the IP address to test as its first argument.
         */
        public static void main(String[] args) {
            (new Test()).testInrangeReportGenerator(args[0]);
        }
    }
}
