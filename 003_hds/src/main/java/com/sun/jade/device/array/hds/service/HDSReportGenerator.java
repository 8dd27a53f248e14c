/*
 * Builds an XML health report for one storage array by combining out-of-band SNMP readings with
 * in-band device data gathered from host agents. generateReport drives each call: it fills the
 * shared oobData and ibData fields, then either builds a fresh DeviceClass tree, patches a stored
 * one, or returns a failure document, and finally clears both fields. The add and update helpers
 * write attributes into the tree nodes. Every health value passes through parseState, which turns
 * the raw SNMP string for a key into a state code from 0 to 5. worstCase folds those codes into
 * unit and system status, and the convert methods turn a single code into the Status, Availability
 * and State attributes.
 */
package com.sun.jade.device.array.hds.service;

import com.sun.jade.device.array.hds.io.HDS_9900_Mibsnmp;
import com.sun.jade.device.util.DeviceClass;
import com.sun.jade.device.util.RHBAConverter;
import com.sun.jade.device.util.ReportHandler;
import com.sun.jade.device.util.ReportTools;
import com.sun.jade.logic.wbem.ReportGenerator;
import com.sun.jade.util.locale.Localizer;
import com.sun.jade.util.log.Report;
import com.sun.jade.util.unittest.UnitTest;
import com.sun.netstorage.mgmt.esm.logic.device.protocol.raclient.AgentStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;

/**
 * For HDS use.
 * Combines in band and out of band data into a report.
 * If either is missing the report will contain what we've got;
 * if both are missing a stored report is used or a failure is returned.
 * 
 * @see com.sun.jade.logic.wbem.ReportGenerator
 */
public class HDSReportGenerator implements ReportGenerator 
{

	/**
	 * Written as CreationClassName on the System node and as SystemCreationClassName on every
	 * device and port; updateReport finds the System node of a stored report by this value.
	 */
	public static final String CLASS_NAME = "StorEdge9900_System";
		
	/**
	 * Selectors passed to deriveStatus and deriveUnitStatus; any other value yields state 0 and so
	 * "Unknown".
	 */
	public static final int SYSTEM = 0;
	public static final int CONTROL_UNIT = 1;
	public static final int DISK_UNIT = 2;

	/**
	 * "ip" and "serialNumber" are read again on every generateReport call. "name" and "MODEL" are
	 * read only once, here in the constructor, and "name.ib" is read by collectInBandData.
	 */
	private Properties props;
	
	private String systemName;
	private String ip;
	private String serialNumber;
	private String model;
	
	/**
	 * Per-call data, set at the start of generateReport and reset to null at its end. Null means
	 * that source was unavailable, and the builders test these fields to decide which sections to
	 * write.
	 */
	private HashMap oobData;
	private ArrayList ibData;

	private String[] attrs = { "dkcHWProcessor",
			"dkcHWCSW",
			"dkcHWCache",
			"dkcHWSM",
			"dkcHWPS",
			"dkcHWBattery",
			"dkcHWFan",
			"dkcHWEnvironment",
			"dkuHWPS",
			"dkuHWFan",
			"dkuHWEnvironment",
			"dkuHWDrive" };


	/**
	 * Keys whose states are folded into the control unit status. dkcHWProcessor is not among them,
	 * so the processor state shows on its own node but does not feed the unit or system Status.
	 */
	private String[] dkcAttrs = { "dkcHWCSW",
			"dkcHWCache",
			"dkcHWSM",
			"dkcHWPS",
			"dkcHWBattery",
			"dkcHWFan",
			"dkcHWEnvironment" };

	/**
	 * Keys folded into the disk unit status by deriveUnitStatus.
	 */
	private String[] dkuAttrs = { "dkuHWPS",
			"dkuHWFan",
			"dkuHWEnvironment",
			"dkuHWDrive" };

	private static final Localizer msgs = Messages.getLocalizer();
	private static final String NO_FABRIC_NAME = "0000000000000000";
	private static final String HDS_TYPE = "hds";
	/**
	 * Texts written as the State attribute by getState for codes 1 to 5; UNKNOWN covers 0 and any
	 * other code.
	 */
	private static final String OK = "OK";
	private static final String ACUTE = "Acute Error";
	private static final String SERIOUS = "Serious Error";
	private static final String MODERATE = "Moderate Error";
	private static final String SERVICE = "Service";
	private static final String UNKNOWN = "Unknown";
	
	
	//logging
	private static final String TAG = HDS_TYPE;

	private static final String sccs_id = 
	    "@(#)HDSReportGenerator.java\t1.9 02/20/03 SMI";
	
	/**
	 * @param props out of band con. in band host con
	 */
    public HDSReportGenerator( Properties props ){
		this.props = props;
		ip = this.props.getProperty( "ip" );
		systemName = this.props.getProperty( "name" );
		serialNumber = this.props.getProperty( "serialNumber" );
		// A missing MODEL leaves model null, and xmlAttr then leaves UnitType off the System node.
		model = this.props.getProperty("MODEL") ;
	}
  	
