package com.sun.jade.device.protocol.snmp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.jade.device.array.hds.io.HDS_9900_Mibsnmp;
import com.sun.jade.device.array.hds.service.HDSProbe;
import com.sun.jade.device.fcswitch.fibrealliance.service.SwitchProbe;
import com.sun.jade.device.fcswitch.util.snmp.EF_6000_Mibsnmp;
import com.sun.jade.device.fcswitch.util.snmp.FA_Mibsnmp;
import com.sun.jade.device.fcswitch.util.snmp.FE_Mibsnmp;
import com.sun.jade.device.fcswitch.util.snmp.Generic_Mibsnmp;
import com.sun.jade.device.fcswitch.util.snmp.McData_FA_Mibsnmp;
import com.sun.jade.device.fcswitch.util.snmp.SNMPWalk;
import com.sun.jade.device.fcswitch.util.snmp.SW_Mibsnmp;
import com.sun.jade.device.fcswitch.util.snmp.SwitchWWNsnmp;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Iterator;
import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.DeviceStandIn;

/**
 * The SNMP jobs against the device stand-in, started in-process on a free loopback port; the
 * simulated devices' addresses come from esm.properties. 127.0.0.99 has no agent.
 */
public class SnmpJobsTest {

    private static final String QLOGIC = "127.0.0.11";
    private static final String BROCADE = "127.0.0.12";
    private static final String MCDATA = "127.0.0.13";
    private static final String INRANGE = "127.0.0.14";
    private static final String HDS = "127.0.0.15";
    private static final String NO_AGENT = "127.0.0.99";

    @BeforeClass
    public static void startDevices() throws Exception {
        // Binding port 0 picks a free port. The socket is closed before the agents start so they
        // can bind it.
        DatagramSocket free = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
        System.setProperty("snmp.port", String.valueOf(free.getLocalPort()));
        free.close();
        // A 300 timeout with a single try makes the calls to NO_AGENT fail fast instead of
        // retrying.
        System.setProperty("snmp.timeout", "300");
        System.setProperty("snmp.tries", "1");
        DeviceStandIn.startSnmpAgents();
    }

