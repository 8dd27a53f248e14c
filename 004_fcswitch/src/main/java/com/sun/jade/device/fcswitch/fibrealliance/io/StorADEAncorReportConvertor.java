/*
 * Builds a CIM system-view DeviceClass tree for an Ancor Fibre Channel switch from a StorADE
 * report TokenList. convertReport creates the report root and the model header, then calls the
 * populate methods to add the switch system, the chassis with its sensors, the physical package
 * and one FibrePort branch per port. Port and counter data are read from "port.<n>" token
 * sublists. Port names are derived from the switch WWN, and props supplies the IP, port count,
 * fabric name and display model. convertSubReport reuses the same port methods to rebuild a single
 * port from a reference such as "port.3".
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
 * Converts the StorADE report token lists of an Ancor switch into
 * a CIM system view device class model.
 */
public class StorADEAncorReportConvertor
	extends AbstractSwitchDeviceReport
	implements StoradeReportConverter {

	/**
	 * Switch properties kept from the constructor; read later for "ipno", "FabricName" and
	 * "DeviceDisplayModel".
	 */
	private Properties props;

	/** some Constants **/
	private static final String  CIM_VERSION = "CIM 2.5";

    /** Info from property file
     */
	private String ip;
	/**
	 * Number of ports from "NumberOfPorts"; it is 0 when that property is missing or not numeric,
	 * and then convertReport emits no port branches.
	 */
	private int portCount;
    /**
     * WWN from the "wwn" property; the chassis sensors, fans and power supply use this field for
     * SystemName, while the other elements use getWWN().
     */
    private String wwn;

	private static final String SYSTEM_VIEW = "SystemView";
	private static final String ZONE_VIEW= "ZoneView";
	
	private static final String DOT = ".";
	private static final String PORT_COUNT_ERROR_MESSAGE = "Error getting the number of ports.";
	private static final String SENSOR_COUNT_ERROR_MESSAGE = "Error getting the number of sensors.";
	private static final int TEN = 10;
	private static final String LOG_TAG = "Ancor_Device_Report";
	private static final String DEFAULT_PORT_TYPE = "1";
	/**
	 * Set by populateSwitchSystem from the length of the ZoneHelperZoneInfo zone array and also
	 * written to the "ZoneTotal" property.
	 */
	private int noOfZones;
	private int noOfZonesets;
	/**
	 * Never assigned in this class, so the debug log in populateChassisDevice prints the int
	 * default of 0.
	 */
	private int noOfSensors;

    /**
     * Zoning helper that may be null; it is passed to the superclass and to ZoneHelperZoneInfo
     * when counting zones.
     */
    private ZoningHelper zoneHelper;

	public static final String sccs_id = "@(#)StorADEAncorReportConvertor.java 1.8     04/03/29 SMI";
    
	public StorADEAncorReportConvertor(Properties props) {
		this(props, null);
	}
	/** Create a report converter for the switch described by the
     *  given properties ("ip", "wwn", "NumberOfPorts", ...).
     *  @param props the switch properties
     *  @param zoneHelper the zoning helper, may be null
     */
	public StorADEAncorReportConvertor(Properties props, ZoningHelper zoneHelper ) {
        // The superclass receives the same properties and helper; getWWN() and addZoneData used
        // below come from it.
        super(props, zoneHelper);
		this.zoneHelper = zoneHelper;
		this.props = props;
		ip = props.getProperty("ip");
		wwn = props.getProperty("wwn");
		// Any failure here, including a null property (which makes parseInt throw), falls back to
		// 0 ports instead of failing construction.
		try { portCount = Integer.parseInt( props.getProperty("NumberOfPorts"));} catch (Exception e) { portCount=0;}
		
	}

	/** Returns an empty report; the model is built by convertReport.
     *  @return an empty string
     */
	public synchronized String generateReport() {
		return "";
	}
	/**
	 * Builds the elements for one component: refIds starting with "port" yield a FibrePort with
	 * counters and a protocol endpoint as children, and any other refId yields an empty
	 * DeviceClass; refId must not be null.
	 */
	public synchronized DeviceClass convertSubReport(TokenList tl, String refId) {
		DeviceClass ret = new DeviceClass();

		if (refId.startsWith("port")) {
			try {
			// getIndex turns "port.3" into "3"; a non-numeric or null index makes parseInt throw,
			// and the catch below logs it and returns whatever was filled before the failure.
			int idx = Integer.parseInt(getIndex(refId));
			populateFibrePort(tl, ret, idx);
			populateFibreCounters(tl, ret.newSubInstance(), idx);
			populateProtocolEndPoint(ret.newSubInstance(), idx);
			} catch (Exception e) {
				Report.error.log("Could not parse the component "+refId);
			}
		}		
		return ret;
	}
	/**
	 * Returns the text after the first dot, the whole string when there is no dot, and null for a
	 * null refId; for "port.3.error" it returns "3.error", which is not a number.
	 */
	private String getIndex(String refId) {
		String idx = null;
		try {
			if (refId != null) {
				int i = refId.indexOf(DOT);

				if (i > -1) { idx = refId.substring(i+1); } else { idx = refId; }
			}
		} catch (Exception e) { Report.error.log("Could not determine the element id from " +refId); }
		return idx;
	}

	/**
	 * Builds report > model > SystemView > UnitaryComputerSystem and hangs the chassis device, the
	 * physical package and ports 1..portCount under the system, then adds zone data. Each call
	 * starts from a new root from getReport, so earlier calls leave nothing behind.
	 */
	public synchronized DeviceClass convertReport(TokenList tl) {
		Object errors       = null;                          //errors
        Object port_states  = null;                          //state
		Object portTokenList = null;                         //portTL
		Object vers         = null;                          //version
		Object chas         = null;                         //chassis
		Object chass        = null;	                     //chassis_info
		DeviceClass sw_dc   = null;                          //switch_info
		//Setup report information
		DeviceClass report  = getReport();
		DeviceClass subrep  = report.newSubInstance();
		subrep.setClassName("model");
		subrep.setProperty("schema", CIM_VERSION);
		subrep.setProperty("view", "system");
		subrep.setProperty("type", "switch");
		subrep.setProperty("prefix", "StorAdeSwitch");
		subrep.setProperty("package", "com.sun.jade.cim.bean");

		DeviceClass model = subrep.newSubInstance();
		model.setClassName(SYSTEM_VIEW);

		DeviceClass sw_system = model.newSubInstance();
		populateSwitchSystem(tl, sw_system);	

		populateChassisDevice(tl, sw_system.newSubInstance());

		populatePhysicalPackage(tl, sw_system.newSubInstance());
				
		// With no known ports the report is returned at this point, so addZoneData below is also
		// skipped.
		if (portCount == 0) { return report; }

		// Port numbers start at 1 to match the "port.1" ... "port.<portCount>" sublists the
		// populate methods read.
		for (int i=1; i<=portCount; i++ ) {
			DeviceClass ep_device = sw_system.newSubInstance();
			populateFibrePort(tl, ep_device, i);
			populateFibreCounters(tl, ep_device.newSubInstance(), i);
			DeviceClass proto = ep_device.newSubInstance();
			populateProtocolEndPoint(proto, i);
			// A port with no link_wwn token gets only its own endpoint; a connected port also gets
			// a LogicalNetwork and a peer ProtocolEndpoint under that endpoint.
			String peerWWN = tl.getStringValue("port." + i, "link_wwn");
			if (peerWWN != null) {

			populateLogicalNetwork(proto, sw_dc); //gets called for every Port with WWN	
				
			DeviceClass protEPs = proto.newSubInstance();
			protEPs.setClassName("ProtocolEndpoint");
			
			// The peer Name keeps at most the first 16 characters. A shorter link_wwn
			// is kept whole.
			if (peerWWN != null && peerWWN.length() > 16) { peerWWN = peerWWN.substring(0, 16); }
			protEPs.setProperty("Name", peerWWN);
			
			protEPs.setProperty("NameFormat", "WWN");
            protEPs.setProperty("ProtocolType", "18");
			} // end if peerWWN
		} // end for loop

		// Exceptions from zone handling are swallowed, so the system view built so far is returned
		// even when zoning fails.
		try { addZoneData(sw_system, subrep); } catch (Exception e) {}

		return report;
	}
	//SubNet_IP Address 
	protected String getIP() {
		return ip;
	}
	/**
	 * Derives the port name from the switch WWN and cuts it to at most 16 characters.
	 */
	protected String getPortWWN(int idx) {
		String portname = null;
		if (portname == null) {
			// The index is passed in hex, so port 12 becomes "c" and port 16 becomes "10".
			portname = computePortWWN(Integer.toHexString(idx));
		}
		try {
			if (portname != null && portname.length() > 16) {
				portname = portname.substring(0,16);
			}
		} catch (java.lang.IndexOutOfBoundsException e) { }
		return portname;
	}

	/**
	 * Rewrites the switch WWN into a port WWN: character 0 becomes '2', and the hex port number
	 * fills character 3 (one digit) or characters 2 and 3 (two digits). For port 16 ("10")
	 * character 2 becomes '1' and character 3 becomes '0'. The WWN needs at least four characters
	 * or setCharAt throws.
	 */
	private String computePortWWN(String dec) {
		StringBuffer wwn = new StringBuffer(getWWN());
		wwn.setCharAt(0, '2');
		if (dec.length() > 1) {
			wwn.setCharAt(2,dec.charAt(0));
			wwn.setCharAt(3,dec.charAt(1));
		} else {
			wwn.setCharAt(3,dec.charAt(0));
		}
		return (wwn.toString());

	}
	/**
	 * Turns the given element into the switch-side ProtocolEndpoint for a port, named by the
	 * derived port WWN in WWN format with ProtocolType "18", the same type the peer endpoints use.
	 */
	protected void populateProtocolEndPoint(DeviceClass protocol, int idx) {
		DeviceClass protEP = null;
		protocol.setClassName("ProtocolEndpoint");
		String portname = getPortWWN(idx);
		if (portname.length() > 16) { portname = portname.substring(0,16); }
		protocol.setProperty("CreationClassName", "CIM_ProtocolEndpoint");
		protocol.setProperty("SystemCreationClassName", "StorAdeSwitch_UnitaryComputerSystem");
		protocol.setProperty("SystemName", getWWN());
		protocol.setProperty("Name", (portname == null) ? "" : portname);
        protocol.setProperty("NameFormat", "WWN");
        protocol.setProperty("ProtocolType", "18");
	}
	/**
	 * Adds a LogicalNetwork child under sibling, named by the "FabricName" property (null if
	 * unset). Each connected port gets its own copy, and the second argument is not read.
	 */
	protected void populateLogicalNetwork(DeviceClass sibling, DeviceClass logNet) {
		String fabricName = props.getProperty("FabricName");

		DeviceClass child = sibling.newSubInstance();
		child.setClassName("LogicalNetwork");
		child.setProperty("Name", fabricName);
		child.setProperty("NetworkType", "18");
	}

	/**
	 * Fills the top-level switch element with identity, status, version and zone-count properties;
	 * the version tokens come from the "version" sublist and the status from "header".
	 */
	protected void populateSwitchSystem(TokenList tl, DeviceClass sw_system) {
		Object sw_chassis = null;

		sw_system.setClassName("UnitaryComputerSystem");
		sw_system.setProperty("Name", getWWN());
		String status = tl.getStringValue("header", "status");
		sw_system.setProperty("Status", com.sun.jade.device.fcswitch.util.snmp.CIMStateStatusHelper.convertToCIMStatus(status));
		sw_system.setProperty("CreationClassName", "StorAdeSwitch_UnitaryComputerSystem");
		String ipno = props.getProperty("ipno");
		// The IP shown as OtherIdentifyingInfo comes from "ipno", and "-" is used when that
		// property is absent.
		if (ipno == null) { ipno = "-"; }
		sw_system.setProperty("OtherIdentifyingInfo", (ipno == null) ? ip : ipno);
		sw_system.setProperty("IdentifyingDescriptions", "IP Address");
		sw_system.setProperty("PortCount", portCount + "");
		//Part of Version
		String version = "version";
		sw_system.setProperty("Flash", tl.getStringValue(version, "FLASH"));
		String hw = tl.getStringValue(version, "HW");
		// A device value of "<Unknown>", in any case, is rewritten as "UnKnown"; a missing HW, MAC
		// or PROM token becomes "-", while Flash is stored as read.
		if ("<Unknown>".equalsIgnoreCase(hw)) { hw = "UnKnown"; }	
		sw_system.setProperty("HW", (hw == null) ? "-" : hw);
		String mac = tl.getStringValue(version, "MAC");
		sw_system.setProperty("MAC", (mac == null) ? "-" : mac);
		String prom = tl.getStringValue(version, "PROM");
		sw_system.setProperty("PROM", (prom == null) ? "-" : prom);
		//end version part
		sw_system.setProperty("WWN", getWWN());
		// Counting zones here also stores the count in noOfZones; an exception from the helper
		// escapes populateSwitchSystem and so convertReport.
		noOfZones = new ZoneHelperZoneInfo(zoneHelper).getZones().length;
		sw_system.setProperty("ZoneTotal", noOfZones + "");
		sw_system.setProperty("PrincipalSwitch", "Unknown");
	}
	/**
	 * Fills a statistics element for one port from the "port.<idx>.error" sublist; a missing
	 * counter is reported as "0" and a present one is trimmed.
	 */
	protected void populateFibreCounters(TokenList tl, DeviceClass ecounter, int idx) {
		String pref = "port." + idx + ".error";
		DeviceClass pec = null;
		ecounter.setClassName("DeviceStatisticalInformation");
		ecounter.setProperty("SystemName", getWWN());
		ecounter.setProperty("DeviceCreationClassName", "StorAdeSwitch_FibrePort");
		ecounter.setProperty("CreationClassName", "StorAdeSwitch_FibrePortEventCounters");
		ecounter.setProperty("DeviceID", ""+idx);
		String portname = getPortWWN(idx);
		ecounter.setProperty("Name", (portname == null) ? "" : portname);
		String lf = tl.getStringValue(pref , "LinkFails");	
		ecounter.setProperty("LinkFails", (lf == null) ? "0" : lf.trim());
		String psq = tl.getStringValue(pref, "Prim_Seq_Errs");
		ecounter.setProperty("Prim_Seq_Errs", (psq == null) ? "0" : psq.trim());
	}

	/**
	 * Fills one FibrePort from "port.<idx>" and its ".error" and ".state" sublists. The port mode
	 * token drives both Status and Availability through CIMStateStatusHelper, and missing error
	 * counters become "0".
	 */
	protected void populateFibrePort(TokenList tl, DeviceClass fport, int idx) {
		String pref = "port." + idx ;
		DeviceClass pe = null;
		fport.setClassName("FibrePort");
		fport.setProperty("SystemName", getWWN());
		fport.setProperty("REF", ""+idx); 	
		fport.setProperty("DeviceID", ""+idx);
		String portname = getPortWWN(idx);
		fport.setProperty("Name", (portname == null) ? "" : portname);
		fport.setProperty("CreationClassName", "StorAdeSwitch_FibrePort");
		fport.setProperty("SystemCreationClassName", "StorAdeSwitch_UnitaryComputerSystem");

		String status = tl.getStringValue(pref, "mode"); 
		fport.setProperty("Status", com.sun.jade.device.fcswitch.util.snmp.CIMStateStatusHelper.convertToCIMStatus(status) );
		fport.setProperty("Availability", com.sun.jade.device.fcswitch.util.snmp.CIMStateStatusHelper.convertToCIMAvailability(status));
		//Port Power Management
		fport.setProperty("PowerManagementSupported", "false");
		String lsc = tl.getStringValue(pref+".error", "loss_of_signal_cnt");
		fport.setProperty("LossOfSignalCounter", (lsc == null) ? "0" : lsc.trim());
		String lss = tl.getStringValue(pref+".error", "sync_loss");
		fport.setProperty("LossOfSyncCounter", (lss == null) ? "0" : lss.trim());
		String crc = tl.getStringValue(pref+".error", "CRC Errs");
		fport.setProperty("CRCErrors", (crc == null) ? "0" : crc.trim());
		String iw = tl.getStringValue(pref+".error", "InvalidTxWds");
		fport.setProperty("InvalidTransmissionWords", (iw == null) ? "0" : iw.trim());
		String sfe = tl.getStringValue(pref+".error", "short_frame_err_cnt");
		fport.setProperty("FramesTooShort", (sfe == null) ? "0" : sfe.trim());
		String lfe = tl.getStringValue(pref+".error", "long_frame_err_cnt");
		fport.setProperty("FramesTooLong", (lfe == null) ? "0" : lfe.trim());
		String type = tl.getStringValue(pref, "type");
		// Type and Description carry the same value; without a type token both use the
		// SNMPPortType string for port type "1".
		fport.setProperty("Type", (type == null) ? SNMPPortType.getPortTypeString(DEFAULT_PORT_TYPE) : type);
		fport.setProperty("Description", (type == null) ? SNMPPortType.getPortTypeString(DEFAULT_PORT_TYPE) : type);
		String speed = tl.getStringValue(pref, "speed");
		// Speed goes through ReportTools.xmlIntAttr, while PortOperatingSpeed keeps the raw token
		// text or "0".
		ReportTools.xmlIntAttr(fport, "Speed", speed);
		fport.setProperty("PortOperatingSpeed", (speed == null) ? "0" : speed);		
		String os = tl.getStringValue(pref, "operational");
              
                fport.setProperty("OperatingStatus", (os == null) ? "Unknown" : os);
		// Administrative status comes from the separate "port.<idx>.state" sublist; the
		// operational status comes from the port sublist itself.
		String as = tl.getStringValue(pref+".state", "admin");
                fport.setProperty("AdministrativeStatus", (as == null) ? "Unknown" : as);
	}
	/**
	 * Fills the chassis LogicalDevice from the "header" status and the "chassis" uptime, then adds
	 * one TemperatureSensor, one Fan per fan sublist and one PowerSupply as its children.
	 */
	protected void populateChassisDevice(TokenList tl, DeviceClass ld) {
		DeviceClass sensor = null;
		ld.setClassName("LogicalDevice");
		ld.setProperty("SystemName", getWWN());
		ld.setProperty("DeviceID", "Chassis");
		ld.setProperty("Name", "chassis");
		ld.setProperty("CreationClassName", "StorAdeSwitch_ChassisDevice");
		ld.setProperty("SystemCreationClassName", "StorAdeSwitch_UnitaryComputerSystem");
		String status = tl.getStringValue("header", "status");
		ld.setProperty("Status", com.sun.jade.device.fcswitch.util.snmp.CIMStateStatusHelper.convertToCIMStatus(status) );
		ld.setProperty("Availability", com.sun.jade.device.fcswitch.util.snmp.CIMStateStatusHelper.convertToCIMAvailability(status));
		ld.setProperty("Description", "Switch Chassis");
		ld.setProperty("PowerManagementSupported", "false");
		//Chassis information
		String un = tl.getStringValue("chassis", "uptime");
		ld.setProperty("PowerOnTime", (un == null) ? "-" : un);
		String off = tl.getStringValue("chassis", "uptime");
		// PowerOnSeconds drops a trailing "s" from the uptime, so "3600s" becomes "3600"; values
		// without that suffix are kept as read.
		if (off != null && off.endsWith("s")) {
			off = off.substring(0,off.length() - 1);
		}
		ld.setProperty("PowerOnSeconds", (off == null) ? "0" : off);

		//Sensor information
		Report.debug.log(LOG_TAG, "Number of Sensors " + noOfSensors);
		String s = "chassis.temp" ;
		DeviceClass temp = ld.newSubInstance();
		temp.setClassName("TemperatureSensor");
		temp.setProperty("SystemName", wwn);
		temp.setProperty("DeviceID", tl.getStringValue(s, "name"));
		temp.setProperty("Name", tl.getStringValue( s, "name"));
		temp.setProperty("CreationClassName", "CIM_TemperatureSensor");
		temp.setProperty("SystemCreationClassName", "StorAdeSwitch_UnitaryComputerSystem");
		String type = tl.getStringValue(s, "message");
		temp.setProperty("SensorType", "1");
		temp.setProperty("OtherSensorTypeDescription", (type == null) ? "Unknown" : type);
		String tst = tl.getStringValue(s, "status");
		temp.setProperty("Status", com.sun.jade.device.fcswitch.util.snmp.CIMStateStatusHelper.convertToCIMStatus(tst));
		String fpref = "chassis.fan";
		// The number of fan sublists sets the loop count, but each fan is read back by the name
		// "chassis.fan.<i>", so fans are expected to be numbered 1, 2, ... without gaps.
		TokenList fanTL[] = tl.getSubLists(fpref);	
		for (int i=1; i<=fanTL.length; i++) {
			DeviceClass fan = ld.newSubInstance();
            fan.setClassName("Fan");
            fan.setProperty("SystemName", wwn);
            fan.setProperty("DeviceID", tl.getStringValue(fpref + "." + i, "name"));
            fan.setProperty("Name", tl.getStringValue(fpref + "." + i, "name"));
            fan.setProperty("CreationClassName", "CIM_Fan");
            fan.setProperty("SystemCreationClassName", "StorAdeSwitch_UnitaryComputerSystem");
            String st = tl.getStringValue(fpref + "." + i, "status");
          	fan.setProperty("Status", com.sun.jade.device.fcswitch.util.snmp.CIMStateStatusHelper.convertToCIMStatus(st));
		
		}
		// Only one power supply is read, from "chassis.power" itself, unlike the numbered fan
		// sublists.
		String spref = "chassis.power";
			DeviceClass power = ld.newSubInstance();
            power.setClassName("PowerSupply");
            power.setProperty("SystemName", wwn);
            power.setProperty("DeviceID", tl.getStringValue(spref, "name"));
			power.setProperty("Name", tl.getStringValue(spref, "name"));
            power.setProperty("CreationClassName", "CIM_UninterruptiblePowerSupply");
            power.setProperty("SystemCreationClassName", "StorAdeSwitch_UnitaryComputerSystem");
		    String st = tl.getStringValue(spref, "status");
            power.setProperty("Status", com.sun.jade.device.fcswitch.util.snmp.CIMStateStatusHelper.convertToCIMStatus(st));
	}				
    /**
     * Fills the PhysicalPackage tagged with the switch WWN; Name and Manufacturer both use
     * "DeviceDisplayModel", or a fixed switch name when that property is absent.
     */
    protected void populatePhysicalPackage(TokenList tl, DeviceClass phys) {
            phys.setClassName("PhysicalPackage");
            phys.setProperty("Tag", getWWN());
            String model = props.getProperty("DeviceDisplayModel");
            phys.setProperty("Name", (model == null) ? "Sun StorEdge network FC switch" : model);
            phys.setProperty("Manufacturer", (model == null) ? "Sun StorEdge network FC switch" :  model);
            phys.setProperty("SerialNumber", "-");
            phys.setProperty("CreationClassName", "StorAdeSwitch_PhysicalPackage");
            phys.setProperty("Removable", "true");
            phys.setProperty("Replaceable", "true");
            phys.setProperty("HotSwappable", "true");
		}


	/** Generate the report element for the switch device. 
     */
	protected DeviceClass getReport() {
		// A new root is made on every call, and it always starts with ReturnCode "OK".
		DeviceClass dc = new DeviceClass();
		dc.setClassName("report");	
		dc.setProperty("ReturnCode", "OK");		
		return dc;
	}
	/**
	 * Builds a FAILURE report as raw XML text with the exception's toString as the reason body; it
	 * does not use DeviceClass.
	 */
	protected String getReportError(Exception e) {
		StringBuffer sb = new StringBuffer();
		sb.append("<report ReturnCode='FAILURE'>\n");
		sb.append("<exception Reason='Lost Comm'>");
		sb.append(e.toString());
		sb.append("</exception>\n");
		sb.append("</report>\n");
		return sb.toString();
	}
	/**
	 * Stand alone driver for the Ancor switch report converter.
	 * Fetches the device report from the management host, converts it
	 * to a system view and prints the result to
	 * the file "/tmp/&lt;device_id&gt;.xml.0".
	 * @param args
	 * The command line args consist of
	 *     <table>
     *      <tr align=center><td width=75><b>Position</b></td><td><b>Parameter</b></td></tr>
     *       <tr><td align=center>0</td><td>Management host</td></tr>
     *       <tr><td align=center>1</td><td>Device id</td></tr>
     *      </table>
     *    </p>
	 */
	public static void main(String[] args) throws Exception {
		// args[0] is used both as the StorADE management host and as the "ip" property.
		Properties props = new Properties();
	    if (args.length < 1) { System.out.println("Usage: java -Dstorade.home=<JADE_HOME>/build/demo StorADEAncorReportConvertor <mgmtHost> <device_id>"); }
		try {
		props.put("ip", args[0]);
		//Argument 0 is the management host
	    StoradeClient stclient = new StoradeClient(args[0]);
		//Argument 1 is the device id
		String wwn = args[1];
		TokenList t = (TokenList) stclient.getDeviceReportProperties(args[1]);
        // The "wwn" property is the device id after its first colon; with no colon, indexOf gives
        // -1, so the whole id is kept.
        props.put("wwn", wwn.substring(wwn.indexOf(":")+1, wwn.length()) );
		// The port count comes from the report's "port" sublist "count" token, which the
		// constructor then parses.
		props.put("NumberOfPorts", t.getStringValue("port", "count"));
		
		StorADEAncorReportConvertor report = new StorADEAncorReportConvertor(props);
        // Output goes to /tmp/<device_id>.xml.0, and the stream is not closed before main returns.
        FileOutputStream os = new FileOutputStream(new File("/tmp/" + args[1] + ".xml." + 0));
        PrintStream outPrint = new PrintStream(os);
		DeviceClass dc = report.convertReport(t);
		outPrint.println(dc.toXML());
		} catch (Exception e) { e.printStackTrace(); }



	}

	/**
	 * Checks that getIP returns the "ip" property given at construction; main takes that IP as its
	 * first argument.
	 */
	public static class Test extends UnitTest {

		public void testSwitchReportGenerator(String ip) {
			Properties props = new Properties();
			props.setProperty("ip", ip);
			StorADEAncorReportConvertor test =
				new StorADEAncorReportConvertor(props);	
			assertEquals(test.getIP(), ip);

		}

		public static void main(String[] args) {
			new Test().testSwitchReportGenerator(args[0]);
		}
	}
}