	/**
	 * Collects oob and ib variables and
	 * creates the report as XML.
	 */
	public String generateReport( ) {
		// Re-reading serialNumber discards a value derived from the system name during an earlier
		// call, so each report derives it afresh when the property is absent.
		ip = props.getProperty("ip");
		serialNumber =  props.getProperty("serialNumber") ;
		// In band data is collected before SNMP is queried, and both results stay in the fields
		// for the builders below.
		ibData = collectInBandData();
		oobData = collectOOBData();
		DeviceClass dc = null;
		if (oobData != null) { 
				// With out-of-band data a fresh report is built even if ibData is null; in that
				// case the report has device health but no ports or disks.
				dc = createReport();
		} else {
				// Without SNMP data, the last stored report for this system is reused so that
				// health values from an earlier poll stay visible.
				dc = ReportHandler.retrieveDeviceClasses( systemName, HDS_TYPE);
				if (dc != null) {
					if (ibData != null) {
						updateReport(dc);
					}else {
						// The stored report is still returned as XML, but it is flagged as failed
						// because neither source gave new data.
						dc.setProperty("ReturnCode", "FAILURE");
					}
				} else {
			    	// With nothing stored and no in band data, a fixed failure document is
			    	// returned without building any tree.
			    	if (ibData == null) {
				    	return  "<report ReturnCode=\"FAILURE\">\n" +
				    	"<exception Reason=\"Lost Comm\">" + 
				    	"No OOB or IB data available" + "</exception>\n" +
				    	"</report>\n";
			    	} else {
				    	// No stored report exists but in band data does, so a fresh report is
				    	// built holding only ports and disks, with a System Status of Unknown.
				    	dc = createReport();
			    	}
				}
		}
		String xml = null;
		if (dc != null) {
			xml = dc.toXML();
		}
		// Clearing the fields keeps a later call from reusing this call's data if its own
		// collection fails.
		oobData = null;
		ibData = null;
		return xml;
	}

	/**
	 * Calls the Mibsnmp.getDKC/DKUProps method.
	 *  @return HashMap the combined DKC and DKU properties or null on errors
	 */
	private HashMap collectOOBData() {
		HashMap map = null;
		if (ip != null) {
			// A new SNMP client is made on every call, and the serial number is passed to both
			// property queries.
			HDS_9900_Mibsnmp mibsnmp = new HDS_9900_Mibsnmp(ip);
			map = mibsnmp.getDKCProps(serialNumber);
			HashMap nodeMap = mibsnmp.getDKUProps(serialNumber);
			// Both the DKC and DKU maps must be non-null and non-empty. Otherwise the whole
			// out-of-band result is discarded, so the caller treats the array as unreachable
			// rather than reporting only half its health.
			if ((map != null) && (nodeMap != null)) {
				if ((map.size() != 0) && (nodeMap.size() != 0)) {
				    // Merges the DKU keys into the map returned by getDKCProps; on a duplicate key
				    // the DKU value wins.
				    map.putAll(nodeMap);
				} else {
					map = null;
				    Report.error.log("Error accessing snmp on " + systemName);
				}
			} else {
				map = null;
		    	Report.error.log("Error accessing snmp on " + systemName);
			}
		} else {
	    	Report.warning.log("No IP address for " + systemName);
		}
		return map;
	}

	/**
	 * If in band name is present, it calls the 
	 * AgentStore.get devices provided by rhba agents.
	 */
	private ArrayList collectInBandData() {
		ArrayList hostDevices = null;
		// The in band target name comes from its own property, separate from the out-of-band
		// "name".
		String name = props.getProperty("name.ib");
		if (name != null) {
			AgentStore host = new AgentStore();
			Iterator rhbadevices = host.getTarget(name);
			// An empty iterator leaves hostDevices null. Callers therefore see null, never an
			// empty list, both for a missing name and for a target with no devices.
			if (rhbadevices.hasNext()) {
				hostDevices = new ArrayList();
				while (rhbadevices.hasNext()) {
					DeviceClass dc = (DeviceClass) rhbadevices.next();
					hostDevices.add(dc);
				}
				return hostDevices;
			}
		} else {
	    	Report.debug.log("In band name is null for: " + systemName);
		}
		return hostDevices;	
	}
	
