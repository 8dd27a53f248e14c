/*
 * Starts DeviceStandIn's SNMP agents once on a free UDP port, then probes the 9900 array out of
 * band and in band, prints its report through the generator's main and checks the exception
 * messages. The last test runs the whole station over a temp device store and host agent data and
 * polls the database for the array's beans. It then shortens the SNMP readers' pause by reflection
 * and generates reports for an address with no agent, first with an in-band name and then without
 * one.
 */
package com.sun.jade.device.array.hds.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.sun.jade.apps.persistence.util.db.ConnectionPool;
import com.sun.jade.device.array.hds.io.HDSException;
import com.sun.jade.device.fcswitch.util.snmp.Generic_Mibsnmp;
import com.sun.jade.device.util.ReportHandler;
import com.sun.netstorage.mgmt.esm.util.system.Station;

import standin.DeviceStandIn;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Collection;
import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The 9900 array's probes, report and facade against the stand-in's simulated array
 * (127.0.0.15, RAID450, serial 6699). The facade's test needs the database of README "The
 * station".
 */
public class HDSAgentTest {

    private static final String ARRAY = "127.0.0.15";

    @BeforeClass
    public static void startArray() throws Exception {
        // Binds a free UDP port on loopback and closes it so the agents can take it, recording it
        // in snmp.port before they start.
        DatagramSocket free = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
        System.setProperty("snmp.port", String.valueOf(free.getLocalPort()));
        free.close();
        // One try with a short timeout keeps a query to an absent agent brief.
        System.setProperty("snmp.timeout", "300");
        System.setProperty("snmp.tries", "1");
        DeviceStandIn.startSnmpAgents();
    }

    @Test
    public void outOfBandProbeNamesTheArrayFromItsSerialNumber() {
        // The out-of-band input is only an address and the sysDescr RAID450, and the probe fills
        // in the name, serial number and model.
        Properties in = new Properties();
        in.setProperty("ip", ARRAY);
        in.setProperty("snmp.sysDescr", "RAID450");
        Collection found = new HDSOOBProbe(new Properties()).probe(in).getDevices();
        assertEquals(1, found.size());
        Properties array = (Properties) found.iterator().next();
        assertEquals("04501A2B", array.getProperty("name"));
        assertEquals("6699", array.getProperty("serialNumber"));
        assertEquals("StorEdge 9980", array.getProperty("MODEL"));
        // The GUID joins the model number 9980 and the serial number 6699.
        assertEquals("1~ARRAY~SUN~9980~SN~6699", array.getProperty("GUID"));
    }

    @Test
    public void inBandProbeTakesOnlyTheArraysTargets() {
        Properties target = new Properties();
        target.setProperty("RHBA.FCPTARGET.VendorId", "HITACHI");
        // The product OPEN-L*3 still counts as this array's product.
        target.setProperty("RHBA.FCPTARGET.ProductId", "OPEN-L*3");
        target.setProperty("RHBA.FCPTARGET.SystemId", "04501A2B");
        target.setProperty("RHBA.FCPTARGET.PortWWN", "50060e8000000001");
        Collection found = new HDSIBProbe(new Properties()).probe(target).getDevices();
        assertEquals(1, found.size());
        Properties array = (Properties) found.iterator().next();
        // The in-band probe sets type hds and takes name.ib from the target's SystemId, with the
        // same model and GUID as the out-of-band probe.
        assertEquals("hds 04501A2B StorEdge 9980 1~ARRAY~SUN~9980~SN~6699",
            array.getProperty("type") + " " + array.getProperty("name.ib") + " "
            + array.getProperty("MODEL") + " " + array.getProperty("GUID"));

        // a target that reports no port WWN is the array all the same
        target.remove("RHBA.FCPTARGET.PortWWN");
        array = (Properties) new HDSIBProbe(new Properties()).probe(target).getDevices()
            .iterator().next();
        assertEquals("hds 04501A2B",
            array.getProperty("type") + " " + array.getProperty("name.ib"));

        // with the array's address, the array's SNMP agent is asked as well
        target.setProperty("RHBA.FCPTARGET.IpAddress", ARRAY);
        array = (Properties) new HDSIBProbe(new Properties()).probe(target).getDevices()
            .iterator().next();
        // With IpAddress set, name.oob, serialNumber and ipno are filled in from the array at that
        // address.
        assertEquals("04501A2B 6699 " + ARRAY, array.getProperty("name.oob") + " "
            + array.getProperty("serialNumber") + " " + array.getProperty("ipno"));

        // SUN is not this array's vendor, so no device is returned.
        target.setProperty("RHBA.FCPTARGET.VendorId", "SUN");
        assertTrue(new HDSIBProbe(new Properties()).probe(target).getDevices().isEmpty());
    }

