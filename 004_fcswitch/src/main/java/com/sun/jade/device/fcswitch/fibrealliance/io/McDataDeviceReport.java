/*
 * Builds an XML inventory and status report for one switch from SNMP data, as a tree of
 * DeviceClass instances rooted at a "report" node. The constructor reads the address, WWN and
 * optional counts from the given Properties and creates the MIB wrappers. generateReport first
 * fills the shared fields: connected-port links, system and revision properties, and zones. It
 * then adds, in order, the system, package, chassis and sensors, then a per-port subtree and
 * finally the zones. The populate methods read those fields rather than querying SNMP themselves,
 * so they only work after generateReport has filled them.
 */
package com.sun.jade.device.fcswitch.fibrealliance.io;

import com.sun.jade.device.fcswitch.util.snmp.CIMStateStatusHelper;
import com.sun.jade.device.fcswitch.util.snmp.EF_6000_Mibsnmp;
import com.sun.jade.device.fcswitch.util.snmp.FE_Mibsnmp;
import com.sun.jade.device.fcswitch.util.snmp.FIBRE_CHANNEL_MGMT_MIBOidTable;
import com.sun.jade.device.fcswitch.util.snmp.McData_FA_Mibsnmp;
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

/**
 * Each call to generateReport refills the instance fields below, and the method is synchronized so
 * that two reports on one object do not overwrite each other's per-port data.
 */
public class McDataDeviceReport implements ReportGenerator {

    private Properties props;
    private static final String CIM_VERSION = "CIM 2.5";
    private String ip;
    private String wwn;
    /**
     * systemProps and portStatProps are HashMaps of SNMP property names to string values;
     * portStatProps holds the EF6000 statistics of the port being processed and is replaced on
     * every port iteration.
     */
    private HashMap systemProps = null;
    private HashMap portStatProps = null;
    /**
     * Connected-link entries found by discoverConnectedDevice: each key is a link entry identifier
     * ending in ".<index>", and each value is the local port number as a decimal string.
     */
    private HashMap portResult = null;
    private HashMap  fa_sensorProps = null;
    private HashMap  fa_systemProps = null;
    /**
     * FA MIB status of the port currently being processed, replaced on every iteration of the port
     * loop; getPortWWN reads it, so it must be set before any populate method for that port runs.
     */
    private HashMap fa_portStatus = null;
    private HashMap fe_portPhysical = null;
    private HashMap ef_revisionProps =null;

    /**
     * Zero means "not known yet"; generateReport then asks the switch for the count.
     */
    private int portCount;
    private int moduleCount;
    private FE_Mibsnmp femibsnmp ;
    private McData_FA_Mibsnmp mcdatamibsnmp ;
    private EF_6000_Mibsnmp efmibsnmp ;

    private static final String IP = "ip";
    private static final String WWN = "wwn";
    private static final String SYSTEM_VIEW= "SystemView";
    private static final String PORT_COUNT_ERROR_MESSAGE = "Error in getting Port Count";
    private static final String LOG_TAG = "McData_Device_Report";

    private static final String NUMBER_OF_MODULES = "fcFeModuleCapacity";
    private static final String PORTS_PER_MODULE = "fcFeModuleFxPortCapacity";
    private static final String DEFAULT_PORT_TYPE ="1";

    /**
     * Base OID; generateReport appends "." and the switch's SNMP WWN to it to select the link
     * entries that belong to this switch.
     */
    private static final String oidRec ="1.3.6.1.2.1.8888.1.1.8.1.3";

    /**
     * Message to log error while getting number of sensors
     **/
    private static final String SENSOR_COUNT_ERROR_MESSAGE =
    "Error getting the number of sensors.";

    // Key to store the wwn Snmp value in props.
    private static final String SNMP_WWN = "wwnSnmp";
    /**
     * Radix used when parsing port numbers from portResult.
     */
    private static final int TEN = 10;

    private static final String DOT = ".";

    /**
     * Set by generateReport from the zone list before populateSwitchSystem, which reports it as
     * ZoneTotal.
     */
    private int noOfZones;
    private int noOfSensors;
    private static final String SENSOR_TYPE_FAN ="4";
    private static final String SENSOR_TYPE_POWER ="5";

    private Zones[] zones = null;
    public static final String sccs_id = "@(#)McDataDeviceReport.java\t1.37 08/28/03 SMI";


