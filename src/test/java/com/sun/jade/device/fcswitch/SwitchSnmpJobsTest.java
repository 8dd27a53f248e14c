/*
 * Runs the switch agent's SNMP jobs: reading zones for each vendor, writing each vendor's report
 * through its main method, probing out of band (single, deep and concurrent) and reading a switch
 * model. startDevices must run first. It picks a free UDP port, publishes it and short timeouts as
 * system properties, points storade.home at stubs/storade and starts the agents through
 * DeviceStandIn. SWITCHES, WWNS and LINKED are parallel arrays, and the order of mains and vendors
 * in the tests follows their index.
 */
package com.sun.jade.device.fcswitch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.jade.device.fcswitch.fibrealliance.io.BrocadeDeviceReport;
import com.sun.jade.device.fcswitch.fibrealliance.io.InrangeDeviceReport;
import com.sun.jade.device.fcswitch.fibrealliance.io.McDataDeviceReport;
import com.sun.jade.device.fcswitch.fibrealliance.io.SwitchDeviceReport;
import com.sun.jade.device.fcswitch.fibrealliance.service.SwitchModel;
import com.sun.jade.device.fcswitch.fibrealliance.service.SwitchModelHelper;
import com.sun.jade.device.fcswitch.fibrealliance.service.SwitchOOBProbe;
import com.sun.jade.device.fcswitch.util.zones.ZoneInfo;
import com.sun.jade.device.fcswitch.util.zones.Zones;

import java.io.File;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.DeviceStandIn;

/**
 * The switch agent's SNMP jobs against the device stand-in (in-process, a free port) and the
 * zone program stand-ins (storade.home = stubs/storade). 127.0.0.99 has no agent.
 */
public class SwitchSnmpJobsTest {

    private static final String[] SWITCHES = {"127.0.0.11", "127.0.0.12", "127.0.0.13", "127.0.0.14"};
    /**
     * WWNS[i] is the WWN expected from the switch at SWITCHES[i].
     */
    private static final String[] WWNS = {"100000c0dd00b7da", "1000006069a01b2c",
        "1000080088a0c0d1", "1000006069800a01"};
    /** The port WWN of a device attached to the switch, from its link table (FA and McData). */
    private static final String[] LINKED = {"210000e08b0a1234", null, "210000e08b0c2222",
        "210000e08b0b1111"};

    @BeforeClass
    public static void startDevices() throws Exception {
        // Binding to port 0 lets the system choose a free port. The socket is closed so the agents
        // can bind that port.
        DatagramSocket free = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
        System.setProperty("snmp.port", String.valueOf(free.getLocalPort()));
        free.close();
        System.setProperty("snmp.timeout", "300");
        System.setProperty("snmp.tries", "1");
        System.setProperty("storade.home", new File("stubs/storade").getAbsolutePath());
        DeviceStandIn.startSnmpAgents();
    }

