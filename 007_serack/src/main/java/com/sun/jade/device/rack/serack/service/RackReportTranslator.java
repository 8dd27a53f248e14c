package com.sun.jade.device.rack.serack.service;

import com.sun.jade.device.rack.serack.io.SERackTokenList;
import com.sun.jade.device.util.DeviceClass;
import com.sun.jade.util.log.Report;
import com.sun.jade.device.protocol.agent.HTTPConnection;
import com.sun.jade.device.protocol.agent.HTTPException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Builds the XML instrumentation report for one rack. It fetches the raw report over HTTP into the
 * inherited rack token list, then turns it into a tree of DeviceClass nodes rooted at "report".
 */
public class RackReportTranslator extends RackTranslator {

    private String hostIP;
    private int port;
    private int alternatePort;
    private int secondAltPort;
    private String deviceKey;
	private String model;

    private static int DEFAULT_PORT = 7654; 
    private static int SECURE_PORT =  7443;
    private static int SECURE_PORT_1 =  6789;

    public static final String sccs_id = "@(#)RackReportTranslator.java\t1.0 05/09/02 SMI";

    /**
     * Uses DEFAULT_PORT as the primary port, then SECURE_PORT and then SECURE_PORT_1 as fallbacks.
     */
    public RackReportTranslator( String namespace, String hostIP,
	    String deviceKey ) {
	super( namespace );
	this.hostIP = hostIP;
	port = DEFAULT_PORT;
	alternatePort = SECURE_PORT;
	secondAltPort = SECURE_PORT_1;
	this.deviceKey = deviceKey;
    }

     public RackReportTranslator( String namespace, String hostIP,
	    int port, String deviceKey ) {
	super( namespace );
	this.hostIP = hostIP;
	this.port = port;
	this.deviceKey = deviceKey;

	// The two fallbacks are always the two known ports other than the primary. For an unlisted
	// primary such as 8000, the fallbacks are 7443 and then 6789.
	if (port == SECURE_PORT) {
	    this.alternatePort = SECURE_PORT_1;
	    this.secondAltPort = DEFAULT_PORT;
	} else if (port == SECURE_PORT_1) {
	    this.alternatePort = SECURE_PORT;
	    this.secondAltPort = DEFAULT_PORT;
	} else {
	    this.alternatePort = SECURE_PORT;
	    this.secondAltPort = SECURE_PORT_1;
	}
    }

    /**
     * Collect the instrumentation data from the storage server, trying the
     * primary port first and then the alternate ports.
     * @return String, a return code indicating the success or failure of
     * this operation.
     */

    private String collectData()
    {
	// A port is tried only if every earlier one failed, so the first port that yields a parsed
	// report ends the sequence.
	String retVal = requestReport(port);
	if (retVal == "FAILURE") {
	    retVal = requestReport(alternatePort);
	}

	if (retVal == "FAILURE") {
	    retVal = requestReport(secondAltPort);
	}

	return retVal;
    }

    /**
     * Fetches the report for deviceKey from one port and returns "OK" or "FAILURE". HTTP and IO
     * errors are logged and reported as FAILURE rather than thrown.
     */
    private String requestReport(int reportPort) {
	String retVal = "FAILURE";
	try {
	    HTTPConnection httpCon = new HTTPConnection(hostIP,
			    reportPort);

	    String requestString = HTTPConnection.DATA_REQUEST + deviceKey;
	    String report = httpCon.get(requestString);
	    // rack is replaced only after a successful get, so a failed attempt leaves any earlier
	    // token list in place.
	    rack = new SERackTokenList(report);
	    retVal = "OK";
	} catch (HTTPException e) {
	    Report.warning.log("HTTP error getting inst report for " + deviceKey
							+ " on port " + reportPort
							+ " : " +  e.toString());
	} catch (IOException e) {
	    Report.warning.log("IO error getting inst report: " + e.toString());
	}

	return retVal;
    }