    /**
     * Expects "ip" and "wwn" in props; "wwnSnmp", "FabricName", "ipno", "DeviceDisplayModel",
     * "NumberOfPorts" and "NumberOfSensors" are read later if present.
     */
    public McDataDeviceReport(Properties props) {
        this.props = props;
        this.ip = props.getProperty(IP);
        wwn = props.getProperty(WWN);

        // If either count is missing or not a number, both counts fall back to 0
        // (Integer.parseInt(null) also throws). For example, NumberOfPorts="32" with no
        // NumberOfSensors still leaves portCount at 0, so both are later fetched over SNMP.
        try {
            portCount = Integer.parseInt(props.getProperty("NumberOfPorts"));
            noOfSensors =  Integer.parseInt(props.getProperty("NumberOfSensors"));

        }catch(Exception e) {
            portCount = 0;
            noOfSensors = 0;
        }

        // The FA wrapper gets the whole Properties object, while the EF6000 wrapper gets only the
        // address.
        mcdatamibsnmp = new McData_FA_Mibsnmp(props);
        efmibsnmp = new EF_6000_Mibsnmp(ip);
    }

    /**
     * Generates a report for a McData switch.
     * This is composed of the UnitaryComputerSystem, PhysicalPackage,
     * the chassis LogicalDevice, the FibrePort instances and the zones.
     */

    public synchronized String generateReport() {
        // Builds the report in a fixed order. The link discovery and system properties are fetched
        // before the port count is checked, because getNumberOfPorts and the system and chassis
        // populate methods read fa_systemProps.
        DeviceClass report = null;

        DeviceClass ux = null;
        DeviceClass ux_fibrePort = null;
        DeviceClass ux_fibreCounters = null;
        DeviceClass ux_protocolEndpoint = null;
        DeviceClass ux_logicalNetwork = null;

        // The "model" node carries schema, view, type, prefix and package attributes under which
        // every other instance is nested.
        report = getReport();
        DeviceClass model = report.newSubInstance();
        model.setClassName("model");
        model.setProperty("schema", CIM_VERSION);

        model.setProperty("view", "system");
        model.setProperty("type", "switch");
        model.setProperty("prefix", "StorAdeSwitch");
        model.setProperty("package", "com.sun.jade.cim.bean");

        // If "wwnSnmp" is absent from props, the text "null" ends up in the filter OID.
        Report.debug.log(LOG_TAG,"Filter "+oidRec+"."+props.getProperty("wwnSnmp"));
        discoverConnectedDevice(oidRec+"."+props.getProperty("wwnSnmp"));
        this.fa_systemProps = mcdatamibsnmp.getConnectivityProps();
        this.ef_revisionProps = efmibsnmp.getRevisionProps();

        DeviceClass systemView = model.newSubInstance();
        systemView.setClassName("SystemView");

        // The port count is only fetched from the switch when the constructor did not get a usable
        // NumberOfPorts.
        if (portCount == 0)
            portCount = getNumberOfPorts();

        // Zones are copied into a typed array so that the switch system (ZoneTotal) and the zone
        // loop at the end see the same list.
        Object[] mcDataZones = (Object[])ZoneInfo.getMcDataZones(ip);
        noOfZones = mcDataZones.length;
        Report.debug.log(LOG_TAG,"Number Of Zones "+mcDataZones.length);
        zones = new Zones[noOfZones];
        for(int zn = 0 ;zn < noOfZones; zn++)
            zones[zn] = (Zones)mcDataZones[zn];

        //Populate UnitaryComputerSystem
        ux = systemView.newSubInstance();
        // The switch system is the parent of the package, chassis, port and zone instances added
        // below.
        populateSwitchSystem(mcdatamibsnmp,ux);

        // Populate the PhysicalPackage
        DeviceClass physicalPackage = ux.newSubInstance();
        populatePhysicalPackage(efmibsnmp,physicalPackage);

        // Populate the Chassis Device
        DeviceClass chassisDevice =  ux.newSubInstance();
        populateChassisDevice(mcdatamibsnmp,chassisDevice);

        // Checked after the system and chassis are built. A zero port count discards that work and
        // returns a FAILURE report instead of the XML tree.
        if (portCount == 0)
            return getReportError(new IllegalStateException(PORT_COUNT_ERROR_MESSAGE));

        //Populate the FibrePort
     for (int i = 1; i <= portCount; i++) {
        // Ports are numbered from 1 here. Both property maps for port i must be loaded before the
        // populate calls below, which read them through the fields.
        portStatProps = efmibsnmp.getPortProps( i + "");
        this.fa_portStatus =mcdatamibsnmp.getPortProps( i);

        ux_fibrePort = ux.newSubInstance();
        populateFibrePort(efmibsnmp,ux_fibrePort,i);

        // Populate the FibrePortEventCounters
        ux_fibreCounters = ux_fibrePort.newSubInstance();
        populateFibreCounters(efmibsnmp,ux_fibreCounters,i);

        //Populate the ProtocolEndpoint
        ux_protocolEndpoint = ux_fibrePort.newSubInstance();
        populateProtocolEndPoint(mcdatamibsnmp,ux_protocolEndpoint,i);

	   // Searches every connected-link entry for those whose zero-based port number matches this
	   // one-based port i. Each match adds a LogicalNetwork and a remote ProtocolEndpoint under
	   // this port's endpoint.
	   ux_logicalNetwork =null;
        Iterator itr2 =  (portResult.entrySet()).iterator();
        while(itr2.hasNext()) {
	        Map.Entry mapEntry = (Map.Entry)itr2.next();
                String port_No = (String)(mapEntry.getValue());
		    // An entry whose port value is not a decimal number is skipped instead of ending the
		    // report.
		    int port_Index = 0;
    		try {
        		port_Index = Integer.parseInt((String)port_No, TEN);
    		}
		  catch (NumberFormatException e) {
		        continue;
		    }

            // The link table counts ports from 0. For example, an entry with value "0" matches
            // port i = 1.
            if (port_Index+1 == i) {
                populateLogicalNetwork(ux_protocolEndpoint,ux_logicalNetwork);

                DeviceClass ux_networkedEp = ux_protocolEndpoint.newSubInstance();

		          // The link index is the key's last segment, dot included. A key ending in ".7"
		          // looks up link properties with ".7".
		          String  connId = (String)(mapEntry.getKey());
                String  index = connId.substring( connId.lastIndexOf("."));
                HashMap linkPortProps = (HashMap)(mcdatamibsnmp.getMcDataLinkProps(index));
                // Name of the remote endpoint is the WWN at the far end of the link; it may be
                // null if the link table does not report it.
                String wwnLinkedPort = (String)(linkPortProps.get("fcConnUnitLinkPortWwnY"));
                // A linked WWN of more than 16 characters is cut to its first 16. A shorter WWN is
                // kept whole.
                if (wwnLinkedPort != null && wwnLinkedPort.length() > 16)
                    wwnLinkedPort = wwnLinkedPort.substring(0,16);
                ux_networkedEp.setClassName("ProtocolEndpoint");
                ux_networkedEp.setProperty("Name", wwnLinkedPort);
                ux_networkedEp.setProperty("NameFormat", "WWN");
                ux_networkedEp.setProperty("ProtocolType", "Fibre Channel");

        	   }
        	}

        }

       // Populate the ZoneCollection
        if (noOfZones > 0) {

            // Each zone becomes a Zone under the switch system and, when it has members, a
            // ZoneMember under the model node.
            for (int j = 0 ;j<noOfZones;j++) {
                DeviceClass zoneCollection = ux.newSubInstance();
                populateZones(zoneCollection,zones[j]);
                populateZoneMember(model,zones[j]);
            }
        }
        // The whole tree, from the root "report" node down, is serialised in one call.
        return report.toXML();
    }//End generate report

