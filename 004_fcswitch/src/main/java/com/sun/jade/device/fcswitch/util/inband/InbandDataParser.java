/*
 * Reads the inband agent's device tree for one target into per-port and system property sets.
 * Parsing happens entirely in a constructor. The first child of the root is handed to
 * parseDeviceClass. That method keeps an IE.ASSET node's properties as system properties and
 * recurses into its children. It passes each child of an IE.TOPOLOGY node to parsePortDeviceClass,
 * which records ports. The getters only read the tables built during construction.
 */
package com.sun.jade.device.fcswitch.util.inband;

import com.sun.jade.device.util.DeviceClass;
import com.sun.jade.util.unittest.UnitTest;
import com.sun.netstorage.mgmt.esm.logic.device.protocol.raclient.AgentStore;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;

public class InbandDataParser {

    private DeviceClass dc;
    private Hashtable portProperties;
    private Properties systemProperties;
    private HashSet switchOnlinePortWWN;

    private static final String PORT = "IE.PORT";
    private static final String TOPOLOGY = "IE.TOPOLOGY";
    private static final String SYSTEM = "IE.ASSET";
    private static final String ATTACHED_PORT = "ATTACHED.PORT";

    public static final String sccs_id = "@(#)InbandDataParser.java 1.3     03/09/12 SMI";

    /**
     * The first class returned for the target is the root, and only that root's first child is
     * parsed; no other branch is visited.
     */
    public InbandDataParser (String target) 
    {
	AgentStore as = new AgentStore();
	portProperties = new Hashtable();
	switchOnlinePortWWN = new HashSet();
	Iterator it=as.getTarget(target);
	if((it!=null) && (it.hasNext())) 
	{
		dc = (DeviceClass)it.next();

		it = dc.getChildren();
		if((it != null) && (it.hasNext())) 
		{
			dc = (DeviceClass)it.next();
			if(dc != null) 
			{
				parseDeviceClass(dc);
			}
		}
	}
    }

    /**
     * Parses an in-memory tree without AgentStore; the unit test uses it. As with the public
     * constructor, only the first child of the given root is read.
     */
    private InbandDataParser(DeviceClass dc) 
    {
	portProperties = new Hashtable();
	switchOnlinePortWWN = new HashSet();
	Iterator it = dc.getChildren();
	if((it != null) && (it.hasNext())) 
	{
		DeviceClass tempDC = (DeviceClass)it.next();
		if(tempDC != null) 
		{
			parseDeviceClass(tempDC);
		}
	}
    }

    private void parseDeviceClass (DeviceClass dc) 
    {
	String dName = dc.getClassName();

	// Class names are compared without regard to case. A nested IE.ASSET node replaces the system
	// properties set by an outer one. Children with any other name, such as MGMT.ADDRESS in the
	// test, are ignored.
	if(this.SYSTEM.equalsIgnoreCase(dName)) // system properties 
	{
		setSystemProperties(dc.getProperties());
		for(Iterator it = dc.getChildren(); 
			(it != null) && (it.hasNext());) 
		{
			DeviceClass tempDC = (DeviceClass)it.next();
			if(tempDC != null) 
			{
				parseDeviceClass(tempDC);
			}
		}
	} 
	else if(this.TOPOLOGY.equalsIgnoreCase(dName)) // topology
	{
		for(Iterator it = dc.getChildren(); 
			(it != null) && (it.hasNext());) 
		{
			DeviceClass tempDC = (DeviceClass)it.next();
			if(tempDC != null) 
			{
				parsePortDeviceClass(tempDC);
			}
		}
	}
    }

    private void parsePortDeviceClass(DeviceClass dc) 
    {
	String dName = dc.getClassName();

	// A port counts as online only when it has at least one child (its attached port). In the
	// test, port 2 has one and is the only WWN in the online set, while port 1 has none and is
	// stored without an AttachedPortWWN.
	if(this.PORT.equalsIgnoreCase(dName)) 
	{
		Properties props = dc.getProperties();
		Iterator child = dc.getChildren();
		if((child != null) && (child.hasNext())) 
		{
			DeviceClass d = (DeviceClass)child.next();
			String wwn = d.getProperty("WWN");
			// The port's WWN enters the online set before storage is tried, so a port with no
			// PhysicalPortNumber can still be listed as online.
			setOnlinePortWWN(props);
			if(wwn != null) 
				props.setProperty("AttachedPortWWN", wwn);
		}
		setPortProperties(props);
	}
	return;
    }

