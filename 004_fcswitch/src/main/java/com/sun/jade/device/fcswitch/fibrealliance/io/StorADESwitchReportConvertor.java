/*
 * Converts a switch's token-list report into a tree of DeviceClass nodes that model the switch
 * with CIM-style classes. The constructor reads the ip, wwn and NumberOfPorts properties, and the
 * stored Properties are consulted again later for ipno, FabricName, password and
 * DeviceDisplayModel. convertReport builds the full tree: report, then model, then SystemView,
 * then one UnitaryComputerSystem node that holds the chassis, the physical package, one FibrePort
 * subtree per port and the zone data. convertSubReport builds only one port's subtree from a
 * component name such as "port.3". Port WWNs are derived from the switch WWN returned by getWWN(),
 * and both public conversion methods are synchronized on the instance.
 */
package com.sun.jade.device.fcswitch.fibrealliance.io;

import com.sun.jade.device.fcswitch.util.snmp.CIMStateStatusHelper;
import com.sun.jade.device.fcswitch.util.snmp.SNMPPortType;
import com.sun.jade.device.fcswitch.util.zones.ZoneHelperZoneInfo;
import com.sun.jade.device.fcswitch.util.zones.ZoneInfo;
import com.sun.jade.device.protocol.agent.StoradeReportConverter;
import com.sun.jade.device.util.DeviceClass;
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
 * getWWN() and addZoneData come from AbstractSwitchDeviceReport, and every port, counter and
 * endpoint node here uses getWWN() as its SystemName.
 */
public class StorADESwitchReportConvertor extends AbstractSwitchDeviceReport implements StoradeReportConverter {
        /**
         * Kept after construction because later steps read more keys from it: ipno, FabricName,
         * password and DeviceDisplayModel.
         */
        private Properties  props;


	/**
	* CIM schema version of the generated model
	*/
        private static final String   CIM_VERSION   = "CIM 2.5";
	/**
	 * Switch IP Address passed in props file.
	 */
        private String ip;
	/**
	 * Switch port count passed in props file.
	 */
        private int portCount;
	/**
	 * Switch WWN passed in props file.
	 */
        private String wwn;

        private static final String   SYSTEM_VIEW   = "SystemView";
        private static final String   ZONE_VIEW     = "ZoneView";

        /**
         * Separator between a table name and an index in token-list keys, as in "port.3" or
         * "port.3.error".
         */
        private static final String   DOT                = ".";
        private static final String   PORT_COUNT_ERROR_MESSAGE = "Error getting the number of ports.";
        private static final String   SENSOR_COUNT_ERROR_MESSAGE = "Error getting the number of sensors.";
        private static final int      TEN                  = 10;

	/**
	 * This is the unique producer identifier that is used to identify the set
	 * of error messages that are specific to this class.
	 */
        private static final String   LOG_TAG = "Switch_Device_Report";


	/**
	 * Default port type
	 */
        private static final String DEFAULT_PORT_TYPE = "1";

        /**
         * Set by populateSwitchSystem from the zone helper's zone count and written out as
         * ZoneTotal.
         */
        private int noOfZones;
        private int noOfZonesets;
        private int noOfSensors;

	/**
	 * This is the zone helper which this class will use to get all the
	 * zoning information for this device.
	 */
        private ZoningHelper zoneHelper = null;


        public static final String sccs_id = "@(#)StorADESwitchReportConvertor.java 1.9     04/03/29 SMI";

        /**
         * Passes a null zoning helper, so zone lookups depend on how the superclass and
         * ZoneHelperZoneInfo treat null.
         */
        public StorADESwitchReportConvertor(Properties props) {
            this (props, null);
        }