    /**
     * Create a rack report from the tokenized raw data.
     * @return String, an xml formatted instrumentation report.
     */
    public String createReport() {
	DeviceClass dc2;
	DeviceClass dc3;

	// Collect the data first, and abort if we can't get it.
	String reportData = collectData();

	// When all three ports fail, a fixed failure report is returned before rack is read at all.
	if (reportData.equals("FAILURE")) {
	        return "<report ReturnCode=\"FAILURE\">\n<exception Reason=\"Lost Comm\"/></report>\n";
	}
	
	DeviceClass dc1 = new DeviceClass();
	dc1.setClassName( "report" );
	dc1.setProperty( "ReturnCode", "OK" );

	DeviceClass sub_dc1 = dc1.newSubInstance();
	sub_dc1.setClassName ("model");
	sub_dc1.setProperty( "schema", "CIM2.5");
	sub_dc1.setProperty( "view", "system" );
	sub_dc1.setProperty( "type", "rack" );
	sub_dc1.setProperty( "prefix", "StorEdgeRack" );
	  sub_dc1.setProperty ("package", "com.sun.jade.cim.bean");

	dc2 = sub_dc1.newSubInstance();
	dc2.setClassName( "SystemView" );

	// dc3 is the admin domain under SystemView. Ports, LUNs, volumes, slices, FRUs and the rack
	// all hang beneath it, while package-in-slot associations attach to dc2.
	dc3 = dc2.newSubInstance();

	// This code creates
	// <report ReturnCode="OK"><model schema="CIM2.5" view="system" type="rack" prefix="StorEdgeRack" package="com.sun.jade.cim.bean"><SystemView><StorEdgeRackAdminDomain ...>
	updateAdminDomain(dc3);

	// iterate model-specific content
	model = rack.getStringValue( "info", "model");
	
	// Fibre ports, FRUs and slots are indexed from 0 below, but LUNs, volumes and slices from 1.
	int totalPorts = getCount("portTotal");

	int totalLuns = getCount("lunTotal");
	int totalSlices = getCount("sliceTotal");

	int totalFRUs = getCount("fruTotal");
	int totalSlots = getCount("slotTotal");

  
    //================================
	// Iterate fibre ports and protocol end points
	// <StorEdgeRackFibrePort ...><StorEdgeRackProtocolEndPoint ...>
	for (int i=0; i<totalPorts; i++) {
	    // Each fibre port gets a protocol endpoint child that uses the same index.
	    DeviceClass fp = dc3.newSubInstance();
	    updateFibrePort(fp, i);
	    // Hanging off each FibreChannelPort is the ProtocolEndpoint
	    DeviceClass pep = fp.newSubInstance();
	    updateProtocolEndpoint(pep, i);
	}

 // ================================

    //==================================
	// Iterate logical disk instances 
	if ("6910".equalsIgnoreCase(model) || "6960".equalsIgnoreCase(model)) {
		// For 6910 and 6960 models, create StorageVolumes for the
		// multipath driver LUNs and LogicalDisks for all other LUNs
		for (int i=1; i<=totalLuns; i++) {
			// This branch runs only for 6910 and 6960, matched without regard to case. There, the
			// LUN type decides between a volume and a logical disk.
			String lunType = rack.getStringValue("lun." + i, "lunType");
			if ( "MULTIPATH DRV".equalsIgnoreCase(lunType) ) {
				DeviceClass lunDC = dc3.newSubInstance();
				updateVolume(lunDC, i);
			} else {
				DeviceClass lunDC = dc3.newSubInstance();
				updateLogicalDisk(lunDC, i, "lun");
			}
		}
	} else {
		// For all other models, create StorageVolumes for all LUNs
		for (int i=1; i<=totalLuns; i++) {
				DeviceClass lunDC = dc3.newSubInstance();
				updateVolume(lunDC, i);
		}
		
	}

	// This match is case-sensitive, unlike the 6910/6960 check above. A 6920 reports volumes and
	// never slices.
	if ("6920".equals(model)) {
		int totalVolumes = getCount("volTotal");
		for (int i=1; i<=totalVolumes; i++) {
			DeviceClass vsDC = dc3.newSubInstance();
			updateLogicalDisk(vsDC, i, "volume");
		}
	} else {
		// Else if it's not a 6920, iterate slices
		for (int i=1; i<=totalSlices; i++) {
			DeviceClass vsDC = dc3.newSubInstance();
			updateLogicalDisk(vsDC, i, "slice");
		}
	}

	// We need a hashmap of the packageInSlotAssociations that we'll create later
	// in order to support the manufacturing packages.
	Map packageInSlotMap = new HashMap();

	// Add sub-components
	for (int i=0; i<totalFRUs; i++) {
	    DeviceClass fruDC;
	    String fruType = rack.getStringValue("fru." + i, "fruType");

	    // FRUs without a type are skipped, and so are types that match no branch, through the
	    // final continue. So fruDC is always set once the chain is passed.
	    if (fruType==null) continue;

	    // <StorEdgeRackServiceProcessor ...>
	    if ("sp".equals(fruType)) {
		fruDC = dc3.newSubInstance();
		updateServiceProcessor(fruDC, fruType, i);
	    } else if ("ve".equals(fruType)) {
		fruDC = dc3.newSubInstance();
		updateVirtualizationEngine(fruDC, fruType, i);
	    } else if ("powerUnit".equals(fruType)) {
		fruDC = dc3.newSubInstance();
		updatePowerSupply(fruDC, fruType, i);
	    } else if ("diskDrive".equals(fruType)) {
		fruDC = dc3.newSubInstance();
		updateDiskDrive(fruDC, fruType, i);
	    } else if ("loopCard".equals(fruType)) {
		fruDC = dc3.newSubInstance();
		updateLoopController(fruDC, fruType, i);
	     } else if ("controllerCard".equals(fruType)) {
			fruDC = dc3.newSubInstance();
		  updateSCSIController(fruDC, fruType, i);
	    } else if ("midplane".equals(fruType)) {
		fruDC = dc3.newSubInstance();
		updateMidplaneDevice(fruDC, fruType, i);
	    }else if ("switch".equals(fruType)) {
		fruDC = dc3.newSubInstance();
		updateSwitch(fruDC, fruType, i);
	    } else if (fruType.startsWith("SRC")) {
		fruDC = dc3.newSubInstance();
		updateStorageResourceController(fruDC, fruType, i);
	    } else if (fruType.startsWith("SFC")) {
		fruDC = dc3.newSubInstance();
		updateSwitchFabricController(fruDC, fruType, i);
	    } else if (fruType.startsWith("SIO")) {
		fruDC = dc3.newSubInstance();
		updateStorageIOController(fruDC, fruType, i);
	    } else if (fruType.startsWith("MIC")) {
		fruDC = dc3.newSubInstance();
		updateManagementInterfaceController(fruDC, fruType, i);
	    } else if (fruType.startsWith("psu")) {
		fruDC = dc3.newSubInstance();
		updatePowerSupply(fruDC, fruType, i);
	    } else continue;
	    
	    // Now that we have the StorEdgeRackXxxYyy object, we can use it as
	    // the parent for the physical package, which in turn is the parent
	    // of the FRU and Location components
	    // <StorEdgeRackPhysicalPackage ...>
	    DeviceClass physicalPkgDC = fruDC.newSubInstance();
	    // This is the only call given packageInSlotMap. The map is read only after every FRU has
	    // been processed.
	    updatePhysicalPackage( physicalPkgDC, fruType, i, packageInSlotMap );

	    // <StorEdgeRackFRU...>
	    DeviceClass pifruDC = physicalPkgDC.newSubInstance();
	    updateFRU( pifruDC, fruType, i );

	    // <StorEdgeRackLocation...>
	    DeviceClass locationDC = physicalPkgDC.newSubInstance();
	    updateLocation( locationDC, fruType, i);
	}

	// placeholder for rack containment in SystemView
	DeviceClass rackDC = dc3.newSubInstance();
	
	
	// Slots are children of the rack node, not of the admin domain.
	updateRack( rackDC );

	// Add sub-components to the rack
	for (int i=0; i<totalSlots; i++) {
	    // <StorEdgeRackSlot...>
		DeviceClass slotDC = rackDC.newSubInstance();
		updateSlot( slotDC, i );
	}

    // add package-in-slot associations
    // <StorEdgeRackPackageInSlot...>
	Iterator iterator = packageInSlotMap.entrySet().iterator();
	while (iterator.hasNext()) {
		Map.Entry mapEntry = (Map.Entry) iterator.next();
		DeviceClass pinsDC = dc2.newSubInstance();
		// The map value is passed first and the key second. Associations come out in HashMap
		// order, which is not stable between runs.
		addPackageInSlotAssociation( pinsDC, (String) mapEntry.getValue(), (String) mapEntry.getKey() );
    } 

    reportData = null;

	return dc1.toXML();
    }

    /*
     * For testing only
     */
    public static void main(String args[]) throws Exception {
      // The IP is used as both namespace and host, with 7654 as the primary port.
      if (args.length > 0) {
	    String ip = args[0];
	    RackReportTranslator re = new RackReportTranslator(ip, ip,
		7654, "se:6910.8311c56f");
	    String report = re.createReport();
	    System.out.println(report);
	} else {
	    System.out.println("Usage: RackReportTranslator <ip>");
	}
    }

}
