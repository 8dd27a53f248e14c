/*
 * Builds an XML report for an Inrange Fibre Channel switch by reading Fibre Alliance MIB values
 * over SNMP through FA_Mibsnmp and filling a tree of DeviceClass nodes. generateReport drives
 * everything: it fetches the connectivity properties, settles the port count, writes the model
 * header, then the SystemView with the switch system, chassis and physical package, and then one
 * FibrePort node with counters for each port. For ports that have properties it adds protocol
 * endpoints for the remote WWNs that discoverConnectedDevice links to that port. The map fields
 * hold whatever was fetched last and are overwritten step by step, which is why generateReport is
 * synchronized. main and the nested Test run the report against a live switch address.
 */
package com.sun.jade.device.fcswitch.fibrealliance.io;

import com.sun.jade.device.fcswitch.ancor.sanbox.Sanbox;
import com.sun.jade.device.fcswitch.util.snmp.CIMStateStatusHelper;
import com.sun.jade.device.fcswitch.util.snmp.FA_Mibsnmp;
import com.sun.jade.device.fcswitch.util.snmp.PortSpeedHelper;
import com.sun.jade.device.fcswitch.util.snmp.PrincipalSwitchHelper;
import com.sun.jade.device.fcswitch.util.snmp.SNMPPortType;
import com.sun.jade.device.fcswitch.util.snmp.SNMPToCIM_State_Status;
import com.sun.jade.device.fcswitch.util.snmp.SNMPToString_State_Status;
import com.sun.jade.device.fcswitch.util.snmp.SNMPWalk;
import com.sun.jade.device.fcswitch.util.snmp.SwitchWWNsnmp;
import com.sun.jade.device.fcswitch.util.zones.Zones;
import com.sun.jade.device.protocol.snmp.SingleSnmpSession;
import com.sun.jade.device.util.DeviceClass;
import com.sun.jade.util.log.Report;
import com.sun.jade.util.unittest.UnitTest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import javax.management.snmp.SnmpStatusException;

/**
 * Generates an XML report for an Inrange switch from a
 * <code>Properties</code> object. The optional property <code>ipno</code>
 * is reported as the switch's IP address.
 */