        /**
         * The ip and wwn properties are stored as given and may be null; a null wwn makes
         * populateSwitchSystem throw when it compares it with FabricName.
         */
        public StorADESwitchReportConvertor(Properties props, ZoningHelper zoneHelper) {
	    	super(props, zoneHelper);


            this.zoneHelper = zoneHelper;
            this.props = props;
            this.ip = props.getProperty("ip");
            this.wwn = props.getProperty("wwn");
            try {
                // A missing or non-numeric NumberOfPorts value is caught and gives 0, for example
                // "16" gives 16 and "abc" gives 0; with 0, convertReport adds no ports and no zone
                // data.
                this.portCount = Integer.parseInt(props.getProperty("NumberOfPorts"));
            } catch (Exception ex) {
                this.portCount = 0;
            }


        }

	/*
	 * Dummy implementation for the Storade StoradeReportConverter interface method
	 */
	public synchronized String generateReport(){
		return "";
	}

        /**
         * Builds a single-port report: the returned node itself becomes the FibrePort, with the
         * counters and protocol endpoint as its children. componentName must not be null, because
         * startsWith is called before any check.
         */
        public synchronized DeviceClass convertSubReport(TokenList tokens, String componentName) {

            DeviceClass report = new DeviceClass();
            // Names that do not start with "port" produce an empty DeviceClass with no class name.
            if (componentName.startsWith("port")) {
                try {
                    // "port.3" gives "3" and port index 3; "port" gives "port" and "port.3.error"
                    // gives "3.error", and both fail to parse and are logged below.
                    int portIndex = Integer.parseInt(getIndex(componentName));
     	            // build model section
                    populateFibrePort(tokens, report, portIndex);
		    // If a step throws partway through, the nodes already filled in stay in the returned
		    // report.
		    populateFibreCounters(tokens, report.newSubInstance(), portIndex);
                    populateProtocolEndPoint(report.newSubInstance(), portIndex);
                }
                catch (Exception ex) {
                    // Any failure, whether in parsing or in one of the populate calls, is only
                    // logged, and the partly built report is still returned.
                    Report.error.log(
                            "Could not parse the component "+componentName);
                }
            }

            return report;
        }

        /**
         * Returns the text after the first dot, the whole string when there is no dot, or null for
         * null input.
         */
        private String getIndex(String compId) {

            String elemId = null;
            try {
                if (compId != null) {
                    int index = compId.indexOf(DOT);
                    if (index > -1) {
                        elemId = compId.substring(index+1);
                    } else {
                        elemId = compId;
                    }
                }
            } catch (Exception e) {
                Report.error.log("Could not determine the element id from " +
                                 compId );
            }

            return(elemId);

        }