    private void setPortProperties(Properties props) 
    {
	if(props != null) 
	{
		String temp = props.getProperty("PhysicalPortNumber");
		// Ports are keyed by PhysicalPortNumber. A later port with the same number replaces the
		// earlier one, and a port without a number is not stored.
		if(temp != null)
			portProperties.put(temp, props);
	}
    }

    private void setOnlinePortWWN(Properties props) 
    {
	if(props != null) 
	{
		String wwn = props.getProperty("WWN");
		if(wwn != null)
			switchOnlinePortWWN.add(wwn);
	}
    }

    private void setSystemProperties(Properties props) 
    {
	systemProperties = props;
    }

    /**
     * Returns the set stored under this physical port number, or null when no port was recorded
     * under it.
     */
    public Properties getPortProperties(String portIndex) 
    {
	Properties retPortProperties = null;
	try 
	{
		retPortProperties = (Properties)portProperties.get(portIndex);
	} 
	catch(Exception e) 
	{
		retPortProperties = new Properties();
		retPortProperties.setProperty("PhysicalPortNumber", 
			portIndex);
	}
	return retPortProperties;
    }

    /**
     * Counts the distinct port numbers stored; two in the test.
     */
    public int getNumberOfPorts() 
    {
	return portProperties.size();
    }

    /**
     * Null when the tree held no IE.ASSET node.
     */
    public Properties getSystemProperties() 
    {
	return systemProperties;
    }

    public Iterator getSwitchOnlinePortWWN() 
    {
	return switchOnlinePortWWN.iterator();
    }

    /**
     * Builds root → IE.ASSET → IE.TOPOLOGY → two IE.PORT nodes, with an ATTACHED.PORT node under
     * port 2. It then checks the port sets, the system set, the port count and the online WWN set.
     */
    public static class Test extends UnitTest {

	public void test() 
	{
		DeviceClass dc = new DeviceClass("raclient.ieasset");
		DeviceClass system = 
			dc.newSubInstance(InbandDataParser.SYSTEM);
	
		system.setProperty("LogicalName","brocade123");
		system.setProperty("WWN","10000000000000012");

		(system.newSubInstance("MGMT.ADDRESS")).setProperty
				("Address", "foo.bar.bar1.xx");

		DeviceClass topology = system.newSubInstance(
			InbandDataParser.TOPOLOGY);
		topology.setProperty("WWN", "10000000000000012");

		DeviceClass port1 = topology.newSubInstance(
			InbandDataParser.PORT);
		port1.setProperty("PhysicalPortNumber", "1");
		port1.setProperty("WWN", "2001000000000012");
		port1.setProperty("State", "2");
		port1.setProperty("Type", "0");

		DeviceClass port2 = topology.newSubInstance(
			InbandDataParser.PORT);
		port2.setProperty("PhysicalPortNumber", "2");
		port2.setProperty("WWN", "2002000000000012");
		port2.setProperty("State", "1");
		port2.setProperty("Type", "129");

		DeviceClass attachedPort = port2.newSubInstance(
			InbandDataParser.ATTACHED_PORT);
		attachedPort.setProperty("WWN", "5002000000000012");
		attachedPort.setProperty("Type", "132");

		InbandDataParser parser = new InbandDataParser(dc);

		Properties port1Properties = parser.getPortProperties("1");
		assertEquals("1", port1Properties.getProperty
				("PhysicalPortNumber"));
		assertEquals("2001000000000012", port1Properties.getProperty
				("WWN"));
		assertEquals("2", port1Properties.getProperty("State"));

		Properties port2Properties = parser.getPortProperties("2");
		assertEquals("2", port2Properties.getProperty
				("PhysicalPortNumber"));
		assertEquals("2002000000000012", port2Properties.getProperty
				("WWN"));
		assertEquals("1", port2Properties.getProperty("State"));
		assertEquals("5002000000000012", port2Properties.getProperty
				("AttachedPortWWN"));

		Properties systemProps = parser.getSystemProperties();
		assertEquals("brocade123", systemProps.getProperty("LogicalName"));
		assertEquals("10000000000000012", systemProps.getProperty("WWN"));

		assertEquals(new Integer(2), new Integer(
				parser.getNumberOfPorts()));

		Iterator it = parser.getSwitchOnlinePortWWN();
		while(it.hasNext()) 
		{
			String wwn = (String)it.next();
			assertEquals("2002000000000012", wwn);
		}
	}
    }
}
