/*
 * Builds a CIM-style XML report for one generic array from the data an AgentStore holds under the
 * array's in-band name. generateReport fills a DeviceClass tree under a UnitaryComputerSystem
 * root. Each child of the first matching local target becomes a FibrePort with a PhysicalElement
 * and a chain of endpoints, and each child of those becomes a StorageExtent. ReportClass then
 * turns the tree into XML. setProperty copies optional values, and the nested Test runs a report
 * against a store built with the argument ".".
 */
package com.sun.jade.device.array.generic;

import com.sun.jade.device.util.DeviceClass;
import com.sun.jade.device.util.ReportClass;
import com.sun.jade.logic.wbem.ReportGenerator;
import com.sun.jade.util.unittest.UnitTest;
import com.sun.netstorage.mgmt.esm.logic.device.protocol.raclient.AgentStore;

import java.util.Iterator;

/**
 * A simple report writer.
 */
public class GenericReport implements ReportGenerator {

    public static String CLASS_NAME = "CIM_UnitaryComputerSystem";
    public static String LOCAL_FABRIC = "0000000000000000";

    private String name;
    private String ibname;
    /**
     * Created lazily on the first report when not already set; Test assigns it beforehand so its
     * own store is used.
     */
    private AgentStore as;

    public GenericReport(String name, String ibname) {
	this.name = name;
	this.ibname = ibname;
    }

    /** Report generation code */
    public String generateReport() {
	DeviceClass root = new DeviceClass("UnitaryComputerSystem");
	root.setProperty("Name", name);
	root.setProperty("CreationClassName", CLASS_NAME);
	root.setProperty("Dedicated", "3");
	root.setProperty("Status", "OK");
	if (as == null) { as = new AgentStore(); }
	// This is keyed by the in-band name, so we can get it directly
	Iterator localTargetIterator = as.getTarget(ibname);
	if (localTargetIterator != null &&
	    localTargetIterator.hasNext()) {

	    DeviceClass localTarget =
		(DeviceClass)localTargetIterator.next();

	    // WWN of this device
	    String wwn =
		localTarget.getProperty("portWWN");

	    // Find the targets for this localTarget
	    Iterator fcpDeviceIterator =
		localTarget.getChildren();
	    if (fcpDeviceIterator != null) {
		// Walk through the targets
		while (fcpDeviceIterator.hasNext()) {
		    DeviceClass fcpDevice =
			(DeviceClass)fcpDeviceIterator.next();
		    DeviceClass sub = root.newSubInstance("FibrePort");
		    // Set system name (if possible).
		    sub.setProperty("SystemName", name);
		    sub.setProperty("SystemCreationClassName", CLASS_NAME);
		    // PortState 2 gives Availability 3, and any other or missing state gives 8, the codes
		    // RHBAConverter.derivePortAvailability returns for inputs 2 and 3.
		    if ("2".equals(
			fcpDevice.getProperty("PortState"))) {
			sub.setProperty("Availability", "3");
		    } else {
			sub.setProperty("Availability", "8");
		    }
		    setProperty(sub, "DeviceId", fcpDevice, "PortFcID");
		    setProperty(sub, "Name", fcpDevice, "PortWWN");
		    setProperty(sub, "Caption", fcpDevice, "OSDeviceName");
		    // Physical Element under the port.
		    DeviceClass phys = sub.newSubInstance("PhysicalElement");
		    setProperty(phys, "Manufacture", fcpDevice, "VendorId");
		    setProperty(phys, "Model", fcpDevice, "ProductId");
		    setProperty(phys, "Version", fcpDevice, "ProductRevision");
		    setProperty(phys, "Tag", fcpDevice, "PortWWN");

		    DeviceClass protocol = sub.newSubInstance("ProtocolEndpoint");
		    protocol.setProperty("ProtocolType", "Fibre Channel");
		    setProperty(protocol, "Name", fcpDevice, "PortWWN");

		    String fabricName = fcpDevice.getProperty("FabricName");
		    // A null, empty or LOCAL_FABRIC fabric name gets a second ProtocolEndpoint named with
		    // the local target's WWN; any other value becomes a LogicalNetwork named after the
		    // fabric. Reassigning protocol makes either new node a child of the first endpoint.
		    if (fabricName == null || "".equals(fabricName) ||
			LOCAL_FABRIC.equals(fabricName)) {
			protocol = protocol.newSubInstance("ProtocolEndpoint");
			protocol.setProperty("ProtocolType", "Fibre Channel");
			protocol.setProperty("Name", wwn);
		    } else {
			protocol = protocol.newSubInstance("LogicalNetwork");
			protocol.setProperty("Name", fabricName);
                        protocol.setProperty("NetworkType", "Fibre Channel");
		    }

		    Iterator fcpTargetIterator =
			fcpDevice.getChildren();
		    // A port with no children still keeps its FibrePort subtree; only the extent loop is
		    // skipped.
		    if (fcpTargetIterator == null) {
			continue;
		    }
		    // Walk through the targets
		    while (fcpTargetIterator.hasNext()) {
			DeviceClass fcpTarget =
			    (DeviceClass)fcpTargetIterator.next();
			// Extents attach to the root, not to the FibrePort they were found under, so the tree
			// does not record which port they came from.
			DeviceClass ext = root.newSubInstance("StorageExtent");
			// Set system name (if possible).
			ext.setProperty("SystemName", name);
			ext.setProperty("SystemCreationClassName",
					CLASS_NAME);
			ext.setProperty("DataOrganization", "2");
			setProperty(ext, "DeviceId", fcpTarget, "LUID");
			setProperty(ext, "BlockSize",fcpTarget, "BlockSize");
			setProperty(ext, "NumberOfBlocks", fcpTarget,
				    "NumBlocks");
			setProperty(ext, "Name", fcpTarget, "FcpLunId");
		    }
		}
	    }
	}
	
	ReportClass rc = new ReportClass(root, "array");
	return rc.toXML();
    }

    /**
     * A missing source value leaves the target property unset instead of failing; an empty string
     * is still copied.
     */
    private static void setProperty(DeviceClass target, String prop,
				    DeviceClass source, String srcProp) {
	String tmp = source.getProperty(srcProp);
	// can't set a null.
	if (tmp != null) {
	    target.setProperty(prop, tmp);
	}
    }

    public static class Test extends UnitTest {
	public static void main(String args[]) {
	    // The single argument serves as both name and in-band name.
	    if (args.length < 1) {
		System.err.println("Usage: GenericReport <target>");
		System.exit(1);
	    }
	    String target=args[0];
	    GenericReport report = new GenericReport(target, target);
	    report.as = new AgentStore(".");
	    System.out.println(report.generateReport());
	}
    }
    public static final String sccs_id = "@(#)GenericReport.java\t1.6 07/29/03 SMI";
}
