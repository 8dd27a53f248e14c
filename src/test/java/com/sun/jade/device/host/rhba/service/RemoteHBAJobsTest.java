package com.sun.jade.device.host.rhba.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.jade.device.util.DeviceClass;
import com.sun.jade.device.util.DeviceReport;
import com.sun.netstorage.mgmt.esm.logic.discovery.api.ProbeResult;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.RemoteHBAAgent;

/**
 * The remote HBA host's report and probe, against the stand-in agent of data host dbhost1
 * (two adapters, one port each, an array's LUNs seen through both).
 */
public class RemoteHBAJobsTest {

    /**
     * The shared agent and its port are set in startAgent and used by every test and by stopAgent.
     */
    private static RemoteHBAAgent agent;
    private static int port;

    @BeforeClass
    public static void startAgent() throws Exception {
        port = freePort();
        agent = RemoteHBAAgent.start(RemoteHBAAgent.load("standin/rhba/dbhost1.xml"),
                                     "127.0.0.1", port);
    }

    @AfterClass
    public static void stopAgent() throws Exception {
        agent.stop();
    }

    @Test
    public void reportsTheHostsPortsAndLunsMergedByLuid() {
        Properties p = new Properties();
        // This test gives the address as host name, slash, IP, then colon and port. The probe test
        // instead passes a bare IP, with the port in its config.
        p.setProperty("ipno", "localhost/127.0.0.1:" + port);
        p.setProperty("name", "80c9b619");
        p.setProperty("rhba.hostName", "dbhost1");
        DeviceClass report = new DeviceReport(new RHBADeviceReport(p).generateReport())
            .getDeviceClass();

        assertEquals("OK", report.getProperty("ReturnCode"));
        List ports = find(report, "FibrePort");
        // There is one FibrePort per adapter, since each of the two adapters has one port.
        assertEquals(2, ports.size());
        assertEquals("Online", ((DeviceClass) ports.get(0)).getProperty("PortState"));
        List luns = find(report, "CIM_StorageExtent");
        assertEquals(2, luns.size());
        DeviceClass lun0 = (DeviceClass) luns.get(0);
        // The LUN seen through both adapters is reported once. Its two port WWNs and its two
        // device paths are each joined with a comma and a space.
        assertEquals("210000e08b0a1b01, 210000e08b0a1b02", lun0.getProperty("PortWWN"));
        assertEquals("dbhost1:/dev/rdsk/c2t50060E8000C3A100d0s2, "
                     + "dbhost1:/dev/rdsk/c3t50060E8000C3A110d0s2",
                     lun0.getProperty("OSDeviceName"));
        assertEquals("41943040", ((DeviceClass) luns.get(1)).getProperty("NumberOfBlocks"));
        // The report goes back to XML and then to beans, checking that the round trip yields more
        // than 8 beans.
        assertTrue(new DeviceReport(report.toXML()).toBeans().size() > 8);
    }

    @Test
    public void probeFindsTheHostOnItsConfiguredPort() {
        Properties config = new Properties();
        // The input Properties carries only the IP, so the agent can be found only through this
        // configured port.
        config.setProperty(RemoteHBAProbe.PORT, "" + port);
        Properties in = new Properties();
        in.setProperty("ip", "127.0.0.1");
        ProbeResult r = new RemoteHBAProbe(config).probe(in);

        assertEquals(1, r.getDevices().size());
        Properties host = (Properties) r.getDevices().iterator().next();
        assertEquals("rhba", host.getProperty("type"));
        assertEquals("80c9b619", host.getProperty("name"));
        assertEquals("dbhost1", host.getProperty("logicalName"));
        assertEquals("Sun", host.getProperty("VENDOR"));
        // The found host keeps the probed port and IP, so later jobs can reach the same agent.
        assertEquals("" + port, host.getProperty(RemoteHBAProbe.PORT));
        assertEquals("127.0.0.1", host.getProperty("ipno"));
    }

    @Test
    public void aHostWithoutAgentGivesTheFailureReportAndNoDevice() throws Exception {
        // The port is freed at once, so nothing listens on it and connecting fails.
        int closed = freePort();
        Properties p = new Properties();
        p.setProperty("ipno", "127.0.0.1:" + closed);
        p.setProperty("name", "nohost");
        DeviceClass report = new DeviceReport(new RHBADeviceReport(p).generateReport())
            .getDeviceClass();
        // The generator does not throw. It returns a FAILURE report whose first child gives the
        // reason.
        assertEquals("FAILURE", report.getProperty("ReturnCode"));
        assertEquals("Lost Comm",
                     ((DeviceClass) report.getChildren().next()).getProperty("Reason"));

        Properties config = new Properties();
        config.setProperty(RemoteHBAProbe.PORT, "" + closed);
        Properties in = new Properties();
        in.setProperty("ip", "127.0.0.1");
        // The probe uses the same closed port, so no agent answers and no device is returned.
        assertEquals(0, new RemoteHBAProbe(config).probe(in).getDevices().size());
    }

    static int freePort() throws Exception {
        ServerSocket s = new ServerSocket(0);
        int p = s.getLocalPort();
        s.close();
        return p;
    }

    /**
     * Collects matches depth-first, each parent before its children, so the list order follows the
     * tree's child order. A null child iterator counts as no children.
     */
    private static List find(DeviceClass dc, String className) {
        List found = new ArrayList();
        if (className.equals(dc.getClassName())) {
            found.add(dc);
        }
        Iterator i = dc.getChildren();
        while (i != null && i.hasNext()) {
            found.addAll(find((DeviceClass) i.next(), className));
        }
        return found;
    }
}