    /**
     * Populates a FibrePort instance using info from the
     * EF6000 and FA MIBs.
     */
    protected void populateFibrePort(EF_6000_Mibsnmp ef6000Snmp,
                                     DeviceClass ux_fibrePort,int number){

        // Both Status and Availability come from the same FA port state, converted to CIM terms.
        // The EF6000 counters default to "0" when the switch does not report them.
        String value = null;
        ux_fibrePort.setClassName("FibrePort");
        ux_fibrePort.setProperty("SystemName",wwn);

        // REF and DeviceID are zero-based, so port 1 is written as "0". This matches the
        // link-table numbering used in generateReport.
        ux_fibrePort.setProperty("REF", ""+(number -1));
        ux_fibrePort.setProperty("DeviceID", ""+(number -1) );

        // May be derived from the switch WWN when the port does not report its own.
        String wwn_str =(String) getPortWWN(number);
        ux_fibrePort.setProperty("Name",(wwn_str == null ? "": wwn_str));
        ux_fibrePort.setProperty("CreationClassName","StorAdeSwitch_FibrePort");
        ux_fibrePort.setProperty("SystemCreationClassName",
                                 "StorAdeSwitch_UnitaryComputerSystem");

             // The state string is converted twice, once to a CIM status and once to a CIM
             // availability value.
             value = (String)this.fa_portStatus.get("fcConnUnitPortState");
	     ux_fibrePort.setProperty("Status",CIMStateStatusHelper.convertToCIMStatus(SNMPToCIM_State_Status.getOperationalStateString(value)));

	     ux_fibrePort.setProperty("Availability",CIMStateStatusHelper.convertToCIMAvailability(SNMPToCIM_State_Status.getOperationalStateString(value)));
        ux_fibrePort.setProperty("PowerManagementSupported", "false");

	     value = (String)portStatProps.get("ef6000PortSigLosses");
        ux_fibrePort.setProperty("LossOfSignalCounter", (value == null ? "0" : value)) ;
	     value = (String)portStatProps.get("ef6000PortSyncLosses");
        ux_fibrePort.setProperty("LossOfSyncCounter", (value == null ? "0" : value )) ;
	     value = (String)portStatProps.get("ef6000PortCrcs");
        ux_fibrePort.setProperty("CRCErrors", (value == null ? "0" : value));
	     value = (String)portStatProps.get("ef6000PortInvalidTxWords");
        ux_fibrePort.setProperty("InvalidTransmissionWords",(value == null ? "0" : value));
        ux_fibrePort.setProperty("FramesTooShort", "0") ;
        ux_fibrePort.setProperty("FramesTooLong", "0") ;
	     value = (String)this.fa_portStatus.get("fcConnUnitPortType");
        // A missing port type is reported as the description of type "1"; Type and Description
        // always carry the same text.
        ux_fibrePort.setProperty("Type", (value == null ? SNMPPortType.getPortTypeString("1") : SNMPPortType.getPortTypeString(value)) );
        ux_fibrePort.setProperty("Description", (value == null ? SNMPPortType.getPortTypeString("1") : SNMPPortType.getPortTypeString(value)));

	    // A speed that is missing or not an integer is replaced by "0" before it is written and
	    // converted to an operating-speed text, because Integer.parseInt throws
	    // NumberFormatException on null too.
	    value = (String)(this.fa_portStatus.get("fcConnUnitPortSpeed"));
	    try {
                Integer.parseInt(value);
       	    }
	    catch(NumberFormatException ne) {
                value = "0";
       	    }

        ux_fibrePort.setProperty("Speed",(value == null ? "0" : value));
	    ux_fibrePort.setProperty("PortOperatingSpeed",PortSpeedHelper.getPortSpeed(value));

     		 // OperatingStatus uses the plain-text conversion of the same port state used for
     		 // Status above.
     		 value = (String)this.fa_portStatus.get("fcConnUnitPortState");
        ux_fibrePort.setProperty("OperatingStatus",(SNMPToString_State_Status.getOperationalStateString(value)));

		 // AdministrativeStatus comes from the EF6000 table, not the FA table, and uses its own
		 // converter.
		 value = (String)this.portStatProps.get("ef6000PortAdmStatus");
        ux_fibrePort.setProperty("AdministrativeStatus",(SNMPToString_State_Status.getOperationalStatusString_FE(value)));
  }