	/**
	 * Builds the whole system view from one token list. Exceptions thrown by the fallback zone
	 * lookup are not caught here and propagate to the caller.
	 */
	public synchronized DeviceClass convertReport(TokenList tokens) {



                String pwwn         = null;
		DeviceClass ne = null;
		DeviceClass pe = null;
		DeviceClass dummyDeviceClass=null;
		DeviceClass rootScope=null;
		DeviceClass classModel=null;

		// Each call starts from a new root with ReturnCode OK, so repeated calls do not share
		// nodes.
		DeviceClass report=getReport();
		classModel=report.newSubInstance();

		// Header describing the generated model: schema version, view, device type, class prefix
		// and bean package.
		classModel.setClassName("model");
                classModel.setProperty("schema", CIM_VERSION);
		classModel.setProperty("view", "system");
		classModel.setProperty("type", "switch");
		classModel.setProperty("prefix", "StorAdeSwitch");
                classModel.setProperty("package", "com.sun.jade.cim.bean");

		// Resulting shape: report, then model, then SystemView, then UnitaryComputerSystem, whose
		// children are the chassis, the package and the ports.
		rootScope=classModel.newSubInstance();
		rootScope.setClassName("SystemView");

		// build System View report
		pe = rootScope.newSubInstance();

		// build model section
		populateSwitchSystem(tokens, pe);
		// build information section
		populateChassisDevice(tokens, pe.newSubInstance());
		// build information section
		populatePhysicalPackage(tokens, pe.newSubInstance());





                // The port loop and the zone-data step are both inside this check, so a port count
                // of 0 leaves out the zone data as well.
                if (portCount != 0) {
                    // Ports are numbered 0 to portCount-1 and are read from tables "port.0",
                    // "port.1" and so on, matching getPortWWN's index.
                    for (int loop = 0; loop < portCount; loop++) {
    			DeviceClass port = pe.newSubInstance();

    			// build the Fibre Channel model
    			populateFibrePort(tokens, port, loop);
    			populateFibreCounters(tokens, port.newSubInstance(), loop);

    			// detailed information
    			// protocol endpoint

    			dummyDeviceClass = port.newSubInstance();
    			// The local endpoint is kept in dummyDeviceClass so that any remote-link nodes can
    			// be nested under it.
    			populateProtocolEndPoint(dummyDeviceClass, loop);

    			// if the port is linked to a remote port, include information
    			// about the network and the remote port
    		      pwwn = tokens.getStringValue("port" + DOT + loop,
                                                          "link_wwn");
                    	// A non-null link_wwn in table "port.N" marks a connected port, which gets
                    	// a LogicalNetwork node and a remote ProtocolEndpoint node.
                    	if (pwwn != null) {

                                    // The LogicalNetwork is added under the local endpoint, and
                                    // the remote endpoint created next also becomes a child of the
                                    // local endpoint.
                                    populateLogicalNetwork(dummyDeviceClass, ne);
                            dummyDeviceClass = dummyDeviceClass.newSubInstance();
                            		dummyDeviceClass.setClassName("ProtocolEndpoint");

                                    if (pwwn != null && pwwn.length() > 16) {
                                     // Only the first 16 characters of link_wwn are kept. A
                                     // shorter value is kept whole.
                                     pwwn=pwwn.substring(0,16);
                                  }
                                    dummyDeviceClass.setProperty( "Name", pwwn);
                			dummyDeviceClass.setProperty( "NameFormat", "WWN");
                			dummyDeviceClass.setProperty(
                							"ProtocolType", "18");
                		}
                    }

                           // The zone data is first added through the superclass; if that throws
                           // any Exception, the zones are fetched directly from the switch at ip
                           // and added from that metadata instead.
                           try {
		    		    addZoneData(pe, classModel);
                            } catch (Exception e) {
                            Object[] metaDatas;
                            // The password is passed only when it is present and non-empty;
                            // otherwise the overload that takes only the IP is used.
                            String password = props.getProperty("password");
                                if (password != null && !("".equals(password))) {
                                    metaDatas = (Object[])ZoneInfo.getQlogicZones(ip,password);
                                }
                                else {
                                    metaDatas = (Object[])ZoneInfo.getQlogicZones(ip);
                                }
                               addZoneData(pe, classModel, metaDatas);
                            }
		}

    		return report;

	}



        protected String getIP() {
            return this.ip;
        }

        /**
         * The WWN is always computed from the switch WWN and the port index and cut to at most 16
         * characters.
         */
        protected String getPortWWN(int elemId) {
              String pwwn=null;
		    // the port WWN is derived from the switch WWN

              if ( pwwn == null) {
                  // The index is converted to lowercase hex, so port 11 gives "b" and port 26
                  // gives "1a".
                  pwwn = computePortWWN(Integer.toHexString(elemId));
              }

                     try {
                         if( pwwn != null && pwwn.length() > 16) {
                          pwwn = pwwn.substring(0,16);
                        }
            } catch (java.lang.IndexOutOfBoundsException e) {

            }


            return pwwn;

        }

        /**
         * Copies the switch WWN, sets its first character to '2' and writes the port ID into
         * characters 2 and 3. For example, with "10000000aabbccdd", port "1a" gives
         * "20001a00aabbccdd" and port "b" gives "200b0000aabbccdd". A hex ID of more than two
         * digits keeps only its first two, and a switch WWN shorter than 4 characters makes
         * setCharAt throw.
         */
        private String computePortWWN(String portIDString) {

          StringBuffer buffer = new StringBuffer(getWWN());
          buffer.setCharAt(0, '2');
          // A one-digit ID changes only character 3 and leaves character 2 as it was in the switch
          // WWN.
          if (portIDString.length() > 1) {
              buffer.setCharAt(2, portIDString.charAt(0));
              buffer.setCharAt(3, portIDString.charAt(1));
              return(buffer.toString());
          } else {
              buffer.setCharAt(3, portIDString.charAt(0));
              return(buffer.toString());
          }

        }