    @Test
    public void reportMainPrintsTheHealthOfControlAndDiskUnits() {
        // main writes to System.out, so its output is captured in a buffer, and System.out is
        // restored in finally even if main throws.
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true));
        try {
            // The arguments are the array's address and its serial number.
            HDSReportGenerator.main(new String[] {ARRAY, "6699"});
        } finally {
            System.setOut(out);
        }
        String report = buf.toString();
        assertTrue(report, report.contains("<System CreationClassName=\"StorEdge9900_System\""
            + " Status=\"OK\" SerialNumber=\"6699\">"));
        // The disk unit dkup reports Status OK and Availability 3.
        assertTrue(report, report.contains("DeviceID=\"dkup\" Status=\"OK\" Availability=\"3\""));
    }

    @Test
    public void exceptionMessagesComeFromTheArraysBundle() {
        // The message is the bundle text of the UNKN_HOST key with array1 filled in, and getError
        // returns that key.
        HDSException e = new HDSException(HDSException.UNKN_HOST, "array1");
        assertEquals("Unknown host array1.", e.getMessage());
        assertEquals(HDSException.UNKN_HOST, e.getError());
        // Any bundle key works the same way, with its three arguments placed in order.
        assertEquals("Array error 1 2 3", new HDSException("hds.exception.error", "1", "2", "3")
            .getMessage());
    }

    /**
     * The array of the device store and host agent data: installed at the station's start, its
     * report (SNMP health, in-band port and LUN) stored as beans and cached, while an array
     * before it in the store does not answer (its report waits out the readers' pauses); out of
     * reach, the report is the cached one, refreshed with the in-band data, or marked FAILURE
     * without it.
     */
    @Test
    public void stationReportsTheArrayAndFallsBackToTheCachedReport() throws Exception {
        File dir = Files.createTempDirectory("hds").toFile();
        String name = "04501A2B";
        FileWriter w = new FileWriter(new File(dir, "devices.properties"));
        w.write("0.type=hds\n0.name=04501A2C\n0.ip=127.0.0.99\n0.serialNumber=6700\n"
            + "0.MODEL=StorEdge 9980\n0.active=Y\n");
        // Entry 1 is the array at ARRAY, with its in-band name set so that its report adds the
        // agent data.
        w.write("1.type=hds\n1.name=" + name + "\n1.ip=" + ARRAY + "\n1.serialNumber=6699\n"
            + "1.MODEL=StorEdge 9980\n1.name.ib=" + name + "\n1.active=Y\n");
        w.close();
        new File(dir, "agent").mkdir();
        // The host agent data puts one port of the array, WWN 50060e8000000001, and one LUN under
        // an HBA port.
        w = new FileWriter(new File(dir, "agent/host1.xml"));
        w.write("<report><host><HBA.PORT portWWN='210000e08b000001'><FCPTARGET.ASSET SystemId='"
            + name + "' PortWWN='50060e8000000001' PortState='2' VendorId='HITACHI'"
            + " ProductId='OPEN-L'><LUN.ASSET LUID='" + name + "-L0' FcpLunId='0'/>"
            + "</FCPTARGET.ASSET></HBA.PORT></host></report>");
        w.close();
        ServerSocket socket = new ServerSocket(0);
        System.setProperty("TR_RMI_REGISTRY_PORT", String.valueOf(socket.getLocalPort()));
        socket.close();
        System.setProperty("storade.outputDir", dir.getPath());
        System.setProperty("storade.reportDelay", "1");
        // Deletes the beans of earlier runs whose path names the array, so the counts below see
        // only this run's beans.
        clear(name);

        Station.start();

        long end = System.currentTimeMillis() + 30000;
        // Polls every 500 ms for at most 30 s until the LUN's logical disk bean is stored and the
        // report is cached.
        while ((count("%StorEdge9900_LogicalDisk%" + name + "-L0%") == 0
                || ReportHandler.getCachedReport(name, "hds") == null)
            && System.currentTimeMillis() < end) {
            Thread.sleep(500);
        }
        // the 12 devices of the SNMP health, the in-band port and LUN
        assertEquals(14, count("%SystemName=\"" + name + "\"%"));
        assertEquals(1, count("%StorEdge9900_FibrePort%50060e8000000001%"));
        assertNotNull(ReportHandler.getCachedReport(name, "hds"));

        // the array stopped: no agent at its address (the readers' pause after a failed try,
        // 60 s, shortened)
        Field pause = Generic_Mibsnmp.class.getDeclaredField("TIMEOUT");
        pause.setAccessible(true);
        // setInt takes a null target because the field is static.
        pause.setInt(null, 10);
        Properties stopped = new Properties();
        stopped.setProperty("ip", "127.0.0.99");
        stopped.setProperty("name", name);
        stopped.setProperty("name.ib", name);
        String report = new HDSReportGenerator(stopped).generateReport();
        // With name.ib the cached report comes back as OK, refreshed with the in-band data, and
        // still holds its SNMP devices, such as the battery.
        assertTrue(report, report.startsWith("<report ReturnCode=\"OK\">"));
        assertTrue(report, report.contains("StorEdge9900_Battery"));
        stopped.remove("name.ib");
        // Without name.ib the same unreachable address gives a report marked FAILURE.
        report = new HDSReportGenerator(stopped).generateReport();
        assertTrue(report, report.startsWith("<report ReturnCode=\"FAILURE\">"));
    }

    /**
     * Removes every cimbean row whose path contains the name, and returns the connection to the
     * pool even on failure.
     */
    private static void clear(String name) throws Exception {
        Connection c = ConnectionPool.getConnection();
        try {
            PreparedStatement s = c.prepareStatement("DELETE FROM cimbean WHERE path LIKE ?");
            s.setString(1, "%" + name + "%");
            s.executeUpdate();
        } finally {
            ConnectionPool.returnConnection(c);
        }
    }

    /**
     * Counts the cimbean rows whose path matches the LIKE pattern, passing the pattern's %
     * wildcards through as given.
     */
    private static int count(String pattern) throws Exception {
        Connection c = ConnectionPool.getConnection();
        try {
            PreparedStatement s = c.prepareStatement("SELECT count(*) FROM cimbean WHERE path LIKE ?");
            s.setString(1, pattern);
            ResultSet rs = s.executeQuery();
            rs.next();
            return rs.getInt(1);
        } finally {
            ConnectionPool.returnConnection(c);
        }
    }
}
