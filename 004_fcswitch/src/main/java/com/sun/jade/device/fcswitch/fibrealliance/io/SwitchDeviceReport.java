/*
 * Builds an XML report describing one Fibre Channel switch from SNMP data, with a tree of system,
 * chassis, sensor, package, port, counter, endpoint, link and zone entries. The constructor reads
 * the switch address, WWN and optional port and sensor counts from the supplied Properties, then
 * sets up the SNMP helper and a Sanbox connection. generateReport loads the connectivity
 * properties, the connected-device map and the zone list into fields first. Only then does it call
 * the populate methods, which read those fields while filling DeviceClass children. Each call
 * rewrites this shared state, so calls are synchronized.
 */
package com.sun.jade.device.fcswitch.fibrealliance.io;

import com.sun.jade.device.fcswitch.ancor.sanbox.Sanbox;
import com.sun.jade.device.fcswitch.ancor.sanbox.SanboxException;
import com.sun.jade.device.fcswitch.util.snmp.CIMStateStatusHelper;
import com.sun.jade.device.fcswitch.util.snmp.FA_Mibsnmp;
import com.sun.jade.device.fcswitch.util.snmp.PortSpeedHelper;
import com.sun.jade.device.fcswitch.util.snmp.PrincipalSwitchHelper;
import com.sun.jade.device.fcswitch.util.snmp.SNMPPortType;
import com.sun.jade.device.fcswitch.util.snmp.SNMPToCIM_State_Status;
import com.sun.jade.device.fcswitch.util.snmp.SNMPToString_State_Status;
import com.sun.jade.device.fcswitch.util.snmp.SNMPWalk;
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
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import javax.management.snmp.SnmpStatusException;

public class SwitchDeviceReport implements ReportGenerator
{

    /**
     * Holds every configuration value. Later reads include "wwnSnmp", "FabricName", "password",
     * "ipno" and "DeviceDisplayModel", so callers must set these before generateReport for the
     * report to carry them.
     */
    private java.util.Properties props;  //Properties including ALL parms

    private final static String CIM_VERSION = "CIM 2.5";
    private String ip;
    private int portCount;
    private String wwn;
    /**
     * Connectivity properties from the last SNMP read. generateReport loads them; getNumberOfPorts
     * and getNumberOfSensors load them on demand if they are still null and reload them after a
     * parse failure.
     */
    private HashMap systemProps = null; 
    private HashMap portStatProps = null; 
    private HashMap portProps = null; 
    private HashMap revisionProps = null;
    private HashMap sensorProps = null;
    private HashMap systemUnitProps = null;
    private SwitchWWNsnmp swSnmp = null;
    /**
     * Maps link-table entries to attached port numbers, held as strings. discoverConnectedDevice
     * rebuilds it on every generateReport call, and the port loop then scans it.
     */
    private HashMap portResult = null;

    private final static String SYSTEM_VIEW = "SystemView";
    private final static String ZONE_VIEW = "ZoneView";
    private final static String NUMBER_OF_PORTS= "connUnitNumports";
    private final static String CONNECTED_PORT_NUMBER = "connUnitLinkPortNumberX";
    private final static String DOT = ".";
    private final static String PORT_COUNT_ERROR_MESSAGE ="Error getting the number of ports.";
    private final static String SENSOR_COUNT_ERROR_MESSAGE ="Error getting the number of sensors.";
    private final static int TEN =10;
    private final static String LOG_TAG = "Switch_Device_Report";
    private final static String DEFAULT_PORT_TYPE="1";
    private final static String SENSOR_TYPE_FAN="4";
    private final static String SENSOR_TYPE_TEMPERATURE="8";
    private final static String SWITCH1GB_SENSOR_TYPE_TEMPERATURE="2";
    private final static String SENSOR_TYPE_POWER="5";

    private FA_Mibsnmp switchsnmp = null;
    private int noOfZones;
    private int noOfSensors;

    private Zones [] zones = null;
    private Sanbox sanbox = null;

    /**
     * True when the address came from "remoteIP" instead of "ip". populateSwitchSystem then
     * reports "-" as the identifying IP.
     */
    private boolean setNoIP;

    public static final String sccs_id = "@(#)SwitchDeviceReport.java\t1.42 08/28/03 SMI";

    /**
     * Takes "ip", or "remoteIP" when "ip" is absent, as the switch address. Port and sensor counts
     * left at zero are fetched later over SNMP.
     */
    public SwitchDeviceReport( Properties props )
    {
	this.props = props;
	ip= props.getProperty("ip");
	if (ip == null) {
	    ip = props.getProperty("remoteIP");
	    setNoIP = true;
	}
	wwn = props.getProperty( "wwn" );
	try {
	    // A missing or non-numeric value for either count throws, because parseInt rejects null
	    // too. The catch then resets both counts to zero, even if the port count itself parsed.
	    portCount= Integer.parseInt(props.getProperty("NumberOfPorts"));
	    noOfSensors=Integer.parseInt(props.getProperty("NumberOfSensors"));
	} catch (Exception e) {
            //swallow
	    portCount=0;
	    noOfSensors=0;
	}
	switchsnmp = new FA_Mibsnmp(this.props);
	try {
	    sanbox = new Sanbox(ip);
	} catch (SanboxException se) {
	    // without a Sanbox the port administrative state is reported as Unknown
	}
    }