	/**
	 * Builds the report: a StorEdge9900 array model with a SystemView
	 * holding the system, its out of band devices and its in band
	 * ports and volumes.
	 */
	private DeviceClass createReport(){
		// The tree is report, then model with its schema attributes, then SystemView, then one
		// System node. Every device, port and disk becomes a child of that System node, and
		// ReturnCode starts as OK.
		DeviceClass deviceClass = new DeviceClass();
		deviceClass.setClassName( "report" ); 
		deviceClass.setProperty("ReturnCode", "OK");
		DeviceClass model = deviceClass.newSubInstance();
		model.setClassName("model");
	    xmlAttr( model,"schema","CIM2.5");
	    xmlAttr (model,"view","system" );
	    xmlAttr (model,"type","array" );
	    xmlAttr( model, "prefix", "StorEdge9900" );
	    xmlAttr( model, "package", "com.sun.jade.cim.bean" );

		DeviceClass system = model.newSubInstance();
		system.setClassName( "SystemView" );
		

		// the system section should never return null, unless the parameters are
		// somehow malformed
		DeviceClass instance = system.newSubInstance();
		addSystem( instance );
		//out of band device health
		if (oobData != null) { 
			// Twelve component nodes are added in a fixed order, each reading its own oobData key
			// through setHealth. The fan, monitor and power helpers are called once with a dkc key
			// and once with a dku key, which gives separate control unit and disk unit nodes.
			DeviceClass battery = instance.newSubInstance();
			addBattery( battery );
		
			battery = instance.newSubInstance();
			addCacheSwitch( battery );
			
			battery = instance.newSubInstance();
			addCache( battery );
			
			battery = instance.newSubInstance();
			addSharedMemory( battery ); 
			
			battery = instance.newSubInstance();
			addDiskDrive( battery );

			battery = instance.newSubInstance();
			addFan( battery, "dkcHWFan" );
			
			battery = instance.newSubInstance();
			addFan( battery, "dkuHWFan" );
	
			battery = instance.newSubInstance();
			addMonitor( battery, "dkcHWEnvironment" );
	
			battery = instance.newSubInstance();
			addMonitor( battery, "dkuHWEnvironment" );
			
			battery = instance.newSubInstance();
			addPower( battery, "dkcHWPS" );
		
			battery = instance.newSubInstance();
			addPower( battery, "dkuHWPS" );
			
			battery = instance.newSubInstance();
			addProcessor( battery );
		}
		//in band ports and volumes
		if (ibData != null) { 
			// Each port node gets a nested ProtocolEndpoint, while the logical disks below are
			// added directly under the System node.
			ArrayList fpList = ReportTools.getRHBATarget(ibData,"FCPTARGET.ASSET", "PortWWN");
			for (int i=0; i < fpList.size(); i++) {
				DeviceClass fp = (DeviceClass) fpList.get(i);
				DeviceClass port = instance.newSubInstance();
				addFibrePort(port,fp);
				DeviceClass  pe = port.newSubInstance();
				addProtocolEndpoint(pe, fp);
			}
			ArrayList sdList = 
				ReportTools.getRHBATarget(ibData,"LUN.ASSET", "LUID");
			for (int i=0; i < sdList.size(); i++) {
				DeviceClass sd = (DeviceClass) sdList.get(i);
				DeviceClass disk = instance.newSubInstance();
				addLogicalDisk(disk,sd);
			}
		}
		return deviceClass;
	}

	
	/**
	 * Updates a previously stored report with the in band data:
	 * the system attributes, the fibre ports and the logical disks.
	 *
	 * @param dc the stored report
	 */
	private void updateReport(DeviceClass dc) {
		if (ibData != null) {
			//first step is to update the SystemClass
			DeviceClass update = ReportTools.findTarget(dc,
				"CreationClassName", CLASS_NAME);
			// Only name, unit type and serial number change here. The System Status and the
			// out-of-band device nodes keep the values stored from the earlier poll.
			updateSystem(update);
		
			ArrayList fpList = ReportTools.getRHBATarget(ibData,"FCPTARGET.ASSET", "PortWWN");
			for (int i=0; i < fpList.size(); i++) {
				DeviceClass fp2 = (DeviceClass) fpList.get(i);
				// Ports are matched by DeviceID, which addFibrePort sets to the PortWWN. A port
				// seen before is rewritten in place and keeps its existing endpoint, while a new
				// WWN gets a new FibrePort and ProtocolEndpoint under the System node.
				DeviceClass fp = ReportTools.findTarget(dc,"DeviceID", fp2.getProperty("PortWWN"));
				if (fp != null) {
					addFibrePort(fp,fp2);
				} else {
					DeviceClass instance = update.newSubInstance();
					addFibrePort(instance,fp2);
					//update ProtocolEndpoint
					DeviceClass pe = instance.newSubInstance();
					addProtocolEndpoint(pe,fp2);
				}
			}
			ArrayList sdList = ReportTools.getRHBATarget(ibData,"LUN.ASSET", "LUID");
			for (int i=0; i < sdList.size(); i++) {
				DeviceClass sd2 = (DeviceClass) sdList.get(i);
				// Disks are matched the same way, on the LUID that addLogicalDisk stores as
				// DeviceID.
				DeviceClass sd = ReportTools.findTarget(dc,"DeviceID", sd2.getProperty("LUID"));
				if (sd != null) {
					addLogicalDisk(sd,sd2);
				} else {
					DeviceClass instance = update.newSubInstance();
					addLogicalDisk(instance,sd2);
				}
			}
		}
	}


	
	/** 
	 * Sets the characteristics of the array system.
	 * When no serial number is known it is derived from the
	 * hexadecimal part of the system name.
	 * @param dc of system instance of DeviceClass
	 */
	private void addSystem(DeviceClass dc) {
		dc.setClassName("System");
	    xmlAttr(dc,"CreationClassName", CLASS_NAME);
	    xmlAttr(dc,"Name",systemName);
	    // System Status needs SNMP states; with only in band data it is written as Unknown.
	    if (oobData != null) {
	    	xmlAttr(dc,"Status", deriveStatus(SYSTEM));
	    } else {
	    	xmlAttr(dc, "Status", UNKNOWN);
	    }
	    xmlAttr(dc,"UnitType",model);
	    if (serialNumber != null) {
		    xmlAttr(dc,"SerialNumber",serialNumber);
	    } else {
	    	// As a fallback, the serial is the system name after its first four characters, read
	    	// as hexadecimal; for a name "abcd00FF" the text "00FF" becomes 255. A name of four
	    	// characters or fewer leaves nulls null, and Integer.valueOf then throws
	    	// NumberFormatException, as it also does for non-hex text or a value above
	    	// Integer.MAX_VALUE.
	    	String nulls = null;
	    	if (systemName.length() > 4) {
	    		nulls = systemName.substring(4); 	
	    	}
	    	try {
	    		Integer n = Integer.valueOf(nulls, 16); 
	    		// The derived serial is kept in the field, so later writers in the same call reuse
	    		// it.
	    		serialNumber = n.toString();
	    	}catch( NumberFormatException nfe ){
			}
		    // After a failed parse serialNumber stays null, and the attribute is written as an
		    // empty string rather than left out.
		    xmlStringAttr(dc,"SerialNumber",serialNumber); 	
	    }
	}

	
	/** 
	 * Updates the name, unit type and serial number of the array system.
	 * @param dc of system instance of DeviceClass
	 */
	private void updateSystem(DeviceClass dc) {
	    // Uses the same serial fallback as addSystem.
	    xmlAttr(dc,"Name",systemName);
	    xmlAttr(dc,"UnitType",model);
	    if (serialNumber != null) {
		    xmlAttr(dc,"SerialNumber",serialNumber);
	    } else {
	    	String nulls = null;
	    	if (systemName.length() > 4) {
	    		nulls = systemName.substring(4); 	
	    	}
	    	try {
	    		Integer n = Integer.valueOf(nulls, 16); 
	    		serialNumber = n.toString();
	    	}catch( NumberFormatException nfe ){
			}
		    xmlStringAttr(dc,"SerialNumber",serialNumber); 	
	    }
	}