    /**
     * Relies on portStatProps and fa_portStatus already holding the data for this port. DeviceID
     * has the same zero-based numbering as the FibrePort, so the two instances line up.
     */
    protected void populateFibreCounters(EF_6000_Mibsnmp ef6000Snmp,
                                     DeviceClass ux_fibreCounters,int number){
    String value = null;

    ux_fibreCounters.setClassName("DeviceStatisticalInformation");
    ux_fibreCounters.setProperty("SystemName",wwn);
    ux_fibreCounters.setProperty("DeviceCreationClassName",
    "StorAdeSwitch_FibrePort");
    ux_fibreCounters.setProperty("CreationClassName",
    "StorAdeSwitch_FibrePortEventCounters");
    ux_fibreCounters.setProperty("DeviceID", ""+(number -1) );

    String wwn_str =(String) getPortWWN(number);
    ux_fibreCounters.setProperty("Name",( wwn_str == null ? "": wwn_str));

	// The switch can return the literal text "NULL" (any case, surrounding spaces ignored); that
	// value and a missing value are both written as "0".
	value = (String)this.portStatProps.get("ef6000PortLinkFailures");
	if (value != null && "NULL".equalsIgnoreCase(value.trim()))
	   value = "0";
    ux_fibreCounters.setProperty("LinkFails", (value == null ?"0":value));

	value = (String)this.portStatProps.get("ef6000PortProtocolErrors");
	if (value != null && "NULL".equalsIgnoreCase(value.trim()))
	value = "0";
    ux_fibreCounters.setProperty("Prim_Seq_Errs",(value == null ? "0":value)) ;

    }

    /**
     * Populates a UnitaryComputerSystem instance using info from the
     * FA and EF6000 MIBs.
     */
    protected void populateSwitchSystem(McData_FA_Mibsnmp femibsnmp,
                                        DeviceClass switchSystem){
        // Status is derived from the unit status, not the unit state. The chassis device uses the
        // same pair of fields the same way.
        String value = null;

    switchSystem.setClassName("UnitaryComputerSystem");
    switchSystem.setProperty("Name", wwn);
    value = (String)this.fa_systemProps.get("fcConnUnitStatus");
    switchSystem.setProperty("Status",
    CIMStateStatusHelper.convertToCIMStatus(SNMPToCIM_State_Status.getOperationalStatusString(value)));

       switchSystem.setProperty("CreationClassName",
    "StorAdeSwitch_UnitaryComputerSystem");
    // "ipno" takes precedence over the address the report was opened with.
    value = props.getProperty("ipno");
        switchSystem.setProperty("OtherIdentifyingInfo",
				 (value == null ? ip : value));
        switchSystem.setProperty("IdentifyingDescriptions", "IPAddress");


     // Get Flash Code
    value = (String)this.ef_revisionProps.get("ef6000SysFirmwareVersion");// Flash Code
    switchSystem.setProperty("Flash", (value == null ? "-" : value));

    switchSystem.setProperty("HW", "-");

    switchSystem.setProperty("MAC", "-");

    switchSystem.setProperty("PROM","-");

    // Re-reads the port count from fa_systemProps each time instead of using the portCount field,
    // so a NumberOfPorts given in props does not change this value.
    switchSystem.setProperty("PortCount", ""+getNumberOfPorts());
    switchSystem.setProperty("WWN", wwn);
    switchSystem.setProperty("ZoneTotal", noOfZones+"");
    // Only a reported principal value is converted; without one the property reads "Unknown".
    value = (String) this.fa_systemProps.get("fcConnUnitPrincipal");
    if (value != null)
        value = PrincipalSwitchHelper.get_FA_PrincipalSwitchAttr(value);
    switchSystem.setProperty("PrincipalSwitch",(value == null ? "Unknown":value));

    }