    /**
     * Loads everything the populate methods share before any child is built. The zone list is read
     * before populateSwitchSystem because that method writes noOfZones as ZoneTotal, and
     * systemProps must be loaded before the system, chassis and package entries use it. The result
     * is the whole DeviceClass tree rendered through toXML.
     */
    public synchronized String generateReport( )
    {
	String portWWNModelDummy = null;
	DeviceClass portWWNModel=null;
	String linkProp=null;
	int portNum=0;
	try {
	    // If the OID lookup fails, linkProp stays null and the walk filter starts with the text
	    // "null".
	    linkProp=switchsnmp.resolveVarName(CONNECTED_PORT_NUMBER).getOid();
	} catch (javax.management.snmp.SnmpStatusException e) {}
        systemProps = switchsnmp.getConnectivityProps();

	// Zero means neither the constructor properties nor an earlier call supplied a count. In that
	// case it is read from connUnitNumports, and it stays zero if that also fails.
	if(portCount==0) {
	    portCount=getNumberOfPorts();
	}
	
	DeviceClass myReport = getReport();
	DeviceClass model = myReport.newSubInstance();
	model.setClassName("model");
	model.setProperty("schema",CIM_VERSION);
	model.setProperty("view","system");
	model.setProperty("type","switch");
	model.setProperty("prefix","StorAdeSwitch");
	model.setProperty("package","com.sun.jade.cim.bean");


	Report.debug.log(LOG_TAG,"Filter "+ linkProp+DOT+props.getProperty("wwnSnmp"));
	// The filter joins the link port number column OID and the switch's SNMP-form WWN with a dot,
	// so the walk keeps only rows of this switch's link table.
	portResult =discoverConnectedDevice(linkProp+DOT+props.getProperty("wwnSnmp"));

	String password = props.getProperty("password");
	Object [] result;
	// A non-empty password selects the authenticated zone query. A null or empty one uses the
	// plain query.
	if(password != null && !(password.equals(""))) {
	    result = (Object [])ZoneInfo.getQlogicZones(ip,password);
	}
	else {
	    result = (Object [])ZoneInfo.getQlogicZones(ip);
	} 
	noOfZones = result.length;
	Report.debug.log(LOG_TAG,"Number ofZones "+noOfZones);
	// Copies the untyped result into a typed array so populateZones and populateZoneMember can
	// read each zone directly.
	zones = new Zones[noOfZones];
	for (int i=0; i<noOfZones; i++) {
	    zones[i] = (Zones) result[i];
	}


	DeviceClass sysViewModel = model.newSubInstance();
	sysViewModel.setClassName(SYSTEM_VIEW);

	//Report populateChild method calls start here
	DeviceClass sysUnitCompSys = sysViewModel.newSubInstance();
	populateSwitchSystem(switchsnmp,systemProps,sysUnitCompSys);


	DeviceClass chassisDevice = sysUnitCompSys.newSubInstance();
	populateChassisDevice(systemProps,chassisDevice);
	
	DeviceClass fcswitchInfo = sysUnitCompSys.newSubInstance();
	populatePhysicalPackage(systemProps,fcswitchInfo);


	DeviceClass fibrePortClass = null;
	DeviceClass fibrePortEventCounterClass=null;
	DeviceClass protocolEndPointClass=null;
	DeviceClass logicalNetworkModel =null;
	// With a port count of zero, no port, endpoint, link or zone entries are added, even if zones
	// were read above.
	if(portCount != 0) {
	    // Ports are numbered from 1 here. The SNMP helpers take i directly, while the port entries
	    // report i-1 as their DeviceID.
	    for(int i=1;i<=portCount ;i++) {
		portStatProps=switchsnmp.getPortStatProps(i);
		portProps=switchsnmp.getPortProps(i);
		fibrePortClass = sysUnitCompSys.newSubInstance();
		populateFibrePort(portProps,portStatProps,fibrePortClass,i);

		fibrePortEventCounterClass=fibrePortClass.newSubInstance();
		populateFibreCounters(portProps,portStatProps,fibrePortEventCounterClass,i);     

		protocolEndPointClass=fibrePortClass.newSubInstance();
		populateProtocolEndPoint(portProps,protocolEndPointClass,i);

		logicalNetworkModel = null;
		portWWNModel = null;
		portNum = 0;

		// Scans every discovered link for each port. A value that is not a decimal number is
		// skipped. For example, a link whose value is "3" matches loop index 4, the port reported
		// with DeviceID 3, and adds a LogicalNetwork and an attached-endpoint child under that
		// port's endpoint.
		Iterator itr= portResult.entrySet().iterator();
		HashMap linkProps ;

		while (itr.hasNext()) {
		    Map.Entry entry = (Map.Entry) itr.next();
		    String key = (String) entry.getValue();
		    try {
			portNum=Integer.parseInt(key,10);
		    } catch (NumberFormatException e) {
			continue;
		    }
		    if (portNum+1 == i) {   
			populateLogicalNetwork( protocolEndPointClass, logicalNetworkModel);

			portWWNModel = protocolEndPointClass.newSubInstance();
			
			String portNumWWN = (String) entry.getKey();
			// Keeps the final dot-separated index with its dot, so a key ending in ".5" passes
			// ".5" to getLinkProps to fetch that link row's attached WWN.
			String connLink = portNumWWN.substring(portNumWWN.lastIndexOf("."));
			linkProps = switchsnmp.getLinkProps(connLink);
			portWWNModel.setClassName("ProtocolEndpoint");
			String linkPortWWN = (String)linkProps.get("connUnitLinkPortWwnY");
			// Keeps the first 16 characters, the hex form of an 8-byte WWN; a shorter attached
			// port WWN is kept whole.
			if (linkPortWWN != null && linkPortWWN.length() > 16)
			    linkPortWWN = linkPortWWN.substring(0,16);
			portWWNModel.setProperty("Name",linkPortWWN);
			portWWNModel.setProperty("NameFormat","WWN");
			portWWNModel.setProperty("ProtocolType","Fibre Channel");

		    }
		}
	    }  // end for loop for number of ports
	    // The zone loop runs once after all ports, not per port. Zone entries go under the switch
	    // system, and zone members go directly under the model.
	    if (noOfZones > 0) {
		for (int k=0; k<noOfZones; k++) {
		    DeviceClass registeredZones = sysUnitCompSys.newSubInstance();
		    populateZones(registeredZones,zones[k]);
		    populateZoneMember(model,zones[k]);
		}
	    }
	} 
	return myReport.toXML( );
    }