	/**
	 * Each component helper fills the same attribute set: owning system, its own
	 * CreationClassName, Description, Name and a short DeviceID, then Status, Availability and
	 * State from the named oobData key.
	 */
	private void addBattery( DeviceClass dc ) {
		dc.setClassName("LogicalDevice");
	    xmlAttr(dc,"SystemCreationClassName", CLASS_NAME); 
	    xmlAttr(dc,"SystemName", systemName); 
		xmlAttr(dc,"CreationClassName","StorEdge9900_Battery"); 
		xmlAttr(dc,"Description","Non volatile cache batteries"); 
		xmlAttr(dc,"Name","Battery"); 
		xmlAttr(dc,"DeviceID","bat"); 
		setHealth(dc,"dkcHWBattery");
	}
	
	private void addBus( DeviceClass dc ) {
		dc.setClassName("LogicalDevice");
	    xmlAttr(dc,"SystemCreationClassName", CLASS_NAME); 
	    xmlAttr(dc,"SystemName", systemName); 
		xmlAttr(dc,"CreationClassName","StorEdge9900_Bus"); 
		xmlAttr(dc,"Description","Internal Bus"); 
		xmlAttr(dc,"Name","Bus"); 
		xmlAttr(dc,"DeviceID","bus"); 
		setHealth(dc,"dkcHWBusy");
	}

	private void addCacheSwitch( DeviceClass dc ) {
		dc.setClassName("LogicalDevice");
	    xmlAttr(dc,"SystemCreationClassName", CLASS_NAME); 
	    xmlAttr(dc,"SystemName", systemName); 
		xmlAttr(dc,"CreationClassName","StorEdge9900_CacheSwitch"); 
		xmlAttr(dc,"Description","Cache switch cards"); 
		xmlAttr(dc,"Name","CSW"); 
		xmlAttr(dc,"DeviceID","csw"); 
		setHealth(dc,"dkcHWCSW");
	}