        /**
         * Fills the local endpoint for port elemId, named by its derived WWN, or an empty string
         * if none is derived. ProtocolType "18" is the same value the remote endpoint in
         * convertReport uses.
         */
        protected void populateProtocolEndPoint(DeviceClass model, int elemId) {
            String pwwn=null;

            model.setClassName("ProtocolEndpoint");

            pwwn = getPortWWN(elemId);

            if ( pwwn != null) {
               if( pwwn.length() > 16) {
                pwwn = pwwn.substring(0,16);
               }
            }


            model.setProperty("CreationClassName", "CIM_ProtocolEndpoint");
            model.setProperty("SystemCreationClassName",
                                    "StorAdeSwitch_UnitaryComputerSystem");
            // The switch WWN links the endpoint to the system node whose Name is the same value.
            model.setProperty("SystemName", getWWN());
            model.setProperty("Name", (pwwn==null?"":pwwn));
            model.setProperty("NameFormat","WWN");
            model.setProperty("ProtocolType", "18");
        }

	/**
	 * This will set the properties for this NetworkInformation model
	 * its gets all the info from FabricName attribute
	 */
        protected void populateLogicalNetwork(DeviceClass model,
                    DeviceClass dummyDeviceClass) {
	    // The network is named only by the FabricName property, so the Name is null when that
	    // property is absent.
	    DeviceClass lnModel=null;
	    lnModel= model.newSubInstance();
            lnModel.setClassName("LogicalNetwork");
            String instance= props.getProperty("FabricName");
            lnModel.setProperty("Name",instance);
            lnModel.setProperty("NetworkType","18");
        }


        /**
         * Fills the top system node. Version fields fall back from one token to a second one and
         * then to "-". This step also records how many zones the zone helper reports.
         */
        protected void populateSwitchSystem(TokenList tokens, DeviceClass model) {
            String  str         = null;
            model.setClassName("UnitaryComputerSystem");
            model.setProperty("Name", getWWN());
            model.setProperty("Status", CIMStateStatusHelper.convertToCIMStatus(
                                              tokens.getStringValue("header", "status")));
            model.setProperty("CreationClassName",
                                    "StorAdeSwitch_UnitaryComputerSystem");
            String ipno  = props.getProperty("ipno");

	    		// Because ipno is given "-" when absent, OtherIdentifyingInfo is set from ipno or
	    		// "-".
	    		if(ipno==null)
            ipno           = "-";

            model.setProperty("OtherIdentifyingInfo", ( ipno == null?
                                    ip : ipno ));
            model.setProperty("IdentifyingDescriptions", "IP Address");
            model.setProperty("PortCount", ( portCount ) + "");

            String tableName = "info.version";
            // Active_Firmware_image is preferred and FLASH_Firmware_Revision is the fallback, both
            // read from table "info.version".
            str = tokens.getStringValue(tableName, "Active_Firmware_image");
            if (str == null) {
                str = tokens.getStringValue(tableName, "FLASH_Firmware_Revision");
            }
            model.setProperty("Flash", (str == null?"-": str));
            str = tokens.getStringValue(tableName, "Hardware_PCB_Version");
            // "<Unknown>" in any letter case is rewritten as "UnKnown"; other values, including
            // null, pass through unchanged to the "-" default.
            if ("<Unknown>".equalsIgnoreCase(str)) {
                str = "UnKnown";
            }
            model.setProperty("HW", (str == null?"-": str));

            model.setProperty("MAC", "-");


            // The PROM value prefers Flasher_Shell_Version and falls back to
            // PROM_Firmware_Revision.
            str = tokens.getStringValue(tableName, "Flasher_Shell_Version");
            if (str == null) {
                str = tokens.getStringValue(tableName, "PROM_Firmware_Revision");
            }
            model.setProperty("PROM",( str == null?"-" : str) );
            model.setProperty("WWN", getWWN());
            noOfZones = new ZoneHelperZoneInfo(zoneHelper).getZones().length;
            model.setProperty("ZoneTotal", noOfZones + "");
            String principalSwitch = props.getProperty("FabricName");
            String wwnProp = null;
            // The switch is reported as principal ("Yes") when its wwn matches the FabricName
            // property, ignoring case; otherwise it is "Unknown", never "No".
            if (wwn.equalsIgnoreCase(principalSwitch)) {
                wwnProp = "Yes";
            }
            model.setProperty("PrincipalSwitch",(wwnProp == null ? "Unknown" : wwnProp) );


        }