    protected String getIP( ) 
    {
	return ip;
    }
    
    protected String getWWN( ) 
    {
	return wwn;
    }
    
    /**
     * Prefers the port WWN reported by SNMP. When it is absent, one is derived from the switch WWN
     * and the zero-based port index. Either result is cut to 16 characters.
     */
    protected String getPortWWN( HashMap properties,
				 int portNum )
    {
	String wwn = (String)properties.get("connUnitPortWwn");
	if(wwn == null ) {
	    wwn=computePortWWN(Integer.toHexString(portNum));
	}
	try {
	    if((wwn != null) && wwn.length() > 16) {
		wwn=wwn.substring(0,16);
	    }
	} catch (IndexOutOfBoundsException e) {}

	return wwn;
    } 

    /**
     * Turns the switch WWN into a port WWN by setting the first character to '2' and writing the
     * hex port index into characters 2 and 3. A one-digit index changes only character 3. With
     * switch WWN "1000112233445566", index 10 ("a") gives "200a112233445566" and index 31 ("1f")
     * gives "201f112233445566". The switch WWN must be set and at least four characters long.
     */
    private String computePortWWN(String id) 
    {
	StringBuffer portWWN= new StringBuffer(getWWN());
	portWWN.setCharAt(0,'2');
	if (id.length() > 1) {
	    portWWN.setCharAt(2,id.charAt(0));
	    portWWN.setCharAt(3,id.charAt(1));
	    return portWWN.toString();
	} else {
	    portWWN.setCharAt(3,id.charAt(0));
	    return portWWN.toString();
	}
    }
    
    /**
     * portNum is the 1-based loop index, so the WWN is looked up for index portNum-1. The name
     * then matches the FibrePort and counter entries of the same port.
     */
    protected void populateProtocolEndPoint( HashMap properties,
					     DeviceClass fibrePortClass,
					     int portNum )
    {
	String wwn = null;
	fibrePortClass.setClassName("ProtocolEndpoint");
	wwn = getPortWWN(properties, portNum-1);
	if (wwn.length() > 16)
	    wwn=wwn.substring(0,16);
	fibrePortClass.setProperty("Name",(wwn == null) ? "" : wwn); 
	fibrePortClass.setProperty("NameFormat","WWN");
	fibrePortClass.setProperty("ProtocolType","Fibre Channel");
    }

    /**
     * Creates the LogicalNetwork child under the endpoint named by the "FabricName" property. The
     * new object is assigned only to the local parameter, so the caller's variable is not changed.
     */
    protected void populateLogicalNetwork( DeviceClass protocolEndPointClass,
					   DeviceClass logicalNetworkModel)
    {
	String fabric = props.getProperty("FabricName");
	logicalNetworkModel = protocolEndPointClass.newSubInstance();
	logicalNetworkModel.setClassName("LogicalNetwork");
	logicalNetworkModel.setProperty("Name",fabric);
	logicalNetworkModel.setProperty("NetworkType","Fibre Channel");
    }