	private void addCache( DeviceClass dc ) {
		dc.setClassName("LogicalDevice");
	    xmlAttr(dc,"SystemCreationClassName", CLASS_NAME); 
	    xmlAttr(dc,"SystemName", systemName); 
		xmlAttr(dc,"CreationClassName","StorEdge9900_Cache"); 
		xmlAttr(dc,"Description","Cache memory cards"); 
		xmlAttr(dc,"Name","Cache cards"); 
		xmlAttr(dc,"DeviceID","cache"); 
		setHealth(dc,"dkcHWCache");
	}

	private void addSharedMemory( DeviceClass dc ) {
		dc.setClassName("LogicalDevice");
	    xmlAttr(dc,"SystemCreationClassName", CLASS_NAME); 
	    xmlAttr(dc,"SystemName", systemName); 
		xmlAttr(dc,"CreationClassName","StorEdge9900_SharedMemory"); 
		xmlAttr(dc,"Description","Shared Memory"); 
		xmlAttr(dc,"Name","Shared Memory"); 
		xmlAttr(dc,"DeviceID","smem");
		setHealth(dc,"dkcHWSM"); 
	}
	
	private void addDiskDrive( DeviceClass dc ) {
		dc.setClassName("LogicalDevice");
	    xmlAttr(dc,"SystemCreationClassName", CLASS_NAME); 
	    xmlAttr(dc,"SystemName", systemName); 
		xmlAttr(dc,"CreationClassName","StorEdge9900_DiskDrive"); 
		xmlAttr(dc,"Description","Disk Drives"); 
		xmlAttr(dc,"Name","Disk Drives"); 
		xmlAttr(dc,"DeviceID","disk");
		setHealth(dc,"dkuHWDrive"); 
	}
	
	/**
	 * Only the key prefix is tested: a key starting with "dkc" gives DeviceID "dkcf" and any other
	 * key gives "dkuf", so the two fan nodes stay distinct.
	 */
	private void addFan( DeviceClass dc, String prop ) {
		dc.setClassName("LogicalDevice");
	    xmlAttr(dc,"SystemCreationClassName", CLASS_NAME); 
	    xmlAttr(dc,"SystemName", systemName); 
		xmlAttr(dc,"CreationClassName","StorEdge9900_Fan"); 
		xmlAttr(dc,"Description","Fan Assembly"); 
		xmlAttr(dc,"Name","Fan"); 
		if (prop.startsWith("dkc")) {
			xmlAttr(dc,"DeviceID","dkcf");
		} else {
			xmlAttr(dc,"DeviceID","dkuf");
		}
		setHealth(dc,prop);
	}

	/**
	 * As in addFan, the "dkc" prefix selects the control unit description and DeviceID, and any
	 * other key selects the disk unit ones.
	 */
	private void addMonitor( DeviceClass dc, String prop ) {
		dc.setClassName("LogicalDevice");
	    xmlAttr(dc,"SystemCreationClassName", CLASS_NAME); 
	    xmlAttr(dc,"SystemName", systemName); 
		xmlAttr(dc,"CreationClassName","StorEdge9900_Monitor"); 
		xmlAttr(dc,"Name","Monitor"); 
		if (prop.startsWith("dkc")) {
			xmlAttr(dc,"Description","Control Unit Environmental Monitor");
			xmlAttr(dc,"DeviceID","dkcm"); 
		} else {
			xmlAttr(dc,"Description","Disk Unit Environmental Monitor");
			xmlAttr(dc,"DeviceID","dkum");
		}
		setHealth(dc,prop);		
	}
	
	private void addPower(DeviceClass dc, String prop) {
		dc.setClassName("LogicalDevice");
	    xmlAttr(dc,"SystemCreationClassName", CLASS_NAME); 
	    xmlAttr(dc,"SystemName", systemName); 
		xmlAttr(dc,"CreationClassName","StorEdge9900_Power"); 
		xmlAttr(dc,"Name","Power Supply");
		if (prop.startsWith("dkc")) {
			xmlAttr(dc,"Description","Control Unit Power Supplies");  
			xmlAttr(dc,"DeviceID","dkcp");
		} else {
			xmlAttr(dc,"Description","Disk Unit Power Supplies");  
			xmlAttr(dc,"DeviceID","dkup");
		}
		setHealth(dc,prop);
	}
	private void addProcessor(DeviceClass dc) {
		dc.setClassName("LogicalDevice");
	    xmlAttr(dc,"SystemCreationClassName", CLASS_NAME); 
	    xmlAttr(dc,"SystemName", systemName); 
		xmlAttr(dc,"CreationClassName","StorEdge9900_Processor"); 
		xmlAttr(dc,"Description","Control Processor"); 
		xmlAttr(dc,"Name","Control Processors"); 
		xmlAttr(dc,"DeviceID","dkccp");
		setHealth(dc,"dkcHWProcessor");
	}
	