        /**
         * Reads the event counters for port cnt from table "port.N.error"; a missing counter is
         * reported as "0".
         */
        protected void populateFibreCounters(TokenList tokens, DeviceClass model, int cnt) {

            // For cnt 2 this gives "port.2.error".
            String          tableName   = new StringBuffer("port").append(DOT).append(cnt).append(".error").toString();
            String          str         = null;

            model.setClassName("DeviceStatisticalInformation");

            model.setProperty("SystemName", getWWN());
            model.setProperty("DeviceCreationClassName",
                                    "StorAdeSwitch_FibrePort");
            model.setProperty("CreationClassName",
                                    "StorAdeSwitch_FibrePortEventCounters");
            model.setProperty("DeviceID",  ( cnt ) + "");
            String pwwn = getPortWWN(cnt);
            model.setProperty("Name", (pwwn==null?"":pwwn));
            str = tokens.getStringValue(tableName, "LinkFailures");
            model.setProperty("LinkFails",( str==null? "0": str) );
            str = tokens.getStringValue(tableName, "PrimitiveSequenceProtocolErrors");
            model.setProperty("Prim_Seq_Errs", (str==null? "0" : str));


        }


        /**
         * Fills a FibrePort node from table "port.N" and its ".error" and ".state" subtables,
         * giving missing counters "0" and missing states "Unknown".
         */
        protected void populateFibrePort(TokenList tokens, DeviceClass model, int cnt) {

            String          tableName   = new StringBuffer("port").append(DOT).append(cnt).toString();
            String          str         = null;

            model.setClassName("FibrePort");

            model.setProperty("SystemName", getWWN());

            model.setProperty("REF",  ( cnt ) + "");

            model.setProperty("DeviceID",  ( cnt ) + "");
	    String pwwn = getPortWWN(cnt);
            model.setProperty("Name", (pwwn==null?"":pwwn));
            model.setProperty("CreationClassName",
                                    "StorAdeSwitch_FibrePort");
            model.setProperty("SystemCreationClassName",
                                    "StorAdeSwitch_UnitaryComputerSystem");
            // The single "state" token feeds Status, Availability and OperatingStatus, so all
            // three move together.
            model.setProperty("Status", CIMStateStatusHelper.convertToCIMStatus(
                                              tokens.getStringValue(tableName, "state")));
                                              model.setProperty("Availability", CIMStateStatusHelper.convertToCIMAvailability(
                                              tokens.getStringValue(tableName, "state")));
            model.setProperty("PowerManagementSupported", "false");

            // Signal, sync, CRC and transmission-word errors come from "port.N.error", the same
            // table populateFibreCounters reads.
            str = tokens.getStringValue(tableName + ".error", "LossofSignal");
            model.setProperty("LossOfSignalCounter", (str==null?"0":str));

            str = tokens.getStringValue(tableName + ".error", "LossofSynchronization");
            model.setProperty("LossOfSyncCounter",(str==null?"0":str));

            str = tokens.getStringValue(tableName + ".error", "InvalidCRC");
            model.setProperty("CRCErrors",(str==null?"0":str));

            str = tokens.getStringValue(tableName + ".error", "InvalidTxWords");
            model.setProperty("InvalidTransmissionWords",( str==null?"0": str));

            model.setProperty("FramesTooShort","0");

            model.setProperty("FramesTooLong", "0");

            // When the "type" token is absent, Type and Description both use the SNMPPortType
            // string for the default type "1".
            str = tokens.getStringValue(tableName, "type");
            model.setProperty("Type", str==null?
                                    SNMPPortType.getPortTypeString(DEFAULT_PORT_TYPE): str);
            model.setProperty("Description",( str==null?
                                    SNMPPortType.getPortTypeString(DEFAULT_PORT_TYPE) : str));
            // Speed is always "0"; the reported speed token goes only into PortOperatingSpeed.
            str = tokens.getStringValue(tableName, "speed");
            model.setProperty("Speed", "0");
            model.setProperty("PortOperatingSpeed", str==null?"0":str);

            str = tokens.getStringValue(tableName, "state");
            model.setProperty("OperatingStatus",(str == null? "Unknown" : str) );
            // The administrative status is read from the separate table "port.N.state", not from
            // "port.N".
            tableName = new StringBuffer("port").append(DOT).append(cnt).append(".state").toString();
            str = tokens.getStringValue(tableName, "AdmStatus");
            model.setProperty("AdministrativeStatus",(str == null? "Unknown" : str));



        }