    /**
     * Populate the PhysicalPackage instance.
     * @param ef6000snmp is the instance of object which wraps EF_6000_Mibsnmp
     * @param pkg is the PhysicalPackage object instance in the report.
     */

    protected void populatePhysicalPackage(EF_6000_Mibsnmp ef6000snmp,
				       DeviceClass pkg) {
	// DeviceDisplayModel feeds both Name and Manufacturer. Without it the two get different
	// defaults, "McData" and the longer director text.
	String value = null;
	pkg.setClassName("PhysicalPackage");
	pkg.setProperty("Tag", wwn);
		value = props.getProperty("DeviceDisplayModel");
	pkg.setProperty("Name", (value == null ?"McData":value));

	pkg.setProperty("Manufacturer",
			(value == null ?"McData Enterprise Director FC Switch":value));

	// The serial number comes from the EF6000 revision table loaded in generateReport.
	value = (String) this.ef_revisionProps.get("ef6000SysSerialNum");
	pkg.setProperty("SerialNumber",(value == null ? "-" : value));
	pkg.setProperty("CreationClassName", "StorAdeSwitch_PhysicalPackage");
	pkg.setProperty("Removable", "true");
	pkg.setProperty("Replaceable", "true");
	pkg.setProperty("HotSwappable", "true");
    }

    /**
     * Populate the Chassis Device instance.
     * @param femibSnmp is the instance of object which wraps McData_FA_Mibsnmp
     * @param chassisDevice is the LogicalDevice object instance in the report.
     */

    protected void populateChassisDevice(McData_FA_Mibsnmp femibSnmp,
                    DeviceClass chassisDevice) {

	// Builds the chassis device and, under it, one Fan or PowerSupply instance for each sensor of
	// a matching type.
	String value = null;

	chassisDevice.setClassName("LogicalDevice");
	chassisDevice.setProperty("SystemName", wwn);

	chassisDevice.setProperty("DeviceID", "Chassis");

	chassisDevice.setProperty("Name", "chassis");
	chassisDevice.setProperty("CreationClassName",
				  "StorAdeSwitch_ChassisDevice");
	chassisDevice.setProperty("SystemCreationClassName",
				  "StorAdeSwitch_UnitaryComputerSystem");

	// Status uses the unit status while Availability below uses the unit state, so the two can
	// disagree.
	value = (String)this.fa_systemProps.get("fcConnUnitStatus");
	chassisDevice.setProperty("Status",CIMStateStatusHelper.convertToCIMStatus(SNMPToCIM_State_Status.getOperationalStatusString(value)));

	value = (String)this.fa_systemProps.get("fcConnUnitState");

	chassisDevice.setProperty("Availability",CIMStateStatusHelper.convertToCIMAvailability(SNMPToCIM_State_Status.getOperationalStateString(value)));

	chassisDevice.setProperty("Description",
				  "McData Switch Chassis");
	chassisDevice.setProperty("PowerManagementSupported", "false");

	// Uptime is written twice: as the wrapper's text form and as its raw number of seconds.
	value = femibSnmp.getSystemUpTimeString();
	chassisDevice.setProperty("PowerOnTime",
				  (value == null ? "-" : value));
	chassisDevice.setProperty("PowerOnSeconds",
("" + femibSnmp.getSystemUpTime()));

    // As with ports, the sensor count is only asked of the switch when props did not supply one; a
    // failed lookup leaves 0, and then no sensor instances are added.
    if (noOfSensors == 0)
        noOfSensors = getNumberOfSensors();
	Report.debug.log(LOG_TAG,"Number of Sensors "+noOfSensors);


	// Sensors are numbered from 1. fa_sensorProps is replaced for each index and holds only the
	// current sensor.
	for(int sensorIndex = 1; sensorIndex <= noOfSensors; sensorIndex ++ ) {
        DeviceClass DeviceSensor =  null;
	    // need to add the informations for the
	    // Fans and Power Supplies.

	    this.fa_sensorProps = (HashMap)femibSnmp.getSensorProps(sensorIndex);
	    // Sensors whose type is neither the fan nor the power type get no instance at all. Name
	    // and DeviceID both hold the sensor's name.
	    value = (String)this.fa_sensorProps.get("fcConnUnitSensorType");
	    if (SENSOR_TYPE_FAN.equalsIgnoreCase(value)) {
		    DeviceSensor = chassisDevice.newSubInstance();
		    DeviceSensor.setClassName("Fan");
		    DeviceSensor.setProperty("SystemName",wwn);
		    DeviceSensor.setProperty("DeviceID", (String)this.fa_sensorProps.get("fcConnUnitSensorName"));
		    DeviceSensor.setProperty("Name",(String)this.fa_sensorProps.get("fcConnUnitSensorName"));
		    DeviceSensor.setProperty("CreationClassName", "CIM_Fan");
		    DeviceSensor.setProperty("SystemCreationClassName",
    					"StorAdeSwitch_UnitaryComputerSystem");
		    DeviceSensor.setProperty("Status",(SNMPToCIM_State_Status.getOperationalStatusString((String)this.fa_sensorProps.get("fcConnUnitSensorStatus"))));

   	    }

	    // The sensor status is written as the raw status string, without the CIM conversion used
	    // for the chassis.
	    if (SENSOR_TYPE_POWER.equalsIgnoreCase(value)) {

                DeviceSensor = chassisDevice.newSubInstance();

		    DeviceSensor.setClassName("PowerSupply");
		    DeviceSensor.setProperty("SystemName",wwn);
		    DeviceSensor.setProperty("DeviceID",
			     (String)this.fa_sensorProps.get("fcConnUnitSensorName"));
		    DeviceSensor.setProperty("Name",
		    (String)this.fa_sensorProps.get("fcConnUnitSensorName"));
		    DeviceSensor.setProperty("CreationClassName",
			"CIM_UninterruptiblePowerSupply");
		    DeviceSensor.setProperty("SystemCreationClassName",
		    "StorAdeSwitch_UnitaryComputerSystem");
		    value = (String)
	        this.fa_sensorProps.get("fcConnUnitSensorStatus");
		    DeviceSensor.setProperty("Status",
		    (SNMPToCIM_State_Status.getOperationalStatusString(value)));
	    }
        }
    }