    /**
     * Walks the link port number and link port WWN columns of the switch at ip and keeps the
     * properties matching filter. generateReport reads the result as OID keys mapped to
     * port-number strings.
     */
    protected HashMap discoverConnectedDevice(String filter)
    {
	SNMPWalk snmpwalk = new SNMPWalk(ip);
	HashMap filterProps = null;

	filterProps=snmpwalk.filterProperties(
		snmpwalk.getProperties("connUnitLinkPortNumberX","connUnitLinkPortWwnX"),filter);
	return filterProps;
    }


    /**
     * Fills the UnitaryComputerSystem entry. It reads status, port count and principal-switch flag
     * from the connectivity properties, and revision strings from revision rows 4, 2 and 3. Those
     * rows are reported as Flash, HW and PROM, and any missing value becomes "-".
     */
    protected void populateSwitchSystem( FA_Mibsnmp switchsnmp,
					 HashMap switchProperties,
					 DeviceClass switchSystem )
    {
	//Class
	switchSystem.setClassName("UnitaryComputerSystem");
	switchSystem.setProperty("Name", (String)getWWN()); 


	switchSystem.setProperty("Status", 
				 CIMStateStatusHelper.convertToCIMStatus(
									 SNMPToCIM_State_Status.getOperationalStatusString(
															   (String)switchProperties.get("connUnitStatus"))));

	switchSystem.setProperty("CreationClassName", "StorAdeSwitch_UnitaryComputerSystem");
	
	// "ipno" overrides the reported address when set. When the address came from "remoteIP", "-"
	// is reported regardless of "ipno".
	String ipnp = props.getProperty("ipno") ;
	if(setNoIP) //remoteIP in use
	    ipnp="-";
	String ipInfo = (ipnp == null)?ip:ipnp;
	switchSystem.setProperty("OtherIdentifyingInfo",ipInfo);
	switchSystem.setProperty("IdentifyingDescriptions","'IP Address'");

	switchSystem.setProperty("PortCount",(String)switchProperties.get("connUnitNumports"));
	
	revisionProps=switchsnmp.getRevisionProps(4); 
	switchSystem.setProperty("Flash", (revisionProps.get("connUnitRevsRevId") == null)?"-":(String)revisionProps.get("connUnitRevsRevId"));
	revisionProps=switchsnmp.getRevisionProps(2);
	String swRev=(String)revisionProps.get("connUnitRevsRevId");
	// A device string of "<Unknown>", in any letter case, is rewritten to "UnKnown" before it
	// becomes the HW value.
	if("<Unknown>".equalsIgnoreCase(swRev))
	    swRev="UnKnown";
	switchSystem.setProperty("HW",(swRev==null)?"-":swRev);
	switchSystem.setProperty("MAC", "-");
	revisionProps=switchsnmp.getRevisionProps(3);
	String appRev=(String)revisionProps.get("connUnitRevsRevId");
	switchSystem.setProperty("PROM", (appRev==null)?"-":appRev);
	switchSystem.setProperty("WWN", (String)getWWN());

        // Reads noOfZones as set earlier in the same generateReport call. Calling this method
        // before the zone query would report the previous call's count, or zero.
        switchSystem.setProperty("ZoneTotal", noOfZones+"");

	String principal=(String)switchProperties.get("connUnitPrincipal");
	if(principal!= null)
	    principal=(String)PrincipalSwitchHelper.get_FA_PrincipalSwitchAttr(principal);
	switchSystem.setProperty("PrincipalSwitch", (principal==null)?"Unknown":principal);

    }

    /**
     * Builds the per-port statistics entry. DeviceID and Name use the zero-based index, so they
     * match the FibrePort entry of the same port. Missing counters are reported as "0".
     */
    protected void populateFibreCounters( HashMap switchProperties,
					  HashMap switchStatProperties,
					  DeviceClass switchport_eventcounters,
					  int portId)
    {
	String cnt;
	switchport_eventcounters.setClassName("DeviceStatisticalInformation");
	switchport_eventcounters.setProperty("SystemName",(String)getWWN());

	switchport_eventcounters.setProperty("DeviceCreationClassName","StorAdeSwitch_FibrePort");
	switchport_eventcounters.setProperty("CreationClassName","StorAdeSwitch_FibrePortEventCounters");
	switchport_eventcounters.setProperty("DeviceID",portId-1+"");

	String wwn = getPortWWN(switchProperties, portId-1);
	switchport_eventcounters.setProperty("Name",(wwn == null) ? "" : wwn);
	cnt=(String)switchStatProperties.get("connUnitPortStatCountLinkFailures");
	switchport_eventcounters.setProperty("LinkFails",(cnt==null)?"0":cnt);
	cnt=(String)switchStatProperties.get("connUnitPortStatCountPrimitiveSequenceProtocolErrors");
	switchport_eventcounters.setProperty("Prim_Seq_Errs",(cnt==null)?"0":cnt);
    }

