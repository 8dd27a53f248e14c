package com.sun.jade.device.rack.serack.service;

import com.sun.jade.device.rack.serack.io.SERackTokenList;
import com.sun.jade.util.unittest.UnitTest;

import java.util.Vector;

/**
 * The RackEventTranslator class provides methods for a agent to find
 * and filter the data in a Rack event payload.
 */
public class RackEventTranslator extends RackTranslator
{
    public static final String sccs_id = "@(#)RackEventTranslator.java\t1.0 05/09/02 SMI";

    /**
     * Construct an Rack SERack Translator using the supplied payload data.
     *
     * @param source Description of where the data came from.
     * @param payload Rack format data.
     */
    public RackEventTranslator(String source, String payload) {
	// The payload is parsed once, here. Every later lookup reads this token list.
	super(source);

	this.rack = new SERackTokenList(payload);
    }

    /**
     * Get a list of component IDs that have properties in the payload.
     *
     * @return Vector of String values which are component IDs.
     */
    Vector getElements() {
	// Each distinct "<component>.<index>" prefix in the payload is one element; the test payload
	// yields fru.0, fru.1, slot.0 and slot.1.
	return (this.rack.getElementIDs());
    }

    /**
     * Gets the requested property for component identified by compID.
     *
     * @param compID name of component that holds the property
     * @param property name of property whose value is to be returned
     */
    String getPropertyValue(String compID, String property) {
	return (this.rack.getStringValue(compID, property));
    }

    /**
     * Given a component index, return the fru type.
     */
    String getFruType(int elementIndex) {
	// The ID is built as "fru." plus the index, so 1 reads fruType from "fru.1".
	return (this.rack.getStringValue("fru." + elementIndex,
					 "fruType"));
    }

    /**
     * Given a fru component ID, return the fru type.
     */
    String getFruType(String elementId) {
	return (this.rack.getStringValue(elementId, "fruType"));
    }

    /**
     * Return the device type for a given component ID.
     */
    String getComponentType(String elementId) {
	// Slots name their device kind in "dev-type"; slot.1 in the test gives "switch".
	return (this.rack.getStringValue(elementId, "dev-type"));
    }

    public static class Test
	extends UnitTest
    {
	static void main(String [] arg)
	    throws Exception
	{
	    // Expose protected class.
	    UnitTest tester = new UnitTest();
	    // Each line is "<element>.<property>", a tab, then the value. Values may be empty, as in
	    // slot.0.statusTime, or contain spaces and colons.
	    String events   =
		("fru.0.fruSlot\t0\n" +
"fru.0.fruType\tsp\n" +
"fru.0.info-cpus\t1\n" +
"fru.0.info-domain\tlab.example\n" +
"fru.0.info-hostid\t83061b3a\n" +
"fru.0.info-hostinfo\tSunOS host1.lab.example 5.8 Generic_108528-12 sun4u sparc SUNW,UltraAX-i2\n" +
"fru.0.info-hostname\thost1.lab.example\n" +
"fru.0.info-ip\t172.20.67.244\n" +
"fru.0.info-memory\t512\n" +
"fru.0.info-model\tSUNW,UltraAX-i2\n" +
"fru.0.info-os\tSunOS\n" +
"fru.0.info-os_version\t5.8\n" +
"fru.0.info-swap\t2383\n" +
"fru.0.info-tz\t-0700\n" +
"fru.1.fruSlot\t1\n" +
"fru.1.fruType\tswitch\n" +
"fru.1.version-FLASH\t30462\n" +
"fru.1.version-HW\t1003\n" +
"fru.1.version-PROM\t30300\n" +
"slot.0.dev-key\thost1.lab.example\n" +
"slot.0.dev-name\thost1.lab.example\n" +
"slot.0.dev-type\tsp\n" +
"slot.0.statusTime\t\n" +
"slot.1.dev-active\tY\n" +
"slot.1.dev-class\tswitch.switch\n" +
"slot.1.dev-host\t\n" +
"slot.1.dev-ip\t192.168.0.30\n" +
"slot.1.dev-ipno\t192.168.0.30\n" +
"slot.1.dev-key\t100000c0dd00b1f4\n" +
"slot.1.dev-model\t6910\n" +
"slot.1.dev-name\thost1-sw1a\n" +
"slot.1.dev-type\tswitch\n" +
"slot.1.dev-wwn\t100000c0dd00b1f4\n" +
"slot.1.status-avail\t0\n" +
"slot.1.status-desc\t06-21 14:54:09 'port.1' in SWITCH host1-sw1a " +
"(ip=192.168.0.30) is now Not-Available (state changed from " +
"'Online' to 'Offline'):\n" +
"slot.1.status-details\tEventType=switch.StateChangeEvent|Target=switch:100000c0dd00b1f4|TargetName=host1-sw1a (ip=192.168.0.30)|Caption=M.port.1|Actionable=TRUE|SourceIP=192.168.0.30|Severity=2|PriorState=1|CurrentState=0|CurrentValue=Offline\n" +
"slot.1.status-sev\t2\n");

	    RackEventTranslator translator =
		new RackEventTranslator("TestRack", events);
	    // Find something.
	    tester.assertNotNull(translator.getElements());
	    // Four distinct element prefixes occur, regardless of how many properties each one has.
	    tester.assertCondition("Incorrect element count",
				   translator.getElements().size() == 4);
	    tester.assertEquals("192.168.0.30",
				translator.getPropertyValue("slot.1",
							    "dev-ip"));
	    // The index form and the element-ID form must agree on the fru type.
	    tester.assertEquals("switch", translator.getFruType(1));
	    tester.assertEquals("sp", translator.getFruType("fru.0"));
	}
    }
}