        /**
         * Fills the chassis node from the header and system tables, then adds one child per
         * temperature sensor, fan and power-supply row found in the sensor tables.
         */
        protected void populateChassisDevice(TokenList tokens, DeviceClass model) {
            String          str         = null;

            model.setClassName("LogicalDevice");
            model.setProperty("SystemName", getWWN());
            model.setProperty("DeviceID", "Chassis" );
            model.setProperty("Name",  "chassis" );
            model.setProperty("CreationClassName",
                                    "StorAdeSwitch_ChassisDevice");
            model.setProperty("SystemCreationClassName",
                                    "StorAdeSwitch_UnitaryComputerSystem");
            model.setProperty("Status", CIMStateStatusHelper.convertToCIMStatus(
                                              tokens.getStringValue("header", "status")));
                                              model.setProperty("Availability", CIMStateStatusHelper.convertToCIMAvailability(
                                              tokens.getStringValue("header", "status")));
            model.setProperty("Description", "Switch Chassis");
            model.setProperty("PowerManagementSupported", "false");
            // sysUpTime defaults to "-" and uptime defaults to "0", because PowerOnTime and
            // PowerOnSeconds are stored as separate properties.
            str = tokens.getStringValue("system", "sysUpTime");
            model.setProperty("PowerOnTime", str == null? "-" : str);
            str = tokens.getStringValue("system", "uptime");
            model.setProperty("PowerOnSeconds",(str==null?"0":str));

		// sensors
		DeviceClass dummyDeviceClass = null;
		String tableName = null;

		Report.debug.log(LOG_TAG, "Number of Sensors "+
				     this.noOfSensors);

		tableName = "sensor.board";
	       	// "sensor.other" is tried only when "sensor.board" yields null; an empty array from
	       	// "sensor.board" does not trigger the fallback.
	       	TokenList[] sensorTokens = tokens.getSubLists(tableName);
	       	if( sensorTokens == null) {
			tableName = "sensor.other";
			sensorTokens = tokens.getSubLists(tableName);
	       	}
        	// Rows are numbered from 1, so three sublists are read as "sensor.board.1" to
        	// "sensor.board.3"; the same pattern applies to the fan and power-supply tables.
        	for (int loop = 1; sensorTokens != null && loop <= sensorTokens.length; loop++) {

		// sensor.board
    		    dummyDeviceClass = model.newSubInstance();
    		    dummyDeviceClass.setClassName("TemperatureSensor");

    		    // Sensor rows use the raw wwn property as SystemName, while the port and chassis
    		    // nodes use getWWN().
    		    dummyDeviceClass.setProperty("SystemName",wwn);

		    //using the name as a temporary DeviceID
		    dummyDeviceClass.setProperty("DeviceID", tokens.getStringValue(
				tableName+"."+loop, "name"));

		    dummyDeviceClass.setProperty("Name", tokens.getStringValue(
					tableName+"."+loop, "name"));


    		    dummyDeviceClass.setProperty("CreationClassName",
						 "CIM_TemperatureSensor");

    		    dummyDeviceClass.setProperty("SystemCreationClassName",
				     "StorAdeSwitch_UnitaryComputerSystem");

			str = tokens.getStringValue(
				tableName+"."+loop, "message");
    		    // SensorType is always "1"; the row's message goes into
    		    // OtherSensorTypeDescription, or "Unknown" when it is absent.
    		    dummyDeviceClass.setProperty("SensorType", "1");
    		    dummyDeviceClass.setProperty("OtherSensorTypeDescription",
				str == null?"Unknown":str);

    		    dummyDeviceClass.setProperty("Status",
		    CIMStateStatusHelper.convertToCIMStatus(
					tokens.getStringValue(
					tableName+"."+loop, "status")));
		}
		    // sensor.fan

		tableName = "sensor.fan";
	       	// Fan rows are read whether or not board or other sensors were found, with each row
	       	// becoming a Fan node.
	       	sensorTokens = tokens.getSubLists(tableName);
        	for (int loop = 1; sensorTokens != null && loop <= sensorTokens.length; loop++) {
    		    dummyDeviceClass = model.newSubInstance();
    		    dummyDeviceClass.setClassName("Fan");

    		    dummyDeviceClass.setProperty("SystemName",wwn);

		    //using the name as a temporary DeviceID
		    dummyDeviceClass.setProperty("DeviceID", tokens.getStringValue(
				tableName+"."+loop, "name"));


		    dummyDeviceClass.setProperty("Name", tokens.getStringValue(
					tableName+"."+loop, "name"));


    		    dummyDeviceClass.setProperty("CreationClassName",
				     "CIM_Fan");

    		    dummyDeviceClass.setProperty("SystemCreationClassName",
				     "StorAdeSwitch_UnitaryComputerSystem");

		    dummyDeviceClass.setProperty("Status",
		    CIMStateStatusHelper.convertToCIMStatus(
					tokens.getStringValue(
					tableName+"."+loop, "status")));
		}

		    // sensor.power-supply

		tableName = "sensor.power-supply";
		// Each power-supply row becomes a PowerSupply node with CreationClassName
		// CIM_UninterruptiblePowerSupply.
		sensorTokens = tokens.getSubLists(tableName);
        	for (int loop = 1; sensorTokens != null && loop <= sensorTokens.length; loop++) {
    		    dummyDeviceClass = model.newSubInstance();
    		    dummyDeviceClass.setClassName("PowerSupply");

    		    dummyDeviceClass.setProperty("SystemName",wwn);

		    //using the name as a temporary DeviceID
		    dummyDeviceClass.setProperty("DeviceID", tokens.getStringValue(
				tableName+"."+loop, "name"));

		    dummyDeviceClass.setProperty("Name", tokens.getStringValue(
					tableName+"."+loop, "name"));

    		    dummyDeviceClass.setProperty("CreationClassName",
				     "CIM_UninterruptiblePowerSupply");

    		    dummyDeviceClass.setProperty("SystemCreationClassName",
				     "StorAdeSwitch_UnitaryComputerSystem");

		    dummyDeviceClass.setProperty("Status",
		    CIMStateStatusHelper.convertToCIMStatus(
					tokens.getStringValue(
					tableName+"."+loop, "status")));
		}

        }