    /**
     * Fills one FibrePort entry from the port and port-statistics properties. Status and
     * Availability are both derived from connUnitPortState. Missing error counters become "0", and
     * a missing port type falls back to type "1".
     */
    protected void populateFibrePort( HashMap switchProperties,
				      HashMap switchStatProperties,
				      DeviceClass switchport,
				      int portId)
    {
	String cnt;
	switchport.setClassName("FibrePort");
	switchport.setProperty("SystemName",(String)getWWN());

	switchport.setProperty("REF",portId-1+"");

	switchport.setProperty("DeviceID",portId-1+"");
	String wwn = getPortWWN(switchProperties, portId-1);
	switchport.setProperty("Name",(wwn == null) ? "" : wwn);
      
	switchport.setProperty("CreationClassName","StorAdeSwitch_FibrePort");
	switchport.setProperty("SystemCreationClassName","StorAdeSwitch_UnitaryComputerSystem"); 

	switchport.setProperty("Status", CIMStateStatusHelper.convertToCIMStatus(
										 SNMPToCIM_State_Status.getOperationalStateString(
																  (String)switchProperties.get("connUnitPortState"))));
	switchport.setProperty("Availability", CIMStateStatusHelper.convertToCIMAvailability(
											    SNMPToCIM_State_Status.getOperationalStateString(
																     (String)switchProperties.get("connUnitPortState"))));
      
	switchport.setProperty("PowerManagementSupported","false");
	cnt=(String)switchStatProperties.get("connUnitPortStatCountLossofSignal");
	switchport.setProperty("LossOfSignalCounter",(cnt==null)?"0":cnt);
 	cnt=(String)switchStatProperties.get("connUnitPortStatCountLossofSynchronization");
	switchport.setProperty("LossOfSyncCounter",(cnt==null)?"0":cnt);
  	cnt=(String)switchStatProperties.get("connUnitPortStatCountInvalidCRC");
	switchport.setProperty("CRCErrors",(cnt==null)?"0":cnt);
 	cnt=(String)switchStatProperties.get("connUnitPortStatCountInvalidTxWords");
	switchport.setProperty("InvalidTransmissionWords",(cnt==null)?"0":cnt);
	cnt=(String)switchStatProperties.get("connUnitPortStatCountFramesTruncated");
	switchport.setProperty("FramesTooShort",(cnt==null)?"0":cnt);
	cnt= (String)switchStatProperties.get("connUnitPortStatCountFramesTooLong");
	switchport.setProperty("FramesTooLong",(cnt==null)?"0":cnt);


	String type= (String)switchProperties.get("connUnitPortType");
	switchport.setProperty("Type",(type==null)? SNMPPortType.getPortTypeString(DEFAULT_PORT_TYPE):
			       SNMPPortType.getPortTypeString(type));
	switchport.setProperty("Description",(type==null)? SNMPPortType.getPortTypeString(DEFAULT_PORT_TYPE):
			       SNMPPortType.getPortTypeString(type));
	String portSpeed=(String)switchProperties.get("connUnitPortSpeed");
	switchport.setProperty("Speed", (portSpeed==null)?"0":portSpeed);
	// The speed helper receives the raw value, even when it is null, while Speed itself reports
	// "0" for a missing value.
	switchport.setProperty("PortOperatingSpeed",PortSpeedHelper.getPortSpeed(portSpeed));
	switchport.setProperty("OperatingStatus",
			       SNMPToString_State_Status.getOperationalStateString((String)switchProperties.get("connUnitPortState")));

	// Any failure while asking the Sanbox for the zero-based port's state, including having no
	// Sanbox at all, reports the administrative state as "Unknown". A null state string gives the
	// same result.
	try {
	    String aStatus =sanbox.getPortState(portId-1).getAdministrativeStateString();

	    switchport.setProperty("AdministrativeStatus",
				   (aStatus == null)? "Unknown" : aStatus);   	
	} catch (Exception e) {
	    switchport.setProperty("AdministrativeStatus","Unknown");
	}

    }