	/**
	 * hba is one in band FCP target entry. Its PortWWN becomes the DeviceID that updateReport
	 * later matches on, and its PortFcID becomes the Name.
	 */
	private void addFibrePort(DeviceClass dc,DeviceClass hba) {
		dc.setClassName("FibrePort");
		xmlAttr(dc,"SystemCreationClassName", CLASS_NAME); 
		xmlAttr(dc,"SystemName", systemName);
		xmlAttr(dc,"CreationClassName","StorEdge9900_FibrePort"); 
		xmlAttr(dc,"Description","Fibre channel port");
		String portfcId = hba.getProperty("PortFcID");
		String portWWN = hba.getProperty("PortWWN");
		String portState = hba.getProperty("PortState");
		String portType = hba.getProperty("PortType");
		String portSpeed = hba.getProperty("PortSpeed");
		String portSupportedSpeed = hba.getProperty("PortSupportedSpeed");
		xmlAttr(dc,"Name", portfcId);
		xmlAttr(dc,"DeviceID",portWWN);
		// The raw PortState feeds both Status and State through two different RHBAConverter
		// mappings; a converted value of null is left unset by xmlAttr.
		xmlAttr(dc,"Status", RHBAConverter.derivePortStatus(portState));
		xmlAttr(dc,"State", RHBAConverter.derivePortState(portState));
		xmlAttr(dc,"CurrentPortType", RHBAConverter.derivePortType(portType));
		xmlAttr(dc,"Speed",RHBAConverter.derivePortSpeed(portSpeed));
		xmlAttr(dc,"MaxSpeed",RHBAConverter.derivePortSpeed(portSupportedSpeed));
	}

	/* 
	 * Adds the port's WWN endpoint; when the port has no fabric name
	 * a nested endpoint for the parent's port WWN is added as well.
	 */
	private void addProtocolEndpoint(DeviceClass pe, DeviceClass hba) {
		String portWWN = hba.getProperty("PortWWN");
		pe.setClassName("ProtocolEndpoint");
		xmlAttr(pe,"Name", portWWN);
		xmlAttr(pe,"NameFormat", "WWN");
		xmlAttr(pe,"ProtocolType", "Fibre Channel");
		// When FabricName equals NO_FABRIC_NAME and the entry has a parent, a second endpoint
		// nested under the first carries the parent's "portWWN" property. An entry without a
		// parent gets only the one endpoint.
		if (NO_FABRIC_NAME.equals(hba.getProperty("FabricName"))) {
			DeviceClass up = hba.getParent();
			if (up != null) {
				//this must be a target
				DeviceClass downpe = pe.newSubInstance();
				downpe.setClassName("ProtocolEndpoint");
				xmlAttr(downpe,"Name",up.getProperty("portWWN"));
				xmlAttr(downpe,"NameFormat", "WWN");
				xmlAttr(downpe,"ProtocolType", "Fibre Channel");
			}
		}
	}
	
	/**
	 * hba is an in band LUN entry and hba2 is the report node being written. FcpLunId becomes Name
	 * and LUID becomes the DeviceID that updateReport matches on.
	 */
	private void addLogicalDisk(DeviceClass hba2,DeviceClass hba) {
		hba2.setClassName("LogicalDisk");
		xmlAttr(hba2,"SystemCreationClassName", CLASS_NAME); 
		xmlAttr(hba2,"SystemName", systemName); 
		xmlAttr(hba2,"CreationClassName","StorEdge9900_LogicalDisk"); 
		xmlAttr(hba2,"Description","A volume as presented to a host.");
		String lun = hba.getProperty("FcpLunId");
		String luid = hba.getProperty("LUID");
		String blocksize = hba.getProperty("BlockSize");
		String blocks = hba.getProperty("NumBlocks");
		xmlAttr(hba2,"Name",lun);
		xmlAttr(hba2,"DeviceID",luid);
		xmlAttr(hba2,"NumberOfBlocks",blocks);
		xmlAttr(hba2,"BlockSize",blocksize);
		// Status is always Unknown because no health value is read for volumes.
		xmlAttr(hba2,"Status", UNKNOWN);
	}

	/**
	 * A raw value "4" gives Status "Degraded", Availability "4" and State "Moderate Error". A
	 * missing or non-numeric value gives "Unknown", "2" and "Unknown".
	 */
	private void setHealth( DeviceClass dc, String prop ) {
		int state = parseState(prop);
		xmlAttr(dc,"Status", convertToCIMStatus(state));
		xmlAttr(dc,"Availability", convertToCIMAvailability(state));
		xmlAttr(dc, "State", getState(state));	
	}
	
	private String getState(int i) {
		String state = UNKNOWN;
		// There is no default case, so any code outside 0 to 5 keeps UNKNOWN.
		switch (i) {
			case 0:
				state = UNKNOWN; 
				break;
			case 1:
				state = OK;
				break;
			case 2:
				state = ACUTE;
				break;
			case 3:	
				state = SERIOUS;
				break;
			case 4:
				state = MODERATE;
				break;
			case 5:
				state = SERVICE;
		}
		return state;	
	}

