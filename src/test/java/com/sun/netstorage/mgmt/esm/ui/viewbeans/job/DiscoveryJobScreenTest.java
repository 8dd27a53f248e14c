package com.sun.netstorage.mgmt.esm.ui.viewbeans.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.netstorage.mgmt.esm.logic.discovery.api.DiscoveryService;
import com.sun.netstorage.mgmt.esm.logic.discovery.api.IPSearchConfig;
import com.sun.netstorage.mgmt.esm.logic.service.api.ServiceLocator;
import com.sun.netstorage.mgmt.esm.util.system.Station;
import com.sun.netstorage.mgmt.esm.util.system.WebApplication;
import com.sun.netstorage.mgmt.esm.util.system.WebHost;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.DeviceStandIn;

/**
 * The discovery job screen of the station's web host: it lists the search
 * that the station's discovery service runs against the device stand-in,
 * Stop with no row checked shows the page's warning, Stop with the
 * search's row checked ends it. Needs the database of README "The
 * station"; starts the station and the stand-in's agents itself.
 */
public class DiscoveryJobScreenTest {

    /**
     * The text the job table shows for the search; it must match the start and end addresses set
     * in the test.
     */
    static final String RANGE = "127.0.0.11 - 127.0.0.110";

    static DiscoveryService disco;
    static String page;

    @BeforeClass
    public static void startStation() throws Exception {
        DatagramSocket free = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
        System.setProperty("snmp.port", String.valueOf(free.getLocalPort()));
        free.close();
        // Limits each silent address to a single SNMP attempt, so the search's run time is
        // predictable.
        System.setProperty("snmp.tries", "1");
        ServerSocket socket = new ServerSocket(0);
        System.setProperty("TR_RMI_REGISTRY_PORT", String.valueOf(socket.getLocalPort()));
        socket.close();
        // Port 0 lets the web host choose its port; WebHost.start returns the port it bound, which
        // page is built from.
        System.setProperty("esm.web.port", "0");
        File dir = Files.createTempDirectory("station").toFile();
        System.setProperty("storade.outputDir", dir.getPath());
        System.setProperty("storade.agentStore", new File(dir, "agent").getPath());
        System.setProperty("storade.deviceConfig", new File(dir, "devices.properties").getPath());
        DeviceStandIn.startSnmpAgents();
        Station.start();
        // The /esm application must be added before the host starts.
        WebHost.addContext(WebApplication.create("/esm"));
        page = "http://localhost:" + WebHost.start() + "/esm/job/DiscoveryJob";
        disco = (DiscoveryService) ServiceLocator.getService(DiscoveryService.class);
        // A process-wide cookie store keeps the server session across requests, so posts act on
        // the table the previous GET showed.
        CookieHandler.setDefault(new CookieManager());
    }

    @AfterClass
    public static void stopWebHost() throws Exception {
        WebHost.stop();
    }

    /**
     * GET when form is null, otherwise a url-encoded POST. Any status but 200 fails the test, and
     * the body is read in full and decoded as UTF-8.
     */
    static String request(String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(page).openConnection();
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestMethod("POST");
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = c.getOutputStream();
            out.write(form.getBytes("UTF-8"));
            out.close();
        }
        assertEquals(200, c.getResponseCode());
        InputStream in = c.getInputStream();
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // read returns -1 at the end of the stream, which ends the loop.
        for (int n; (n = in.read(buf)) > 0;) {
            b.write(buf, 0, n);
        }
        in.close();
        return b.toString("UTF-8");
    }

    /** @return the index of the table row (its check box) that shows the text */
    static int row(String html, String text) {
        // Splitting on the check box name makes piece i hold the text after the i-th box, so its
        // index is i - 1; piece 0 is the page before the first box. For example, a match in piece
        // 2 gives row 1, and no match gives -1.
        String[] rows = html.split("SelectionCheckbox");
        for (int i = 1; i < rows.length; i++) {
            if (rows[i].indexOf(text) >= 0) {
                return i - 1;
            }
        }
        return -1;
    }

    @Test
    public void listsTheRunningSearchAndStopsIt() throws Exception {
        // 100 addresses, 10 at a time, 2 s for each silent one: it runs for about 20 s
        IPSearchConfig config = new IPSearchConfig();
        config.setIpStart("127.0.0.11");
        config.setIpEnd("127.0.0.110");
        config.setTimeout(2);
        // The search runs in the background and must still be running during the next three
        // requests.
        disco.runSearch(config);

        String html = request(null);
        int row = row(html, RANGE);
        assertTrue(html, row >= 0);

        // Stop with no box checked must show the warning and leave the search listed.
        html = request("DiscoveryJob.CurrentRunningTable.Stop.selected=Stop");
        assertTrue(html, html.indexOf("No discovery selected") >= 0);
        assertTrue(html, row(html, RANGE) >= 0);

        // Uses the index read from the first listing, so the rows must not shift between these
        // requests.
        html = request("DiscoveryJob.CurrentRunningTable.SelectionCheckbox" + row + "=true"
            + "&DiscoveryJob.CurrentRunningTable.Stop.selected=Stop");
        // After Stop the row is gone and no alert is shown, and a Refresh confirms the search does
        // not come back.
        assertEquals(html, -1, row(html, RANGE));
        assertFalse(html, html.indexOf("alert-") >= 0);
        assertEquals(-1, row(request("DiscoveryJob.DiscoveryJob.Refresh=Refresh"), RANGE));
    }
}