    /** Runs a main and returns what it printed. */
    private static String run(Class main, String[] args) throws Exception {
        // Replaces System.out with an autoflushing buffer and restores it in finally, even when
        // the main throws.
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true));
        try {
            main.getMethod("main", new Class[] {String[].class}).invoke(null, new Object[] {args});
        } finally {
            System.setOut(out);
        }
        return buf.toString();
    }

    private static void assertPrinted(String out, String name, String value) {
        // The expected text must match the readers' print format exactly, down to the tab and
        // space before "Attribute Value".
        assertTrue(out, out.contains("Attribute Name: " + name + "\t Attribute Value: " + value));
    }

    @Test
    public void walkPrintsTheLinkTable() throws Exception {
        String out = run(SNMPWalk.class, new String[] {QLOGIC, "connUnitLinkPortWwnX",
            "connUnitLinkNodeIdY", "1"});
        String x = "1.3.6.1.3.94.1.12.1.5.16.0.0.192.221.0.183.218.0.0.0.0.0.0.0.0.";
        assertTrue(out, out.contains(x + "1\t Attribute Value: 200000c0dd00b7da"));
        // Both rows of the first column appear, with instances ending in .1 and .2.
        assertTrue(out, out.contains(x + "2\t Attribute Value: 200400c0dd00b7da"));
        // the first answer at or past the end OID is kept, then the walk stops
        assertTrue(out, out.contains("12.1.6.16.0.0.192.221.0.183.218.0.0.0.0.0.0.0.0.1\t"));
        assertFalse(out, out.contains("12.1.6.16.0.0.192.221.0.183.218.0.0.0.0.0.0.0.0.2\t"));
    }

    @Test
    public void faReaderPrintsConnectivityAndPorts() throws Exception {
        assertPrinted(run(FA_Mibsnmp.class, new String[] {QLOGIC, "connectivity"}),
            "connUnitNumports", "16");
        String port = run(FA_Mibsnmp.class, new String[] {INRANGE, "port", "1"});
        assertPrinted(port, "connUnitPortWwn", "2000006069800a01");
        assertPrinted(run(FA_Mibsnmp.class, new String[] {QLOGIC, "portstat", "1"}),
            "connUnitPortStatCountLinkFailures", "7");
    }

    @Test
    public void missingRowGivesNothing() {
        // a GET with one unknown instance fails as a whole (noSuchName)
        assertTrue(new FA_Mibsnmp(QLOGIC).getLinkProps("9").isEmpty());
    }

    @Test
    public void feReaderPrintsModule() throws Exception {
        assertPrinted(run(FE_Mibsnmp.class, new String[] {BROCADE, "module", "1"}),
            "fcFeModuleDescr", "Brocade Switch");
    }

    @Test
    public void swReaderPrintsSystemAndSensors() throws Exception {
        assertPrinted(run(SW_Mibsnmp.class, new String[] {BROCADE, "systemTable"}),
            "swFirmwareVersion", "v3.1.2");
        assertEquals(5, new SW_Mibsnmp(BROCADE).getNumberOfSensors());
    }

    @Test
    public void mcDataReadersPrintPortAndFirmware() throws Exception {
        assertPrinted(run(McData_FA_Mibsnmp.class, new String[] {MCDATA, "port", "2"}),
            "fcConnUnitPortWwn", "2001080088a0c0d1");
        assertPrinted(run(McData_FA_Mibsnmp.class, new String[] {MCDATA, "portstat", "2"}),
            "fcConnUnitPortStatInvalidCRC", "2");
        assertPrinted(run(EF_6000_Mibsnmp.class, new String[] {MCDATA, "firmware"}),
            "ef6000SysFirmwareVersion", "05.01.00-14");
    }

    @Test
    public void wwnOfEachVendorBranch() throws Exception {
        // A single run with four addresses reaches each vendor's branch. Three switches print a
        // hex WWN, and one prints it in dotted SNMP form.
        String out = run(SwitchWWNsnmp.class, new String[] {QLOGIC, BROCADE, MCDATA, INRANGE});
        assertTrue(out, out.contains("WWN of Switch: 100000c0dd00b7da"));
        assertTrue(out, out.contains("WWN of Switch: 1000006069a01b2c"));
        assertTrue(out, out.contains("WWN of Switch: 1000080088a0c0d1"));
        assertTrue(out, out.contains("SNMP WWN of Switch: 16.0.0.96.105.128.10.1.0.0.0.0.0.0.0.0"));
        assertEquals("1588", new SwitchWWNsnmp(BROCADE).getVendorSNMPId());
    }

    @Test
    public void arrayReaderPrintsControllerHealth() throws Exception {
        assertPrinted(run(HDS_9900_Mibsnmp.class, new String[] {HDS, "6699", "dkc"}),
            "dkcRaidListIndexSerialNumber", "6699");
    }

    @Test
    public void upTimeIsParsed() throws Exception {
        // 119305300 ticks = 13 days 19:24:13
        assertEquals("13 days 19:24:13", new Generic_Mibsnmp(QLOGIC).getSystemUpTimeString());
        // With no arguments, the main is expected to print the same uptime in whole seconds,
        // 1193053.
        assertEquals("1193053", run(Generic_Mibsnmp.class, new String[0]).trim());
    }

    @Test
    public void probesFindDevicesInARange() {
        Iterator arrays = new HDSProbe().probe("127.0.0.11-15");
        Properties array = (Properties) arrays.next();
        assertEquals("6699", array.getProperty("serialNumber"));
        assertEquals("9980", array.getProperty("model"));
        assertFalse(arrays.hasNext());
        int switches = 0;
        // Only the count matters: the loop advances with next() in its update clause. The expected
        // 4 equals the number of switch constants QLOGIC, BROCADE, MCDATA and INRANGE.
        for (Iterator i = new SwitchProbe().probe("127.0.0.8/29"); i.hasNext(); i.next()) {
            switches++;
        }
        assertEquals(4, switches);
    }

    @Test
    public void noAgentTimesOut() {
        // Each call to NO_AGENT gives the reader's empty result: empty properties, no probe hits
        // and a null WWN.
        assertTrue(new SNMPWalk(NO_AGENT).getProperties("connUnitLinkPortWwnX",
            "connUnitLinkNodeIdY").isEmpty());
        assertFalse(new SNMP(200).probe(NO_AGENT).hasNext());
        assertNull(new SwitchWWNsnmp(NO_AGENT).getWWNString());
    }
}
