package com.sun.jade.device.fcswitch.ancor;

import static com.sun.jade.device.fcswitch.ancor.SanboxStandIn.NO_SWITCH;
import static com.sun.jade.device.fcswitch.ancor.SanboxStandIn.SANBOX1;
import static com.sun.jade.device.fcswitch.ancor.SanboxStandIn.SANBOX2;
import static com.sun.jade.device.fcswitch.ancor.SanboxStandIn.WWN1;
import static com.sun.jade.device.fcswitch.ancor.SanboxStandIn.WWN2;
import static com.sun.jade.device.fcswitch.ancor.SanboxStandIn.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.jade.device.fcswitch.ancor.sanbox.CLI;
import com.sun.jade.device.fcswitch.ancor.sanbox.Sanbox;
import com.sun.jade.device.fcswitch.ancor.sanbox.SwitchHealth;
import com.sun.jade.device.fcswitch.ancor.sanbox.SwitchMonitor;
import com.sun.jade.device.fcswitch.ancor.sanbox.SwitchTest;
import com.sun.jade.device.fcswitch.ancor.service.AncorProbe;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The 1 Gb switch's command-line tools and probe against the stand-in switches.
 */
public class SanboxToolsTest {

    @BeforeClass
    public static void startSwitches() throws Exception {
        SanboxStandIn.start();
    }

    private static String cli(String command, String port) throws Exception {
        return run(CLI.class, port == null ? new String[] {command, SANBOX1}
            : new String[] {command, SANBOX1, port});
    }

    @Test
    public void cliAnswersEachCommand() throws Exception {
        assertTrue(cli("version", null).contains("WWN:    " + WWN1));
        assertTrue(cli("chassis_status", null).contains("num_of_ports = 16"));
        assertTrue(cli("port_counts", "5").contains("fcFPortInvalidCrcs = 57"));
        assertTrue(cli("port_status", "1").contains("Port WWN: 210000e08b0a0b01"));
        assertTrue(cli("port_status", "2").contains("AL_PA:e4   Port WWN:2100002037a1b202"));
        // Port 3 carries the link to the other switch, so its status names sanbox2 by both WWN and
        // address.
        assertTrue(cli("port_status", "3").contains("T_Port Linked-to: " + WWN2 + " IP: " + SANBOX2));
        assertTrue(cli("port_status", "4").contains("Node WWN: 200000e08b0c0d01"));
        assertTrue(cli("port_status", "6").contains("Port is Offline."));
        assertTrue(cli("port_steering", "1").contains("num_of_port = 16"));
        assertTrue(cli("initiators", null).contains("entry_count = 1"));
        assertTrue(cli("reset_log", null).contains("sub_cmd = 8"));
        assertTrue(cli("report", null).contains("port.5.error.CRC Errs\t57"));
        assertTrue(cli("wwn_zone", null).contains("total_num_wwn_entries 2"));
        // The hex constant is joined to the string as a decimal number, so the fragment searched
        // for is "Port 2\t2113536".
        assertTrue(cli("links", null).contains("Port 2\t" + 0x204000));

        // CLI's start_test sends port + 1, test_status port - 1: port 6 runs, status 8 shows it
        cli("start_test", "6");
        assertTrue(cli("test_status", "8").contains("port_test_status:       1"));
        cli("stop_test", "6");
        assertTrue(cli("test_status", "8").contains("port_test_status:       0"));
    }

    @Test
    public void unknownCommandAndSilentAddress() throws Exception {
        assertTrue(cli("bogus", null).contains("Usage: "));
        String out = run(CLI.class, new String[] {"version", NO_SWITCH});
        assertTrue(out, out.contains(
            "Error com.sun.jade.device.fcswitch.ancor.sanbox.SanboxException: "
            + "Switch Communication Error"));
    }

    @Test
    public void sanboxMainPrintsTheXmlReport() throws Exception {
        // This property is JVM-wide and stays set after this test. It is made absolute so it does
        // not depend on how the tool resolves relative paths.
        System.setProperty("storade.home", new File("stubs/storade").getAbsolutePath());
        String xml = run(Sanbox.class, new String[] {SANBOX1});
        assertTrue(xml.startsWith("<report ReturnCode = 'OK'>"));
        assertTrue(xml.contains("<UnitaryComputerSystem Name=\"" + WWN1 + "\""));
        // Splitting on the element start yields one piece more than there are elements. Here 17
        // pieces means 16 FibrePort elements, one per port of the 16-port chassis.
        assertEquals(17, xml.split("<FibrePort ").length);
        assertTrue(xml.contains("DeviceID=\"5\" REF=\"5\" Name=\"200400c0dd00a1b2\""));
        assertTrue(xml.contains("<ProtocolEndpoint Name='" + WWN2 + "'"));
        assertTrue(xml.contains("<ProtocolEndpoint Name='" + SANBOX2 + "'"));
        assertTrue(xml.contains("<ProtocolEndpoint Name='2100002037a1b201'"));
        assertTrue(xml.contains("<PowerSupply CreationClassName=\"CIM_UninterruptiblePowerSupply\""
            + " DeviceID=\"Power Supply\" Status=\"OK\""));
        // the zone program's zones of the switch's data: hard zones 0 and 1, WWN zone 2
        assertTrue(xml.contains("ZoneTotal=\"3\""));
        assertTrue(xml.contains("<Collection REF=\"1\"/><Member REF=\"5\"/>"));
        assertTrue(xml.contains("<Collection REF=\"2\"/><Member REF=\"210000e08b0a0b01\"/>"));
        // through sanbox1, the version of the switch at address 0x204000
        String remote = run(Sanbox.class, new String[] {SANBOX1 + ":" + 0x204000});
        assertTrue(remote.contains("<UnitaryComputerSystem Name=\"" + WWN2 + "\""));
    }

    @Test
    public void switchToolsStartMonitorAndCheck() throws Exception {
        // Runs the health tool for port 1 of sanbox1. Its output holds both the port counters and
        // chassis fields such as the fan state.
        String health = run(SwitchHealth.class, new String[] {SANBOX1, "1"});
        assertTrue(health.contains("port_counts 1"));
        assertTrue(health.contains("fcFPortC23InFrames = 1843213"));
        assertTrue(health.contains("fan1_installed = 1"));

        // The port test is started on sanbox2, and SwitchMonitor must then be pointed at that same
        // switch.
        String test = run(SwitchTest.class, new String[] {SANBOX2, "1", "2000", "1000000", "7"});
        assertTrue(test, test.contains("test_count = 1000000"));
        // sanbox2 counts 50000 passes a second: the monitor stops at a million passes summed
        String monitor = run(SwitchMonitor.class, new String[] {SANBOX2, "1"});
        // At 50000 passes a second, a million passes takes about 20 seconds (1000000 / 50000). The
        // monitor sees the test running for that time.
        assertTrue(monitor.contains("port_test_status:       1"));
        assertFalse(monitor.contains("ERROR"));
        // Stops sanbox2's test so it does not keep running under later tests.
        run(CLI.class, new String[] {"stop_test", SANBOX2});
    }

    @Test
    public void probeFindsTheSwitchesOfARange() throws Exception {
        ArrayList found = new ArrayList();
        // The probe yields one Properties per switch found, and only each one's ip is kept.
        for (Iterator i = new AncorProbe().probe("127.0.0.15/4"); i.hasNext(); ) {
            found.add(((Properties) i.next()).getProperty("ip"));
        }
        assertEquals("[" + SANBOX1 + ", " + SANBOX2 + "]", found.toString());
    }
}