public class InrangeDeviceReport extends SwitchDeviceReport 
                 {

        /**
         * Kept so that later methods can read "ipno" and "wwnSnmp"; the same object also
         * configures FA_Mibsnmp in the constructor.
         */
        private Properties props;
        private String ip;
        /**
         * Starts at 0 and is filled once by generateReport through getNumberOfPorts, so a later
         * call on the same object reuses it; while it is 0 no port nodes are built.
         */
        private int portCount;
        private String wwn;
        
        //maps of all attributes/values of the device
        private HashMap systemProps = null;
        /**
         * Replaced for every port in generateReport; ports missing from the port index get an
         * empty map, so the defaults in populateFibrePort apply.
         */
        private HashMap portStatProps = null;
        /**
         * Per-port attribute map; an empty map here also means the port gets no ProtocolEndpoint
         * children.
         */
        private HashMap portProps = null;
        private HashMap revisionProps = null;
        private HashMap sensorProps = null;
        private HashMap systemUnitProps = null;
        /**
         * Keys are OID strings whose last dot-separated segment becomes the filter for
         * getLinkProps; values are decimal port-number strings compared with the 1-based loop
         * index.
         */
        private HashMap portResult = null;
        
        //Gets the WWN values from the switch
        // WWN(GUID) = EUI-64 = 64bits = 16 hexa decimals
        private  SwitchWWNsnmp swSnmp = null;

	/**
	 * Used when connUnitPortType is absent and converted by SNMPPortType.getPortTypeString like a
	 * real value.
	 */
	private static final String DEFAULT_PORT_TYPE = "1";
        private static final String SYSTEM_VIEW = "SystemView";
        private static final String ZONE_VIEW = "ZoneView";
        private static final String NUMBER_OF_PORTS = "connUnitNumports";
        private static final String CONNECTED_PORT_NUMBER =
                                                  "connUnitLinkPortNumberX";
        private static final String CIM_VERSION = "CIM 2.5";
        private static final String DOT = ".";
        private static final String PORT_COUNT_ERROR_MESSAGE =
                                  "Error getting the number of ports.";

        /**
         * Radix for parsing the port-number strings in portResult.
         */
        private static final int TEN = 10;
        private static final String LOG_TAG = "Inrange_Device_Report";
        private com.sun.jade.device.fcswitch.util.snmp.FA_Mibsnmp switchsnmp=
                                                                          null;
        private int noOfZones;
        private int noOfSensors;
        private Zones[] zones = null;
        private Sanbox sanbox = null;
     
        public static final String sccs_id = "@(#)InrangeDeviceReport.java\t1.36 05/02/03 SMI";

	/**
	 * Constructs this object with a set 
	 * 	<code>Properties</code> object passed from calling 
	 * 	Class.
	 */ 
	public InrangeDeviceReport(Properties props) {
		// The superclass gets the properties first, then this object keeps its own reference and
		// the "ip" value, and builds the MIB accessor from the same properties.
		super(props);
		this.props = props;
		ip = props.getProperty("ip");
		switchsnmp = new FA_Mibsnmp(this.props);
	}

	/**
	 * Generates XML report for the device mapped in this object. The device
	 * info is gathered from <code>Properties</code> object passed in through
	 * constructor.
	 *
	 * @return XML report string of the device
	 */
	public synchronized String generateReport() {                           
		Object system = null;                                               
          	Object physicalpackage = null;                                      
          	Object sensor = null;                                               
                   
          	Object tempSubDevice = null;
		Object temp1 = null;                                                
		Object temp2 = null;                                                
		DeviceClass dc = null;                                              
		Object temp3 = null;                                                
		Object temp4 = null;                                                
		String s = null;                                                    
		// Resolves the OID of the link port-number column that forms the base of the
		// connected-device filter; on SnmpStatusException s stays null, and string concatenation
		// then puts the text "null" into that filter.
		try 
		{                                                   
 			s = switchsnmp.resolveVarName("connUnitLinkPortNumberX").
                                                                  getOid();
       		} 
		catch (SnmpStatusException e)
		 {
		
       		}        
		systemProps = switchsnmp.getConnectivityProps();                    
		// Asks the switch for the port count only on the first report for this object.
		if (portCount == 0) 
		 {                                   
			portCount = getNumberOfPorts();                             
		}                                                                   


          	// The tree nests as model, header node, SystemView node, and the switch system node,
          	// which holds the chassis, the physical package and every port.
          	DeviceClass model = getReport(); // get the toplevel model       
		DeviceClass sc = model.newSubInstance();                            
                                                               
              	// ----------------------------------------------------------
		// model header
		// ----------------------------------------------------------
		sc.setClassName("model");                                           
		sc.setProperty("schema", CIM_VERSION);                              
		sc.setProperty("view", "system");                                   
         	sc.setProperty("type", "switch");                                   
          	sc.setProperty("prefix", "StorAdeSwitch");                          
        	sc.setProperty("package", "com.sun.jade.cim.bean");                 


		DeviceClass origin = sc.newSubInstance();

		Report.debug.log(LOG_TAG,"Filter "+s + DOT + 
						props.getProperty("wwnSnmp"));    
		// The filter is the resolved OID, a dot, and the switch WWN in SNMP form from the
		// "wwnSnmp" property, giving "<oid>.<wwnSnmp>".
		portResult = discoverConnectedDevice( s+DOT + 
						props.getProperty("wwnSnmp") );
		
		origin.setClassName(SYSTEM_VIEW) ;                   
   
		DeviceClass sys = origin.newSubInstance();       
		populateSwitchSystem(switchsnmp,systemProps, sys);             


		DeviceClass chassisDev = sys.newSubInstance();                      

		populateChassisDevice(systemProps,chassisDev);

          	DeviceClass physicalPkg = sys.newSubInstance();                     
              	populatePhysicalPackage(systemProps, physicalPkg);                  

                                                                                
                                                                                
                // ----------------------------------------------------------
                // add physical devices (fibre port)
                // ----------------------------------------------------------


		Collection portIndex = getPortIndex();
		if (portCount != 0) 
		{
			// Ports run from 1 to portCount, and every number gets a FibrePort node, including
			// ports not in the index; those use empty maps, so their counters become "0" and their
			// Name becomes "".
			for (int x = 1; x <= 
                                portCount; x++)
			 {                 
        			//populate portProps only if the port number is 
				//valid from the PortIndex collection. Otherwise ignore
				//it
				if ( portIndex.contains(
                                                  new Integer(x).toString() ) ) 
					{
		       	  			portStatProps = 
                                 		switchsnmp.getPortStatProps( x ) ;      
		       	  			portProps = switchsnmp.getPortProps(x) ;        
		    			}
				else {
		       	  			portStatProps = new HashMap();
		       	  			portProps = new HashMap();
						
		    			}
         	 
         	 
        	    			DeviceClass subPort = sys.newSubInstance();         
        	    			populateFibrePort(portProps, portStatProps, 
							                    subPort,x);

                                DeviceClass counterbean =
                                    subPort.newSubInstance();

                                populateFibreCounters(portProps, portStatProps, 
                                                    counterbean, x);
			
              	 			// Only ports with attributes get an endpoint, and for each one the
              	 			// whole of portResult is scanned, so the work grows with ports times
              	 			// connected entries.
              	 			if (portProps.size() != 0) 
				 	
					{          
                                			DeviceClass subActiveConn = 
                                        subPort.newSubInstance();

						

		         			populateProtocolEndPoint(portProps, 
								    subActiveConn, x);           
      

						int portNumber = 0;
						Map.Entry mapEntry = null;
						String attrVal = null;
		 	 			
                        			for ( Iterator iter = portResult.entrySet().
                                                iterator(); iter.hasNext() ;){
                        				mapEntry = (Map.Entry) iter.next() ;
                     				
                        				attrVal = 
                                        	(String) mapEntry.getValue(); 
	                				// Entries whose value is not a decimal number are skipped and
	                				// do not stop the scan.
	                				try { 
                           					portNumber = Integer.parseInt
                                                                (attrVal, TEN);
	                				}
	                				catch (NumberFormatException ne) 
				 	
							{
        	                				continue;
	                				}
                        				// Each entry whose port number equals x adds its own
                        				// ProtocolEndpoint under the same active connection, so a
                        				// port with several attached devices gets several
                        				// endpoints.
                        				if(portNumber == x) {
		        					populateLogicalNetwork(subActiveConn,
                                                                                   dc);
		        					DeviceClass cls = 
		                            		subActiveConn.newSubInstance();
           
		        		
		        					String oid = (String )mapEntry.getKey();
		        					// Keeps the last dot and what follows, so a key "a.b.c.7"
		        					// gives ".7"; a key with no dot would make substring(-1) throw
		        					// StringIndexOutOfBoundsException.
		        					String filter = 
		                    				oid.substring(oid.lastIndexOf(DOT));
		                 				HashMap linkStatusMap = 
		                         				switchsnmp.getLinkProps(
                                                                                filter); 
		        					cls.setClassName("ProtocolEndpoint");
							String linkAddr = 
							(String) linkStatusMap.get("connUnitLinkPortWwnY");
							if(linkAddr != null && linkAddr.length() > 16) {
								// Keeps the first 16 characters, the 64-bit WWN in hex digits. A
								// shorter value is kept whole.
								linkAddr = linkAddr.substring(0,16);
							}
		        					cls.setProperty("Name", 
							linkAddr);
		        					cls.setProperty(
                                                                "NameFormat", "WWN");
		    
		        					cls.setProperty("ProtocolType",
                                                                "Fibre Channel");
		   
                            		} /* end walk Temp port number = x*/
                        		} /* End of the for Loop for the Result */
                     		} /* end portProps.size() != 0 */ 
             		}
		} /* End of the Portcount for Loop */                	
		// Serializes the whole tree from the top model node, header and ports included.
		return model.toXML();


} 



	/**
	 * A missing value stays null, and a longer value is cut to its first 16 characters, so a
	 * 20-character string keeps characters 0 to 15; portNum does not affect the result.
	 */
	protected String getPortWWN(HashMap attributes, int portNum) {
		String returnString = (String) attributes.get("connUnitPortWwn");
                try {
                    if ((returnString != null) && (returnString.length() > 16))
                        returnString = returnString.substring(0,16);
                }
                catch (IndexOutOfBoundsException excp) {

                }
		return returnString;
	}


	/*
	 * System View Methods
	 */
	protected void populateSwitchSystem(FA_Mibsnmp switchSNMP, HashMap prop, 
							DeviceClass subSystem) {
		// The system's Name and its WWN property both come from getWWN, so the two always match.
		subSystem.setClassName("UnitaryComputerSystem");
		String principalSwitch = null;                          	

		subSystem.setProperty("Name", getWWN());
		subSystem.setProperty("Status", CIMStateStatusHelper.
							convertToCIMStatus(SNMPToCIM_State_Status.
							getOperationalStatusString((String)prop.get
							("connUnitStatus"))));
		subSystem.setProperty("CreationClassName",
											"StorAdeSwitch_UnitaryComputerSystem");
		// An "ipno" property overrides the "ip" given at construction when reporting the address.
		String ip = this.props.getProperty("ipno");
		subSystem.setProperty("OtherIdentifyingInfo",ip==null?this.ip:ip);
		subSystem.setProperty("IdentifyingDescriptions", "'IP Address'");
		subSystem.setProperty("PortCount", (String)prop.get
							(NUMBER_OF_PORTS));

		//Flash = connUnitRevsRevId for slot = 2 
   		revisionProps = switchSNMP.getRevisionProps(2);
		subSystem.setProperty("Flash",
									revisionProps.get("connUnitRevsRevId")==null?
									"-":(String)revisionProps.get("connUnitRevsRevId"));

		//HW = connUnitRevsRevId for slot = 4 
                revisionProps = switchSNMP.getRevisionProps(4);
                String hw = (String)(revisionProps.get
                   ("connUnitRevsRevId"));
                // The literal "<Unknown>", in any case, is normalized to "UnKnown" before the null
                // check, so it is not shown as "-".
                if( "<Unknown>".equalsIgnoreCase(hw) ){
                        hw = "UnKnown";
		}
                subSystem.setProperty("HW", hw==null?"-":hw);
		subSystem.setProperty("MAC","-"); 

		//PROM 	 = connUnitRevsRevId for slot = 3 
        	revisionProps = switchSNMP.getRevisionProps(3);
		String serialNumber = (String)revisionProps.get
								("connUnitRevsRevId");		
		subSystem.setProperty("PROM", serialNumber==null?"-":serialNumber); //PROM
		subSystem.setProperty("WWN", getWWN());
		subSystem.setProperty("ZoneTotal", noOfZones+"");
		// A reported principal value is translated by PrincipalSwitchHelper; without one the
		// property is "Unknown".
		principalSwitch = (String) prop.get("connUnitPrincipal");     		
		if(principalSwitch != null) {
		     	principalSwitch = PrincipalSwitchHelper.
           					get_FA_PrincipalSwitchAttr(principalSwitch);
		}
	        subSystem.setProperty("PrincipalSwitch", principalSwitch == null? 
					"Unknown":principalSwitch);
	}

        /**
             * Populate the Bean attributes for the FibrePort Class.
             *
             * @param attributes port attributes retrieved from the mibs
             * @param res port statistics retrieved from the mibs
             * @param subPort DeviceClass bean on which to set properties.
             * @param portNum 1-based port number
             */
        protected void populateFibrePort(HashMap attributes, 
			HashMap res, DeviceClass subPort, int portNum) {

                // REF and DeviceID are zero-based, so loop port 1 is reported as "0".
                subPort.setClassName("FibrePort");
		String value = null;
		subPort.setProperty("SystemName", getWWN());
		subPort.setProperty("REF", ("")+(portNum - 1));
		subPort.setProperty("DeviceID", ("")+(portNum - 1));
		
		value = getPortWWN(attributes, portNum - 1);
		subPort.setProperty("Name", 
			value == null ? "":value);
		subPort.setProperty("CreationClassName", 
			"StorAdeSwitch_FibrePort");
		subPort.setProperty("SystemCreationClassName",
			"StorAdeSwitch_UnitaryComputerSystem");
		subPort.setProperty("Status",
					CIMStateStatusHelper.
					convertToCIMStatus(SNMPToCIM_State_Status.
					getOperationalStatusString(
					(String)attributes.get
					("connUnitPortStatus"))));
		subPort.setProperty("Availability", 
					CIMStateStatusHelper.
					convertToCIMAvailability(SNMPToCIM_State_Status.
					getOperationalStatusString(
					(String)attributes.get
					("connUnitPortStatus"))));
		subPort.setProperty("PowerManagementSupported", "false");
		
		// Each statistics counter below falls back to "0" when the switch reported nothing for
		// this port.
		value = (String)res. 
											get("connUnitPortStatCountLossofSignal");
		if(value == null) {
				value = "0";
		}
		subPort.setProperty("LossOfSignalCounter", value);

		value = (String)res. 
						get("connUnitPortStatCountLossofSynchronization");
		if(value == null) {
				value = "0";
		}

		subPort.setProperty("LossOfSyncCounter", value);

		value = (String)res.get("connUnitPortStatCountInvalidCRC");
                if(value == null) {                                             
                                value = "0";                                    
                }
                subPort.setProperty("CRCErrors", value);

                value = (String)res.
                		get("connUnitPortStatCountInvalidTxWords");
                if(value == null) {                                             
                                value = "0";                                    
                }                                                               
                subPort.setProperty("InvalidTransmissionWords", value);

                value = (String)res.
                		get("connUnitPortStatCountFramesTruncated");
                if(value == null) {                                             
                                value = "0";                                    
                }                                                               
                subPort.setProperty("FramesTooShort", value);

                value = (String)res.
                	get("connUnitPortStatCountFramesTooLong");
                if(value == null) {                                             
                                value = "0";                                    
                }                                                               
                subPort.setProperty("FramesTooLong", value);

                // The converted type string is written both as Type and as Description.
                value = (String)attributes.get("connUnitPortType");
                if(value == null) {
				value = (SNMPPortType.
                    getPortTypeString(DEFAULT_PORT_TYPE));
		} else {
                	value = SNMPPortType.getPortTypeString(value);
		}

		subPort.setProperty("Type", value);
		subPort.setProperty("Description", value);
                // Speed carries the raw MIB value, or "0" when absent, while PortOperatingSpeed
                // passes the raw value, possibly null, to PortSpeedHelper.
                value = (String)attributes.get("connUnitPortSpeed");
                subPort.setProperty("Speed", value == null ? "0" : value);
                
                subPort.setProperty("PortOperatingSpeed",
                    PortSpeedHelper.getPortSpeed(
                        (String)attributes.get("connUnitPortSpeed")));

            // The SNMP status is first turned into a string, then mapped by
            // getOperatingStatusString, so "OLS" becomes "Off Line" and "Ready" becomes "Online".
            subPort.setProperty("OperatingStatus",
                getOperatingStatusString(
                    SNMPToString_State_Status.
                        getOperationalStatusString(
                            (String)attributes.get("connUnitPortStatus"))));

            subPort.setProperty("AdministrativeStatus",
                SNMPToCIM_State_Status.getOperationalStateString(
                    (String)attributes.get("connUnitPortState")));





	}
        	                                        

	/**
	 * Walks the switch at getIP over the connUnitPortIndex and connUnitPortType columns and
	 * returns only the map's values, which generateReport uses as the set of valid port numbers.
	 */
	private Collection getPortIndex() {
		SNMPWalk walk = null;
		HashMap result = new HashMap();
		Collection portIndex;
		walk = new SNMPWalk(getIP());
	   	result = walk.getProperties("connUnitPortIndex", "connUnitPortType");
		portIndex = result.values();
		return portIndex;
	}

        /**
         * Matching ignores case; null or any other text yields "Unknown", because equalsIgnoreCase
         * returns false for null.
         */
        private String getOperatingStatusString(String obj) {
                String retVal = null;
                if("OLS".equalsIgnoreCase(obj)) {
                        retVal = "Off Line";
                } else if("Ready".equalsIgnoreCase(obj)) {
                        retVal = "Online";
                } else {
                        retVal = "Unknown";
                }
                return retVal;
        }

          /**
           * Arguments are the switch address and an optional iteration count; a missing or
           * non-numeric count falls back to 1.
           */
          public static void main(String[] args) throws Exception {

                Properties props = new Properties();
		int iterationCount = 1;
		FileOutputStream fs = null;
		if (args.length < 1) {
			System.out.println("Usage: java " +
				"-Dstorade.home=<JADE_HOME>/build/demo " +
				"InrangeDeviceReport <ipAddress> <noTimes>");
		}

		try {
			// The properties are filled in the form the constructor and generateReport read: "ip",
			// "wwn", the SNMP-form "wwnSnmp" used in the connected-device filter, and
			// "FabricName".
			props.put("ip", args[0]);
			SwitchWWNsnmp spl =
				new SwitchWWNsnmp(args[0]);
			String wwn = spl.getWWNString();
			String wwnSnmp = spl.getWWNSnmp();
			String fabricName = spl.getFabricName();
			props.put("wwn", wwn);
			props.put("wwnSnmp", wwnSnmp);
			props.put("FabricName", fabricName);
			int iterations = 0;
				try {
					iterations = Integer.parseInt(args[1]);
				} catch (Exception e) {
					iterations = 1;
				}
			for (int i = 0; i < iterations; i++) {
				// With more than one iteration the loop waits 30 seconds before every run, the
				// first included.
				if (iterations > 1) {
                    			Thread.sleep(30000L);
                		}                    
				// A new report per iteration means the port count is fetched again each time;
				// output goes to /tmp/<address>.xml.<i>.
				InrangeDeviceReport dr = new InrangeDeviceReport(props);
				fs = new FileOutputStream (new File("/tmp/" + args[0] +
							".xml" + "." + i));
                		PrintStream ps = new PrintStream(fs);
				String xmlReport = dr.generateReport();
                		ps.println(xmlReport);
			}
			return;
			}
		catch(Exception e) {
				e.printStackTrace();
			return;
		} finally {
			// Runs on success and on failure, so both shared SNMP sessions are torn down before
			// main returns.
			SingleSnmpSession.destroySnmpSession();
			SingleSnmpSession.destroyAsyncSnmpSession();
		}
           }

        /**
         * Needs a reachable switch: it asserts that a WWN can be read from the address and that
         * getIP returns the value passed as "ip".
         */
        public static class Test extends UnitTest {
                public void testInrangeReportGenerator(String s) {

                        Properties props = new Properties();
                        props.setProperty("ip", s);
                        InrangeDeviceReport dr =
                                new InrangeDeviceReport (props);
                        SwitchWWNsnmp spl =
                                new SwitchWWNsnmp(props.getProperty("ip"));
                        String wwn = spl.getWWNString();
                        this.assertNotNull(wwn);
                        this.assertEquals(dr.getIP(), s);
                }
                public static void main(String args[]) {
                        InrangeDeviceReport.Test test =
                                new InrangeDeviceReport.Test();
                        test.testInrangeReportGenerator(args[0]);
                }
        }                


}
// end of class InrangeDeviceReport 

// end of file