    /**
     * Populates a LogicalNetwork instance
     */
    protected void populateLogicalNetwork(
        DeviceClass ux_protocolEndpoint, DeviceClass ux_logicalNetwork){

        // A new LogicalNetwork child of the given endpoint is created here. With no "FabricName"
        // in props, its Name is null.
        String fabricName = props.getProperty("FabricName");
	ux_logicalNetwork = ux_protocolEndpoint.newSubInstance();
	ux_logicalNetwork.setClassName("LogicalNetwork");
	ux_logicalNetwork.setProperty("Name",fabricName);
	ux_logicalNetwork.setProperty("NetworkType", "Fibre Channel");

    }


    /**
     * Populates a ProtocolEndpoint instance
     */
    protected void populateProtocolEndPoint(McData_FA_Mibsnmp ef6000Snmp,
                        DeviceClass ux_protocolEndpoint,int number){

	// Name is the port's WWN cut to its first 16 characters; getPortWWN has already limited longer
	// WWNs to that length.
	ux_protocolEndpoint.setClassName("ProtocolEndpoint");

    String wwn_str =(String) getPortWWN(number);

	wwn_str = wwn_str.substring(0,16);
	ux_protocolEndpoint.setProperty("Name",( wwn_str == null ? "": wwn_str));
	ux_protocolEndpoint.setProperty("NameFormat", "WWN");
	ux_protocolEndpoint.setProperty("ProtocolType", "Fibre Channel");

    }
    /**
     * Generate a report structure to contain class and properties of
     * the managed device.
     */

    protected DeviceClass getReport() {
	// Every report starts with ReturnCode "OK"; failures are reported through getReportError
	// instead of changing this node.
	DeviceClass report = new DeviceClass();
	report.setClassName("report");
	report.setProperty("ReturnCode", "OK");
	return report;
    }

   /**
     * Returns a String containing an exception error report
     */

    protected String getReportError(Exception ex) {
    // Writes the failure XML by hand rather than through DeviceClass. The Reason is always "Lost
    // Comm", whatever the exception, and the exception's text is placed in the element.
    StringBuffer buf = new StringBuffer();
    buf.append("<report ReturnCode='FAILURE'>\n");
    buf.append("<exception Reason='Lost Comm'>");
    buf.append(ex.toString());
    buf.append("</exception>\n");
    buf.append("</report>\n");
    return buf.toString();
    }