    /**
     * Fills the chassis LogicalDevice. Status is taken from connUnitStatus but Availability from
     * connUnitState. Uptime comes from the SNMP helper, with "-" when its string form is missing.
     */
    protected void populateChassisDevice( HashMap switchProperties,
					  DeviceClass chassisClass)
    {
	chassisClass.setClassName("LogicalDevice");
	chassisClass.setProperty("SystemName",(String)getWWN());

	chassisClass.setProperty("DeviceID","Chassis");
	chassisClass.setProperty("Name","chassis");
	chassisClass.setProperty("CreationClassName","StorAdeSwitch_ChassisDevice");
      
	chassisClass.setProperty("SystemCreationClassName","StorAdeSwitch_UnitaryComputerSystem");

	chassisClass.setProperty("Status", CIMStateStatusHelper.convertToCIMStatus(
										   SNMPToCIM_State_Status.getOperationalStatusString(
																     (String)switchProperties.get("connUnitStatus"))));
	chassisClass.setProperty("Availability", CIMStateStatusHelper.convertToCIMAvailability(
											       SNMPToCIM_State_Status.getOperationalStateString(
																		(String)switchProperties.get("connUnitState"))));      
	chassisClass.setProperty("Description","Switch Chassis");	

	chassisClass.setProperty("PowerManagementSupported","false");

	String upTime=switchsnmp.getSystemUpTimeString();
	chassisClass.setProperty("PowerOnTime",(upTime==null)? "-" :upTime);
	chassisClass.setProperty("PowerOnSeconds",switchsnmp.getSystemUpTime()+"");


	// A zero sensor count, from the constructor or a prior failed read, is fetched from
	// connUnitNumSensors. A successful read is kept in the field for later calls.
	if(noOfSensors == 0) {
	    noOfSensors= getNumberOfSensors();
	};
	Report.debug.log(LOG_TAG,"Number of Sensors "+noOfSensors);
	
        DeviceClass sensorClass=null;
	String sensorData ;
	// Sensors are queried by 1-based index. Type "8" or "2" becomes a TemperatureSensor, "4" a Fan
	// and "5" a PowerSupply child of the chassis. Any other or missing type adds nothing. Each
	// sensor yields at most one child.
	for (int i=1;i<=noOfSensors;i++) {
	    sensorProps=switchsnmp.getSensorProps(i);
	    sensorData =(String)sensorProps.get("connUnitSensorType");

	    if (SENSOR_TYPE_TEMPERATURE.equalsIgnoreCase(sensorData) || SWITCH1GB_SENSOR_TYPE_TEMPERATURE.equalsIgnoreCase(sensorData)) {
		sensorClass = chassisClass.newSubInstance();
		sensorClass.setClassName("TemperatureSensor");
		sensorClass.setProperty("SystemName",wwn);
		sensorClass.setProperty("DeviceID",(String)sensorProps.get("connUnitSensorName"));
		sensorClass.setProperty("Name",(String)sensorProps.get("connUnitSensorName"));
		sensorClass.setProperty("CreationClassName","CIM_TemperatureSensor");
		sensorClass.setProperty("SystemCreationClassName","StorAdeSwitch_UnitaryComputerSystem");

		String sensorMss = (String)sensorProps.get("connUnitSensorMessage");
		sensorClass.setProperty("SensorType","1");
		sensorClass.setProperty("OtherSensorTypeDescription",(sensorMss==null)?"Unknown":sensorMss);

		sensorClass.setProperty("Status",
					CIMStateStatusHelper.convertToCIMStatus(
									    SNMPToCIM_State_Status.getOperationalStatusString(
															      (String)sensorProps.get("connUnitSensorStatus"))));

	    }
	    if (SENSOR_TYPE_FAN.equalsIgnoreCase(sensorData)) {
		sensorClass = chassisClass.newSubInstance();
		sensorClass.setClassName("Fan");
		sensorClass.setProperty("SystemName",wwn);
		sensorClass.setProperty("DeviceID",(String)sensorProps.get("connUnitSensorName"));
		sensorClass.setProperty("Name",(String)sensorProps.get("connUnitSensorName"));

		sensorClass.setProperty("CreationClassName","CIM_Fan");
		sensorClass.setProperty("SystemCreationClassName","StorAdeSwitch_UnitaryComputerSystem");



		sensorClass.setProperty("Status",
					CIMStateStatusHelper.convertToCIMStatus(
									    SNMPToCIM_State_Status.getOperationalStatusString(
															      (String)sensorProps.get("connUnitSensorStatus"))));
	    }
	    if (SENSOR_TYPE_POWER.equalsIgnoreCase(sensorData)) {
		sensorClass = chassisClass.newSubInstance();
		sensorClass.setClassName("PowerSupply");
		sensorClass.setProperty("SystemName",wwn);
		sensorClass.setProperty("DeviceID",(String)sensorProps.get("connUnitSensorName"));
		sensorClass.setProperty("Name",(String)sensorProps.get("connUnitSensorName"));

		sensorClass.setProperty("CreationClassName","CIM_UninterruptiblePowerSupply");
		sensorClass.setProperty("SystemCreationClassName","StorAdeSwitch_UnitaryComputerSystem");


		sensorClass.setProperty("Status",
					CIMStateStatusHelper.convertToCIMStatus(
									    SNMPToCIM_State_Status.getOperationalStatusString(
															      (String)sensorProps.get("connUnitSensorStatus"))));
	    }
	}
    }