        /**
         * Uses only the properties and the switch WWN; the tokens are not read, and serial number
         * and flags are fixed values.
         */
        protected void populatePhysicalPackage(TokenList tokens, DeviceClass model) {
            String  str         = null;

            model.setClassName("PhysicalPackage");
            model.setProperty("Tag", getWWN());
            // DeviceDisplayModel is used for both Name and Manufacturer, and the built-in display
            // string is used when it is absent.
            str = props.getProperty("DeviceDisplayModel");
            model.setProperty("Name", str==null?
                                    "Sun StorEdge network FC 2Gig switch" : str);
            model.setProperty("Manufacturer", str==null?
                                    "Sun StorEdge network FC 2Gig switch" : str);
            model.setProperty("SerialNumber","-");
            model.setProperty("CreationClassName",
                                    "StorAdeSwitch_PhysicalPackage");
            model.setProperty("Removable", "true");

            model.setProperty("Replaceable", "true");
            model.setProperty("HotSwappable", "true");

        }

        /**
         * Creates a new root node marked ReturnCode OK; convertReport hangs the model under it.
         */
        protected DeviceClass getReport() {
            DeviceClass report = new DeviceClass();
            report.setClassName("report");
            report.setProperty("ReturnCode", "OK");
            return(report);

        }

// report constructors
        protected String getReportError(Exception e) {
            // Produces a FAILURE report as XML text, with the exception's toString() as the body
            // of the exception element.
            StringBuffer reportBuffer = new StringBuffer();

            reportBuffer.append("<report ReturnCode='FAILURE'>\n");
            reportBuffer.append("<exception Reason='Lost Comm'>");
            reportBuffer.append(e.toString());
            reportBuffer.append("</exception>\n");

            reportBuffer.append("</report>\n");

            return (reportBuffer.toString());
        }