	/**
	 * String form used by the unit test; it looks up the key in oobData and names its state.
	 */
	private String getState(String prop) {
		String state = UNKNOWN;
		return getState(parseState(prop));	
	}
	
	private int parseState ( String prop ) {
		int state = 0;
		// Precondition: oobData is non-null, and callers reach this only when SNMP data exists. A
		// missing key gives null, and Integer.parseInt(null) throws NumberFormatException, so
		// missing, empty and non-integer values such as "fan" or "1.5" all become 0.
		String answer = (String) oobData.get(prop);
		try {
			state = Integer.parseInt( answer );
		} catch( NumberFormatException nfe ){
		}
		return state;
	}
	
	
	/**
	 * Names the folded state of a unit or of the whole system. These names differ from
	 * convertToCIMStatus: here code 2 becomes "NonRecover" and 3 becomes "Error", whereas that
	 * method maps both to "Error".
	 */
	private String deriveStatus(int power) {
		String s = UNKNOWN;
		int temp = 0;
		switch (power) {
			case SYSTEM:
				temp = deriveSystemStatus();
				break;
			case CONTROL_UNIT: 
			case DISK_UNIT:
				temp = deriveUnitStatus(power);
				break;
			default:
		}
		switch (temp) {
			case 0:
				s = UNKNOWN;
				break;
			case 1:
				s = OK;
				break;
			case 2:
				s = "NonRecover";
				break;
			case 3:
				s = "Error";
				break;
			case 4:
				s = "Degraded";
				break;
			case 5:
				s = "Service";
		}
		return s;
	}
	
	/**
	 * Example: a control unit at 2 and a disk unit at 1 give worstCase(2, 1) = 2, so the system
	 * reads "NonRecover".
	 */
	private int deriveSystemStatus() {
		int state  = 0;
		//first get status of Control Unit
		int dkcStatus = deriveUnitStatus(CONTROL_UNIT);
		//Get disk status
		int dkuStatus = deriveUnitStatus(DISK_UNIT);
		//Dasd worstcase
		state = worstCase(dkcStatus,dkuStatus);
		return state;
	}

	private int deriveUnitStatus(int unit) {
		int status = 0;
		int seed = 0;
		String[] target = null; 
		if (unit == CONTROL_UNIT) {
			target = dkcAttrs;
		} else if (unit == DISK_UNIT) {
			target = dkuAttrs;
		} else {
			return status;
		}
		// Starting from 0, each key's state is folded in array order. With the test data, the
		// control unit keys give 2, 3, 4, 5, 0, 0, 0 and fold to 2, while the disk unit keys give
		// 0, 1, 1, 0 and fold to 1.
		for (int i=0; i < target.length; i++) {
			status = worstCase(status,parseState(target[i]));	
		}
		return status;
	}

	/**
	 * Combines two states: unknown (0) yields to anything, OK (1) yields
	 * to any error, and among errors the lower number is the worse one.
	 */
	private int worstCase (int best, int frank) { 
		// Trace: worstCase(5, 2) yields 2 because 2 > 1 and 2 < 5. worstCase(3, 1) keeps 3, since
		// OK never replaces an error, and worstCase(1, 0) keeps 1, since 0 only wins against 0. A
		// code above 5 counts as an error milder than any of 2 to 5.
		int current = best;
		if (current == 0) {
			current = frank;
		} else if (current == 1 && frank > 1) {
			current = frank;
		} else if (frank > 1  && frank < current) {
			current = frank;
		}
		return current;
	}

	/**
	 * A null name or value sets no property, so absent source data leaves the attribute out
	 * instead of storing a null.
	 */
	private void xmlAttr(DeviceClass dc, String name, String value) {
		if (name == null || value == null) {
			return;
		}
		dc.setProperty(name, value);
	}
	/**
	 * Used where the attribute must appear even without a value; null becomes an empty string.
	 */
	private void xmlStringAttr(DeviceClass dc, String name, String value) {
		if (value == null) {
			value = "";
		}
		xmlAttr(dc, name, value);
	}