    /**
     * Describes the physical switch package, tagged with the switch WWN. Manufacturer falls back
     * to a fixed product string when "DeviceDisplayModel" is unset, and a missing serial number
     * becomes "-".
     */
    protected void populatePhysicalPackage( HashMap switchProperties,
					    DeviceClass fcswitchInfo)
    {
	fcswitchInfo.setClassName("PhysicalPackage");
	fcswitchInfo.setProperty("Tag",(String)getWWN());
	fcswitchInfo.setProperty("Name",(String)switchProperties.get("connUnitProduct"));

	String deviceVendorName = props.getProperty("DeviceDisplayModel");
	fcswitchInfo.setProperty("Manufacturer",(deviceVendorName == null)?"Sun StorEdge network FC 2Gig switch":deviceVendorName);
	String sn=(String)switchProperties.get("connUnitSn");
	fcswitchInfo.setProperty("SerialNumber",(sn==null)?"-":sn);
	fcswitchInfo.setProperty("CreationClassName","StorAdeSwitch_PhysicalPackage");
	fcswitchInfo.setProperty("Removable","true");
	fcswitchInfo.setProperty("Replaceable","true");
	fcswitchInfo.setProperty("HotSwappable","true");
    }

    /**
     * Get the root report that will be returned.
     * 
     * @return The root report that will be returned.
     */
    protected DeviceClass getReport( )
    {
	DeviceClass report = new DeviceClass( );

	report.setClassName( "report" );
	report.setProperty( "ReturnCode", "OK" );

	return report;
    }

    /**
     * Returns root report populated with error.
     * @param t the exception to place in the report.
     * @return String the text of the error report.
     */ 
    protected String getReportError( Exception t )
    {
	// Builds the failure report as raw XML text instead of through DeviceClass. The exception's
	// toString output is placed inside the exception element.
	StringBuffer report = new StringBuffer( );

	report.append( "<report ReturnCode='FAILURE'>\n" );
	report.append( "<exception Reason='Lost Comm'>" );

	report.append( t.toString( ) );

	report.append( "</exception>\n" );

	report.append( "</report>\n" );

	return report.toString( );
    }
    /**
     * REF and Name use the trimmed zone name, so the Collection REF written by populateZoneMember,
     * which is also trimmed, matches them. ElementName keeps the untrimmed name.
     */
    protected void populateZones(DeviceClass zone,
				 Zones zones) 
    {
	zone.setClassName("Zone");
	zone.setProperty("SystemName",wwn);
	zone.setProperty("REF",zones.getZoneName().trim());
	zone.setProperty("Name",zones.getZoneName().trim());

	zone.setProperty("ElementName",zones.getZoneName());
	zone.setProperty("SystemCreationClassName","StorAdeSwitch_UnitaryComputerSystem");
	zone.setProperty("OtherZoneTypeDescription",zones.getZoneDescription());
	zone.setProperty("Active","true");
	zone.setProperty("ProtocolType","1");

    }


    /**
     * Adds nothing for a zone with an empty member list. Otherwise it adds one ZoneMember holding
     * a Collection that refers to the zone by its trimmed name, followed by one Member child per
     * trimmed member string.
     */
    protected void populateZoneMember(DeviceClass sysViewModel,
				      Zones zones) 
    {
	Object [] vector = zones.getMemberList();
	if (vector.length > 0) {
	    DeviceClass zoneMember = sysViewModel.newSubInstance();
	    zoneMember.setClassName("ZoneMember");
	    zoneMember.setProperty("ZoneMemberType","5");
	    DeviceClass member;
	    
	    DeviceClass mycollecton = zoneMember.newSubInstance();
	    mycollecton.setClassName("Collection");
	    mycollecton.setProperty("REF",zones.getZoneName().trim());
	    
	    for (int i=0; i<vector.length; i++) {
		String tool= ((String)vector[i]).trim();
		if(tool !=null) {
		    member= zoneMember.newSubInstance();
		    member.setClassName("Member");
		    // 16-character members are port WWNs, others refer by name
		    if (tool.length() == 16) {
			addWWNZoneMember(member, tool);
		    } else 
			member.setProperty("REF",tool);
		}
	    }
	}
    }

    /**
     * Describes a WWN member as a Fibre Channel ProtocolEndpoint on this switch, aliased as
     * ProtocolEndPoint, so it has the same shape as the port endpoints in the report.
     */
    private void addWWNZoneMember(DeviceClass member, String tool) 
    {
	member.setProperty("CreationClassName","CIM_ProtocolEndpoint");
	member.setProperty("SystemCreationClassName","StorAdeSwitch_UnitaryComputerSystem");
	member.setProperty("SystemName",wwn);
	member.setProperty("Name",tool);
	member.setProperty("NameFormat","WWN");
	member.setProperty("ProtocolType","Fibre Channel");
	member.setAlias("ProtocolEndPoint");
    }
    