	// Generates one or more reports for a device and writes each
	// of them to a file under /tmp.
        public static void main(String [] args) throws Exception {
	    // args[0] is the host and args[1] is the device id. With no arguments the usage line is
	    // printed, then reading args[0] throws, and the catch below prints the stack trace.
	    java.util.Properties props = new java.util.Properties();
	    int iterations = 1;
	    if( args.length < 1) {
		System.out.println("Usage: java -Dstorade.home=<JADE_HOME>/build/demo StorADESwitchReportConvertor "
				+"<mgmtHost> <device_id>");
	    }
	    try {
		props.put("ip", args[0]);
            StoradeClient client =  new StoradeClient(args[0]);
	    String id = args[1];
            TokenList tl = (TokenList) (Object) client.getDeviceReportProperties(args[1]);
	    // The WWN is the part of the id after its first colon, so "sw:2000aa" gives "2000aa"; an
	    // id without a colon is used whole.
	    props.put("wwn" , id.substring(id.indexOf(":")+1,  id.length()));
	    props.put("NumberOfPorts", tl.getStringValue("port", "count"));
	    props.put("NumberOfSensors", tl.getStringValue("sensor", "count"));
	    try {
		// The iteration count is parsed from the same args[1], so a non-numeric device id gives
		// one iteration.
		iterations=Integer.parseInt(args[1]);
	    } catch (Exception ex) {
		iterations=1;
	    }

	    // When more than one iteration runs, each one, including the first, waits 30 seconds
	    // before converting the same token list again.
	    for( int i = 0; i < iterations; i++) {
		// here is a sleep, to allow us to have a double report
		if( iterations > 1)
		Thread.sleep(30000);
	    	StorADESwitchReportConvertor stb = new StorADESwitchReportConvertor(props);
		// Each iteration writes to its own file, named /tmp/<device_id>.xml.<i>.
		FileOutputStream fout = new FileOutputStream(new File("/tmp/" + args[1]+".xml." + i));

		PrintStream ps = new PrintStream(fout);
	    	ps.println(stb.convertReport(tl).toXML());
	    }
	   } catch (Exception ex) {
		ex.printStackTrace();
	   }
	}

        /**
         * Constructs the converter with only ip set and checks that getIP returns it; with
         * NumberOfPorts missing, the constructor sets portCount to 0.
         */
        public static class Test extends UnitTest {
            public void testSwitchReportGenerator(String ip) {
		java.util.Properties props = new java.util.Properties();
                props.setProperty("ip", ip);
                // Only the IP is checked; no report is converted, so the missing wwn is never
                // used.
                assertEquals((new StorADESwitchReportConvertor(props)).getIP(), ip);
            }

            public static void main(String[] args) {
                (new Test() ).testSwitchReportGenerator(args[0]);
            }
        }
}