    /**
     * Writes each zone as its trimmed name followed directly by its member count, separated by
     * spaces. A zone "tape_zone" with two members gives "tape_zone2", and an empty array gives "".
     */
    private static String zoneNames(Object[] zones) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < zones.length; i++) {
            Zones z = (Zones) zones[i];
            sb.append(z.getZoneName().trim()).append(z.getMemberList().length).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void zonesOfEachVendor() {
        assertEquals("hosts_zone4 tape_zone2", zoneNames(ZoneInfo.getBrocadeZones(SWITCHES[1])));
        // The QLogic and 1GB readers are both run against the same switch and must agree.
        assertEquals("Zone25 Zone1a2", zoneNames(ZoneInfo.getQlogicZones(SWITCHES[0])));
        assertEquals("zone_hosts2 zone_tape2", zoneNames(ZoneInfo.getMcDataZones(SWITCHES[2])));
        assertEquals("Zone25 Zone1a2", zoneNames(ZoneInfo.get1GBSwitchZones(SWITCHES[0])));
        // sanbox2's hard zone is listed with its ports but not enabled: no zone
        assertEquals("", zoneNames(ZoneInfo.get1GBSwitchZones("127.0.0.17")));
        // An address with no agent gives an empty array rather than an exception.
        assertEquals(0, ZoneInfo.getBrocadeZones("127.0.0.99").length);
    }

    @Test
    public void reportMainsWriteEachSwitchReport() throws Exception {
        Class[] mains = {SwitchDeviceReport.class, BrocadeDeviceReport.class,
            McDataDeviceReport.class, InrangeDeviceReport.class};
        // zones[i] is the number of Zone elements expected from mains[i]. The Inrange report has
        // none.
        int[] zones = {2, 2, 2, 0};
        for (int i = 0; i < mains.length; i++) {
            // Each main writes /tmp/<ip>.xml.0. Deleting the file first ensures the read picks up
            // this run's output.
            File out = new File("/tmp/" + SWITCHES[i] + ".xml.0");
            out.delete();
            // The static main is called by reflection, with the switch address as its only
            // argument.
            mains[i].getMethod("main", new Class[] {String[].class})
                .invoke(null, new Object[] {new String[] {SWITCHES[i]}});
            String xml = new String(Files.readAllBytes(out.toPath()), "UTF-8");
            assertTrue(xml, xml.contains("UnitaryComputerSystem"));
            assertTrue(xml, xml.contains(WWNS[i]));
            assertTrue(xml, xml.contains("OtherIdentifyingInfo=\"" + SWITCHES[i] + "\""));
            assertTrue(xml, xml.contains("FibrePort"));
            assertEquals(mains[i].getName(), zones[i], xml.split("<Zone ").length - 1);
            assertTrue(xml, LINKED[i] == null
                || xml.contains("<ProtocolEndpoint Name=\"" + LINKED[i] + "\" NameFormat=\"WWN\""));
        }
    }

    /**
     * Both snmp.ip and snmp.ipno carry the address. A deep probe adds "deep"="true". The probe's
     * own configuration is empty.
     */
    private static Collection probe(String ip, boolean deep) {
        Properties p = new Properties();
        p.setProperty("snmp.ip", ip);
        p.setProperty("snmp.ipno", ip);
        if (deep) {
            p.setProperty("deep", "true");
        }
        return new SwitchOOBProbe(new Properties()).probe(p).getDevices();
    }

    @Test
    public void outOfBandProbeFindsEachSwitchAndTheFabricBehindOne() {
        String[] vendors = {"Sun", "Brocade", "McDATA", "Inrange"};
        for (int i = 0; i < SWITCHES.length; i++) {
            Collection found = probe(SWITCHES[i], false);
            assertEquals(1, found.size());
            Properties device = (Properties) found.iterator().next();
            assertEquals("switch", device.getProperty("type"));
            assertEquals(WWNS[i], device.getProperty("name"));
            assertEquals(vendors[i], device.getProperty("VENDOR"));
            assertEquals("1~FC-SWITCH~" + vendors[i].toUpperCase() + "~WWN~"
                + WWNS[i].toUpperCase(), device.getProperty("GUID"));
        }
        assertEquals(0, probe("127.0.0.99", false).size());

        // Each device becomes "name ip remoteIP". An unset property concatenates as "null".
        ArrayList names = new ArrayList();
        for (Iterator i = probe(SWITCHES[0], true).iterator(); i.hasNext(); ) {
            Properties device = (Properties) i.next();
            names.add(device.getProperty("name") + " " + device.getProperty("ip") + " "
                + device.getProperty("remoteIP"));
        }
        // The deep probe returns exactly two devices. One is the probed switch, with its own ip
        // and no remoteIP. The other is a second switch of the fabric that has no ip and is
        // reached through the first switch's address.
        assertTrue(names.toString(), names.contains(WWNS[0] + " 127.0.0.11 null"));
        assertTrue(names.toString(), names.contains("100000c0dd00b7db null 127.0.0.11"));
        assertEquals(2, names.size());
    }

    @Test
    public void oneProbeKeepsTheAnswersOfAddressesProbedAtOnceApart() throws Exception {
        // as the IP search runs it: several addresses at once through one probe instance
        final SwitchOOBProbe probe = new SwitchOOBProbe(new Properties());
        // Each thread writes only its own slot. join() before each read makes that write visible
        // to the test thread.
        final String[] found = new String[20];
        Thread[] threads = new Thread[found.length];
        for (int i = 0; i < threads.length; i++) {
            final int n = i;
            threads[i] = new Thread() {
                public void run() {
                    // Even-numbered threads probe the Brocade switch and odd-numbered threads
                    // probe another address, so any answers mixed up between threads would fail
                    // the checks below.
                    String ip = n % 2 == 0 ? SWITCHES[1] : "127.0.0.15";
                    Properties p = new Properties();
                    p.setProperty("snmp.ip", ip);
                    p.setProperty("snmp.ipno", ip);
                    found[n] = probe.probe(p).getDevices().toString();
                }
            };
            threads[i].start();
        }
        for (int i = 0; i < threads.length; i++) {
            threads[i].join();
            if (i % 2 == 0) {
                assertTrue(found[i], found[i].contains("name=" + WWNS[1]));
                assertTrue(found[i], found[i].contains("ip=" + SWITCHES[1]));
            } else {
                // the array at 127.0.0.15 is no switch
                assertEquals("[]", found[i]);
            }
        }
    }

    @Test
    public void modelHelperReadsTheModelOfTheSwitch() {
        Properties p = new Properties();
        p.setProperty("ip", SWITCHES[1]);
        p.setProperty("wwn", WWNS[1]);
        // getExtraSwitchProperties writes into the same properties object it was given, so the
        // assertions read p.
        new SwitchModelHelper(SwitchModel.BROCADE_SWITCH, p).getExtraSwitchProperties();
        assertEquals("8", p.getProperty("NumberOfPorts"));
        assertEquals("v3.1.2", p.getProperty("FirmwareVersion"));
        assertEquals("Brocade SilkWorm FC 2Gig switch-8", p.getProperty("DeviceDisplayModel"));
        assertEquals("Brocade", p.getProperty("VENDOR"));
    }
}