    /**
     * Walks the Fibre Channel management MIB on the switch for the link port number and link WWN
     * columns. It then keeps only the entries that filterProperties matches against oidRec and
     * stores them in portResult for the port loop.
     */
    protected void discoverConnectedDevice(String oidRec){

        SNMPWalk snmp_MC = new SNMPWalk(ip,(new FIBRE_CHANNEL_MGMT_MIBOidTable()));
        HashMap property_MC = new HashMap();

	HashMap overrideMap = snmp_MC.getProperties("fcConnUnitLinkPortNumberX","fcConnUnitLinkPortWwnX");

	portResult = (HashMap) snmp_MC.filterProperties(overrideMap, oidRec);
	Report.debug.log(LOG_TAG,"CONNECTED PORTS"+portResult);

    }


    // Create the Zone instance and set the corresponding properties.
    protected void populateZones(DeviceClass zones,Zones zones_Each) {

        // REF, Name and ElementName all hold the trimmed zone name, and every zone is marked
        // active.
        zones.setClassName("Zone");

        zones.setProperty("SystemName",wwn);
        zones.setProperty("REF",zones_Each.getZoneName().trim());
        zones.setProperty("Name",zones_Each.getZoneName().trim());

	    zones.setProperty("ElementName",zones_Each.getZoneName().trim());
        zones.setProperty("SystemCreationClassName",
        "StorAdeSwitch_UnitaryComputerSystem");
        zones.setProperty("Active", "true");
        zones.setProperty("OtherZoneTypeDescription",
                            zones_Each.getZoneDescription());
        zones.setProperty("ProtocolType","1");  //1 == Other

    }

	// Create the ZoneMember instance and set the corresponding properties.
	protected void populateZoneMember(DeviceClass model,Zones zones_Each) {
    // Writes nothing for a zone with no members. Otherwise it adds one ZoneMember that refers back
    // to the zone by name, with one Member per listed entry.
    String tmpStr = null;

    // Each entry is treated as a string and trimmed before it is classified.
    Object[] fcConnPortWWN = zones_Each.getMemberList();

	if (fcConnPortWWN.length <= 0)
		return;

	DeviceClass zoneMember = model.newSubInstance();
	zoneMember.setClassName("ZoneMember");
	zoneMember.setProperty("ZoneMemberType","5");

	DeviceClass member_collectionTmp = zoneMember.newSubInstance();
	member_collectionTmp.setClassName("Collection");
	member_collectionTmp.setProperty("REF",zones_Each.getZoneName().trim());

	for (int i=0;i<fcConnPortWWN.length;i++) {

	    tmpStr = (String)(fcConnPortWWN[i]);
	    tmpStr = tmpStr.trim();

    	if (tmpStr == null ) continue;

 		DeviceClass member_lnkr = null;
 		member_lnkr = zoneMember.newSubInstance();
 		member_lnkr.setClassName("Member");
   	    // An entry of exactly 16 characters is treated as a WWN and gets full ProtocolEndpoint
   	    // properties. Any other length is stored as a plain REF, for example a port or alias
   	    // reference.
   	    if (tmpStr.length() == 16) {
       		addWWNZoneMember(member_lnkr, tmpStr);
    	} else
      		member_lnkr.setProperty("REF", tmpStr);
	}

    }

    /**
     * The member endpoint's SystemName is the switch WWN held in the field, while Name is the
     * member WWN passed in; the parameter hides the field, hence this.wwn.
     */
    private void addWWNZoneMember(DeviceClass deviceClass, String wwn) {
    deviceClass.setProperty("CreationClassName", "CIM_ProtocolEndpoint");
    deviceClass.setProperty("SystemCreationClassName",
    "StorAdeSwitch_UnitaryComputerSystem");
    deviceClass.setProperty("SystemName", this.wwn);
    deviceClass.setProperty("Name", wwn);
    deviceClass.setProperty("NameFormat", "WWN");
    deviceClass.setProperty("ProtocolType", "Fibre Channel");
    deviceClass.setAlias("ProtocolEndPoint");
    }


   /**
    * Returns 0 and logs a warning when fcConnUnitNumSensors is missing or not a number, since
    * parseInt throws NumberFormatException on null too. It must run after fa_systemProps is
    * loaded.
    */
   private int  getNumberOfSensors() {

	int noSensors = 0;
    try {
		String value = (String)this.fa_systemProps.get("fcConnUnitNumSensors");
        noSensors = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            Report.warning.log(SENSOR_COUNT_ERROR_MESSAGE);
            return noSensors;
        }

        return noSensors;

   }