    /**
     * Reads connUnitNumports from the cached connectivity properties. On any failure, such as a
     * missing or non-numeric value, it refetches the properties once and retries. A second failure
     * is logged as a warning and the method returns 0.
     */
    protected int getNumberOfPorts(){
	int portNumberInt=0;
        String portNumber=null;
        if(systemProps == null)
	    systemProps=switchsnmp.getConnectivityProps();
        try {		
	    portNumber=(String)systemProps.get(NUMBER_OF_PORTS);
	    portNumberInt=Integer.parseInt(portNumber);
	} catch (Exception e){
	    systemProps=switchsnmp.getConnectivityProps();		
	    try {
		portNumber=(String)systemProps.get(NUMBER_OF_PORTS);
		portNumberInt=Integer.parseInt(portNumber);
	    }catch (Exception e2) {
		Report.warning.log(PORT_COUNT_ERROR_MESSAGE); 
		String trap = getReportError(e2);
	    }
	}       
	return portNumberInt;
    }

    /**
     * Follows the same read, refetch and retry steps as getNumberOfPorts for connUnitNumSensors,
     * but catches only NumberFormatException. A missing key still lands there because parseInt
     * rejects null. It returns 0 after a logged second failure.
     */
    protected int getNumberOfSensors(){
	int sensorNumberInt=0;
        String sensorNumber=null;
        if(systemProps == null)
	    systemProps=switchsnmp.getConnectivityProps();
        try {		
	    sensorNumber=(String)systemProps.get("connUnitNumSensors");
	    sensorNumberInt=Integer.parseInt(sensorNumber);
	} catch (NumberFormatException e){
	    systemProps=switchsnmp.getConnectivityProps();		
	    try {
		sensorNumber=(String)systemProps.get("connUnitNumSensors");
		sensorNumberInt=Integer.parseInt(sensorNumber);
	    }catch (NumberFormatException e2) {
		Report.warning.log(SENSOR_COUNT_ERROR_MESSAGE); 
	    }
	}       
	return sensorNumberInt;
    }

    public static void main(String args[]) throws Exception
    {
	// Command-line driver. The first argument is the switch address and the optional second is the
	// repeat count, which defaults to 1 when absent or not a number.
	Properties props = new Properties(); 
	FileOutputStream outFile;
	int noTimes=1;
	
	if (args.length < 1) {

	    System.out.println(
 "Usage: java -Dstorade.home=<JADE_HOME>/build/demo "+
			       "SwitchDeviceReport <ipAddress> <noTimes>");
	}
	try {
	    props.put("ip",args[0]);
	    // Reads the switch WWN, its SNMP form and the fabric name once. All runs reuse the same
	    // properties, while each run builds a new report object.
	    SwitchWWNsnmp swSnmp = new SwitchWWNsnmp(args[0]);
	    String wwnString = swSnmp.getWWNString();
	    String wwnSnmp = swSnmp.getWWNSnmp();
	    String fabricName= swSnmp.getFabricName();
	    props.put("wwn",wwnString);
	    props.put("wwnSnmp",wwnSnmp);
	    props.put("FabricName",fabricName);

	    try {
		noTimes = Integer.parseInt(args[1]);
	    } catch (Exception e) {
		noTimes=1;
	    }
	    
	    for(int j=0;j<noTimes;j++) {
		// With more than one run, every run, including the first, waits 30 seconds before reading
		// the switch again.
		if(noTimes > 1 )
		    Thread.sleep(30000);
		SwitchDeviceReport mdr = new SwitchDeviceReport(props);  
		// Run j writes to /tmp/<address>.xml.<j>, so repeated runs do not overwrite each other.
		outFile =  new FileOutputStream(new File("/tmp/"+args[0]+".xml."+j));
		PrintStream out = new PrintStream(outFile);
		String report=mdr.generateReport();
		out.println(report);
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	} finally {
	    // Shuts down both shared SNMP sessions whether the runs succeeded or threw. The catch
	    // above prints any failure.
	    SingleSnmpSession.destroySnmpSession();
	    SingleSnmpSession.destroyAsyncSnmpSession();
	}
    }

    public static class Test extends UnitTest
    {
	/**
	 * Checks that the constructor keeps the given "ip" as the report address and that the switch
	 * answers with a non-null WWN over SNMP.
	 */
	public void testSwitchReportGenerator(String ip)
	{
	    Properties props = new Properties(); 

	    props.setProperty("ip",ip);
	    SwitchDeviceReport mer = new SwitchDeviceReport(props);
	    SwitchWWNsnmp swSnmp = new SwitchWWNsnmp(props.getProperty("ip"));
	    String wwnString = swSnmp.getWWNString();
	    assertNotNull(wwnString);
	    assertEquals(mer.getIP(),ip);
	}

	public static void main(String args[])
	{

	    Test test = new Test();

	    // Needs the switch address as the first argument.
	    String ip = args[0];
	    test.testSwitchReportGenerator(ip);
	}
    }
}