	/**
	 * This determines the CIM standard operational status of this jade device
	 *
	 * @return status string representing operational status value
	 */
	protected String convertToCIMStatus(int state) {
			
		// Acute and serious errors both become "Error", and codes outside 0 to 5 stay Unknown.
		String retVal = UNKNOWN;
		switch (state) {
			case 0:
				retVal = UNKNOWN;
				break;
			case 1:
				retVal = OK;
				break;
			case 2: //Acute Error
				retVal = "Error";
				break;
			case 3: //Serious Error 
				retVal = "Error";
				break;
			case 4: //Moderate Error
				retVal = "Degraded";
				break;
			case 5: //Service
				retVal = "Service";
				break;					
		}
		return retVal;
	}
	/**
	 * This determines the CIM standard availability of this jade device
	 *
	 * @return availability string representing availability status value
	 */
	protected String convertToCIMAvailability(int state) {
		// Unknown and out-of-range codes keep 2, OK gives 3, and every error code from 2 to 5
		// gives 4; the result is returned as a decimal string.
		int retVal = 2;
		switch (state) {
			case 0: //unknown
				break;
			case 1: //OK
				retVal = 3;	
				break;
			case 2: //Acute Error
			case 3: //Serious Error 
			case 4: //Moderate Error
			case 5: //Service
				retVal = 4;
				break;					
		}
		return Integer.toString(retVal);
	}

    /**
     *  Test driver.
     */
	public static void main( String [] args ){
		// Only ip and serialNumber are set, so with no "name.ib" in band collection returns null
		// and no ports or disks appear.
		Properties props = new Properties();
		if ( args.length > 1 ) {
			props.setProperty("ip", args[0]);
			props.setProperty("serialNumber", args[1]);
			HDSReportGenerator hds = new HDSReportGenerator( props );
			String report = hds.generateReport( ); 
			System.out.println( report );
		} else {
			System.out.println("Usage: HDSReportGenerator <ip address> <serial number>" );
		}
	}
	
	/**
	 * Exercises the state logic without SNMP by assigning oobData directly; the nested class can
	 * reach the outer instance's private fields and methods.
	 */
	public static class Test extends UnitTest {
		
        public void test() {
        	Properties props = new Properties();
    		props.setProperty("ip", "localhost");
            HDSReportGenerator gen = new HDSReportGenerator(props);
            // The values cover every code from 0 to 5 plus non-numeric, decimal and empty strings,
            // and dkuHWDrive is left out to test a missing key.
            gen.oobData = new HashMap();
            gen.oobData.put("dkcHWProcessor", "1");
            gen.oobData.put("dkcHWCSW", "2");
            gen.oobData.put("dkcHWCache", "3");
            gen.oobData.put("dkcHWSM", "4");
            gen.oobData.put("dkcHWPS", "5");
            gen.oobData.put("dkcHWBattery", "0");
            gen.oobData.put("dkcHWFan", "fan");
            gen.oobData.put("dkcHWEnvironment", "1.5");
            gen.oobData.put("dkuHWPS", "");
            gen.oobData.put("dkuHWFan", "1");
            gen.oobData.put("dkuHWEnvironment", "1");
            
            assertEquals(OK, gen.getState("dkcHWProcessor"));
            assertEquals(ACUTE, gen.getState("dkcHWCSW"));
            assertEquals(SERIOUS, gen.getState("dkcHWCache"));
            assertEquals(MODERATE, gen.getState("dkcHWSM"));
            assertEquals(SERVICE, gen.getState("dkcHWPS"));
            assertEquals(UNKNOWN, gen.getState("dkcHWBattery"));
            assertEquals(UNKNOWN, gen.getState("dkcHWFan"));
            assertEquals(UNKNOWN, gen.getState("dkcHWEnvironment"));
            assertEquals(UNKNOWN, gen.getState("dkuHWPS"));
            assertEquals(OK, gen.getState("dkuHWFan"));
            assertEquals(OK, gen.getState("dkuHWEnvironment"));
            assertEquals(UNKNOWN, gen.getState("dkuHWDrive"));
            
            assertCondition(0 == gen.worstCase(0,0));
            assertCondition(1 == gen.worstCase(0,1));
            assertCondition(1 == gen.worstCase(1,0));
            assertCondition(3 == gen.worstCase(1,3));
            assertCondition(3 == gen.worstCase(3,1));
            assertCondition(2 == gen.worstCase(2,5));
            assertCondition(2 == gen.worstCase(5,2));
            assertCondition(4 == gen.worstCase(0,4));
            assertCondition(4 == gen.worstCase(4,0));
            
            // The control unit folds to 2 and the disk unit to 1; their worst case, 2, is reported
            // by deriveStatus as "NonRecover".
            assertCondition(2 == gen.deriveUnitStatus(CONTROL_UNIT));
            assertCondition(1 == gen.deriveUnitStatus(DISK_UNIT));
            assertCondition(2 == gen.deriveSystemStatus());
            assertCondition("NonRecover".equals(gen.deriveStatus(SYSTEM)));
            assertCondition("2".equals(gen.convertToCIMAvailability(0)));
            assertCondition("3".equals(gen.convertToCIMAvailability(1)));
            assertCondition("4".equals(gen.convertToCIMAvailability(2)));
            assertCondition("4".equals(gen.convertToCIMAvailability(3)));
            assertCondition("4".equals(gen.convertToCIMAvailability(4)));
            assertCondition("4".equals(gen.convertToCIMAvailability(5)));
            
        }
    }
}