    /**
     * Command-line driver: the first argument is the switch address, and the optional second one
     * is how many reports to write.
     */
    public static void main(String[] args) throws Exception {
	int noOfTimes = 1;
	Properties props = new Properties();

	// Only prints the usage text; execution continues afterwards.
	if (args.length < 1)
	    System.out.println("Usage: java McDataDeviceReport"
			       + " <ipAddress> <noTimes>");

	try {
            props.put(IP, args[0]);
            SwitchWWNsnmp wwnObject = new SwitchWWNsnmp(args[0]);
            String wwn = (String) wwnObject.getWWNString();
            String wwnSnmp= (String) wwnObject.getWWNSnmp();
            String fabricName = (String) wwnObject.getFabricName();
            props.put("FabricName", fabricName);
            props.put(WWN, wwn);
            props.put(SNMP_WWN, wwnSnmp);
            // A missing or non-numeric count falls back to a single report.
            try {
	            noOfTimes = Integer.parseInt(args[1]);
	        } catch(Exception e) {
	            noOfTimes = 1;
	        }

	        for( int i=0;i<noOfTimes;i++) {
		  // With more than one report, each one, including the first, waits five minutes before
		  // running.
		  if (noOfTimes > 1)
		    Thread.sleep(5 *60 * 1000);
		  McDataDeviceReport r =
                        new McDataDeviceReport(props);
	          // Each run writes to its own file under /tmp, named from the address and the run
	          // index, for example 10.0.0.5.xml.0.
	          PrintStream xmlStr =
		  new PrintStream(
				  new FileOutputStream(
				  new File("/tmp/"+args[0]+".xml."+i)));

	          xmlStr.println(r.generateReport());
	          }
        } catch(Exception e) {
            e.printStackTrace();
        } finally {
            SingleSnmpSession.destroySnmpSession();
            SingleSnmpSession.destroyAsyncSnmpSession();
	 }
    }

    /**
     * Retrieve the WWN of a port from PortProps.
     */
    protected String getPortWWN(int index) {
        // Prefers the WWN the FA port table reports. Otherwise it derives one from the switch WWN
        // using index + 3 in hex, and cuts the result to 16 characters.
        String fcConnUnitPortWwnProp = "fcConnUnitPortWwn";
    String portWWN = (String) this.fa_portStatus.get(fcConnUnitPortWwnProp);

        // Derive the port WWN from the switch WWN when it is not reported
        if (portWWN == null) {
            // For example, port 1 gives index + 3 = 4, hex "4"; port 13 gives 16, hex "10".
            portWWN = computePortWWN(Integer.toHexString(index+3));
        }
        // truncate the portWWN to just 16 characters
        try {
            if (portWWN != null && portWWN.length() > 16) {
	        portWWN = portWWN.substring(0, 16);
            }
        } catch (IndexOutOfBoundsException iobe) {
	    // do nothing for now.
        }
        return portWWN;
    }


    /**
     * Copies the switch WWN, sets its first character to '2', and writes the hex text into
     * characters 2–3 (two digits) or character 3 alone (one digit). Example: "4" changes only
     * character 3; "10" puts '1' at 2 and '0' at 3. The switch WWN must be at least 4 characters
     * long.
     */
    private String computePortWWN(String prefix_str) {
        StringBuffer id = new StringBuffer(wwn);
        id.setCharAt(0, '2');
        if (prefix_str.length() > 1) {
            id.setCharAt(2, prefix_str.charAt(0));
            id.setCharAt(3, prefix_str.charAt(1));
	    return id.toString();
        }
        id.setCharAt(3, prefix_str.charAt(0));
        return id.toString();
    }

    /**
     * Builds a props set with only the address and WWN, so the report runs without "wwnSnmp" or
     * "FabricName".
     */
    public static class Test extends UnitTest {
        public void testMcDataReportGenerator(String ip)  {

            Properties props = new Properties();
            props.put(IP, ip);
            SwitchWWNsnmp wwnObject = new SwitchWWNsnmp(ip);
            String wwn = wwnObject.getWWNString();
            props.put(WWN, wwn);
            McDataDeviceReport r = new McDataDeviceReport(props);
            // A second WWN lookup checks that the switch answers before the report result is
            // checked.
            wwnObject = new SwitchWWNsnmp(props.getProperty(IP));
            assertNotNull(wwnObject.getWWNString());
            assertNotNull(r.generateReport());
        }
        /**
         * Takes the switch address as the only argument.
         */
        public static void main(String args[]) {
	    Test t = new Test();
            t.testMcDataReportGenerator(args[0]);
        }
    }

    /**
     * Reads the total number of Ports of the switch from the
     * connectivity unit properties. Returns 0 if it cannot be parsed.
     * @return int The total number of Ports
     */
    private int getNumberOfPorts() {
        // Reads fcConnUnitNumPorts from fa_systemProps, so it must run after generateReport has
        // loaded them. A missing or non-numeric value yields 0, which makes generateReport return
        // the FAILURE report.
        int portCount = 0;
        try {
		String value = (String)this.fa_systemProps.get("fcConnUnitNumPorts");
		portCount = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            Report.warning.log(SENSOR_COUNT_ERROR_MESSAGE);
            return portCount;
        }

        return portCount;

    }


}
