/*
 * Starts DeviceStandIn's SNMP agents, a SanboxSwitch agent and the station with its web host, all
 * on free ports, then drives the report pages over HTTP. start writes a host agent report with two
 * arrays and a config of two switches and one array, then waits up to a minute for them to appear.
 * Tests share one cookie session and the station's state, so removing ARRAY-B shows in the tests
 * that follow. Navigation follows hrefs found by link(), and table rows are chosen by the check
 * box number found by row().
 */
package com.sun.netstorage.mgmt.esm.ui.viewbeans.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.jade.util.locale.LocalizedString;
import com.sun.netstorage.mgmt.esm.logic.alarmservice.api.Alarm;
import com.sun.netstorage.mgmt.esm.logic.alarmservice.api.AlarmService;
import com.sun.netstorage.mgmt.esm.logic.asset.api.AssetService;
import com.sun.netstorage.mgmt.esm.logic.identity.api.Identity;
import com.sun.netstorage.mgmt.esm.logic.service.api.ElementSummary;
import com.sun.netstorage.mgmt.esm.logic.service.api.ServiceLocator;
import com.sun.netstorage.mgmt.esm.ui.common.UIContext;
import com.sun.netstorage.mgmt.esm.util.system.Station;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.DeviceStandIn;
import standin.SanboxSwitch;

/**
 * Needs the database of README "The station". The report screens of the
 * station's web host, with two arrays of a host agent's data (ARRAY-A with
 * two LUNs, ARRAY-B), the stand-in's 1 Gb switch sanbox1, its McDATA
 * switch and its 9900 installed: the summaries and removal, the details
 * pages with their sub-reports and menus, the component, volume and port
 * pages, the 9900's pools, a zone's alarm counts, the error alert of an
 * unknown id.
 */
public class ReportScreensTest {

    /**
     * Built from esm.web.port in start; every page name is appended to it.
     */
    static String base;

    /**
     * Binds port 0 for a free TCP port and closes it again in finally, so the port is free for
     * whoever is given its number.
     */
    static int freePort() throws Exception {
        ServerSocket s = new ServerSocket(0);
        try {
            return s.getLocalPort();
        } finally {
            s.close();
        }
    }

    static int freeUdpPort() throws Exception {
        DatagramSocket s = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
        try {
            return s.getLocalPort();
        } finally {
            s.close();
        }
    }

    @BeforeClass
    public static void start() throws Exception {
        File dir = Files.createTempDirectory("reports").toFile();
        FileWriter w = new FileWriter(new File(dir, "dbhost1.xml"));
        // One HBA port sees ARRAY-A through 50020f2300000001, which has no PortFcID, with two LUNs
        // of 2097152 and 4194304 blocks of 512 bytes (1 GiB and 2 GiB), and ARRAY-B with a
        // PortFcID. The host is later chosen by the row name dbhost1.
        w.write("<report><host><HBA.PORT portWWN='210000e08b0a0b01'>"
            + "<FCPTARGET.ASSET SystemId='ARRAY-A' PortWWN='50020f2300000001'"
            + " PortState='2' VendorId='SUN' ProductId='T4'>"
            + "<LUN.ASSET LUID='600015d0000000000000000000000001' FcpLunId='0' BlockSize='512'"
            + " NumBlocks='2097152'/>"
            + "<LUN.ASSET LUID='600015d0000000000000000000000002' FcpLunId='1' BlockSize='512'"
            + " NumBlocks='4194304'/></FCPTARGET.ASSET>"
            + "<FCPTARGET.ASSET SystemId='ARRAY-B' PortWWN='50020f2300000002' PortFcID='0x11'"
            + " PortState='2' VendorId='SUN' ProductId='T3'/></HBA.PORT></host></report>");
        w.close();
        w = new FileWriter(new File(dir, "devices.properties"));
        w.write("0.type=sanbox\n0.name=100000c0dd00a1b2\n0.ip=127.0.0.16\n0.active=Y\n"
            + "1.type=switch\n1.name=1000080088a0c0d1\n1.wwn=1000080088a0c0d1\n"
            + "1.ip=127.0.0.13\n1.ipno=127.0.0.13\n1.active=Y\n1.snmpEnterpriseID=289\n"
            + "1.FabricName=1000080088a0c0d1\n1.VENDOR=McDATA\n"
            + "1.MODEL=McDATA FC 2Gig Switch-16\n1.snmpsysDescr=MCDATA ES-3016 Fabric Switch\n"
            + "2.type=hds\n2.name=raid450-a\n2.logicalName=raid450-a\n2.ipno=127.0.0.15\n"
            + "2.GUID=1~ARRAY~RAID450.6699\n2.name.ib=RAID450.6699\n2.active=Y\n");
        w.close();
        // All ports are fixed before any agent or the station starts, because they read these
        // properties as they start.
        System.setProperty("sanbox.port", String.valueOf(freeUdpPort()));
        System.setProperty("snmp.port", String.valueOf(freeUdpPort()));
        System.setProperty("TR_RMI_REGISTRY_PORT", String.valueOf(freePort()));
        System.setProperty("esm.web.port", String.valueOf(freePort()));
        System.setProperty("storade.agentStore", dir.getPath());
        System.setProperty("storade.deviceConfig", new File(dir, "devices.properties").getPath());
        System.setProperty("storade.outputDir", dir.getPath());
        System.setProperty("storade.reportDelay", "1");
        // Resolved against the working directory, so the tests must run from the project root.
        System.setProperty("storade.home", new File("stubs/storade").getAbsolutePath());
        SanboxSwitch.start();
        DeviceStandIn.startSnmpAgents();
        // Station.main starts the station and its web host; the host is reached on esm.web.port,
        // which base is built from.
        Station.main(new String[0]);
        CookieHandler.setDefault(new CookieManager());
        base = "http://localhost:" + System.getProperty("esm.web.port") + "/esm/reports/";
        // Discovery fills the summaries in the background, so the pages are polled every 500 ms
        // for up to 60 s. On timeout the loop just ends and the tests fail on their own
        // assertions.
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end
            && (get("ArraySummary").indexOf("ARRAY-B") < 0
                || get("ArraySummary").indexOf("raid450-a") < 0
                || get("SwitchSummary").indexOf("100000c0dd00a1b2") < 0)) {
            Thread.sleep(500);
        }
    }

    static String get(String page) throws Exception {
        return request(page, null);
    }

    /**
     * Same as a plain GET or POST, but the page name is also the message when the status is not
     * 200.
     */
    static String request(String page, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(base + page).openConnection();
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestMethod("POST");
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = c.getOutputStream();
            out.write(form.getBytes("UTF-8"));
            out.close();
        }
        assertEquals(page, 200, c.getResponseCode());
        InputStream in = c.getInputStream();
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0;) {
            b.write(buf, 0, n);
        }
        in.close();
        return b.toString("UTF-8");
    }

    /** @return the link of the page whose query holds the text, as the page's address */
    static String link(String html, String page, String text) {
        // Finds href values that begin with the page name and "?" and returns the first one
        // containing text, with &amp; turned back into &, e.g. ArraySummary?a=1&amp;b=2 becomes
        // ArraySummary?a=1&b=2. The result is relative, so it is passed on to base. No match
        // throws an AssertionError that prints the page.
        Matcher m = Pattern.compile("href=\"(" + page + "\\?[^\"]*)\"").matcher(html);
        while (m.find()) {
            if (m.group(1).indexOf(text) >= 0) {
                return m.group(1).replaceAll("&amp;", "&");
            }
        }
        throw new AssertionError("No link " + text + " in " + html);
    }

    /** @return the number of the table row that shows the text */
    static int row(String html, String text) {
        // Returns the number from the box name SelectionCheckboxN in the first <tr> piece that
        // holds the text, not the row's position; a piece holding the text but no box is skipped.
        String[] rows = html.split("<tr>");
        for (int i = 0; i < rows.length; i++) {
            Matcher m = Pattern.compile("SelectionCheckbox(\\d+)").matcher(rows[i]);
            if (rows[i].indexOf(text) >= 0 && m.find()) {
                return Integer.parseInt(m.group(1));
            }
        }
        throw new AssertionError("No row " + text + " in " + html);
    }

    @Test
    public void summariesListTheDevicesAndRemoveTakesOneOff() throws Exception {
        // ">ARRAY-A</a>" proves the name is a link, and ">T4<" is the product id from the host
        // report.
        String html = get("ArraySummary");
        assertTrue(html, html.indexOf(">ARRAY-A</a>") >= 0 && html.indexOf(">T4<") >= 0);
        html = get("SwitchSummary");
        assertTrue(html, html.indexOf(">100000c0dd00a1b2</a>") >= 0
            && html.indexOf(">127.0.0.16<") >= 0);
        assertTrue(get("ListHosts").indexOf("ListHosts.AssetTable") >= 0);
        assertTrue(get("ListHbas").indexOf("ListHbas.AssetTable") >= 0);

        // Remove with nothing selected removes nothing, and says so
        html = request("ArraySummary", "ArraySummary.AssetTable.remove.array.selected=Remove");
        // The box number is read from a fresh summary page, so it matches the server's current
        // table.
        assertTrue(html, html.indexOf(">ARRAY-B<") >= 0);
        assertTrue(html, html.indexOf("No storage arrays selected") >= 0
            && html.indexOf("Removed storage arrays") < 0);
        html = request("ArraySummary", "ArraySummary.AssetTable.SelectionCheckbox"
            + row(get("ArraySummary"), ">ARRAY-B<")
            + "=true&ArraySummary.AssetTable.remove.array.selected=Remove");
        assertTrue(html, html.indexOf("Removed storage arrays: ARRAY-B") >= 0);
        // Only ARRAY-B is gone, and it stays removed for the rest of the class.
        html = get("ArraySummary");
        assertFalse(html, html.indexOf("ARRAY-B") >= 0);
        assertTrue(html, html.indexOf("ARRAY-A") >= 0);
    }

    @Test
    public void arrayDetailsWithSubReportsMenuAndComponentPages() throws Exception {
        String details = request(link(get("ArraySummary"), "ArraySummary", "ARRAY-A"), null);
        assertTrue(details, details.indexOf("<title>Array Details</title>") >= 0);
        // vendors are interned without case: the 1 Gb switch's "Sun" may come first
        assertTrue(details, details.toUpperCase().indexOf(">SUN<") >= 0
            && details.indexOf(">T4<") >= 0);
        assertTrue(details, details.indexOf("Show Ports") >= 0);

        // a port with no PortFcID is named by its WWN
        String frus = request(link(details, "ArrayDetails", "fruSummary"), null);
        // Without a PortFcID, ARRAY-A's port is listed by its WWN.
        assertTrue(frus, frus.indexOf(">50020f2300000001<") >= 0);
        String volumes = request(link(details, "ArrayDetails", "volSummary"), null);
        assertTrue(volumes, volumes.indexOf(">600015d0000000000000000000000002<") >= 0);
        // The array identity is taken from the fifth dot-separated part of the volSummary link: it
        // is URL-decoded, then passed through UIContext.esmDecode, then rebuilt by
        // Identity.reconstitute. A minor open alarm is raised on the component whose identity
        // holds the second LUN's number.
        ElementSummary[] parts = ((AssetService) ServiceLocator.getService(AssetService.class))
            .getComponents(Identity.reconstitute(UIContext.esmDecode(URLDecoder.decode(
                link(details, "ArrayDetails", "volSummary").split("\\.")[4], "UTF-8"))));
        for (int i = 0; i < parts.length; i++) {
            if (parts[i].getIdentity().getValue().indexOf("0000000000000002") >= 0) {
                ((AlarmService) ServiceLocator.getService(AlarmService.class)).createAlarm(
                    new Alarm(parts[i].getIdentity().getValue(), Alarm.SEVERITY_MINOR,
                        Alarm.STATE_OPEN, System.currentTimeMillis(), new LocalizedString(
                            Alarm.class.getName(), "alarmType.stateChange", "x"),
                        new String[0], new String[0], null, null, null));
            }
        }
        // With (?s), .* spans lines while [^\n]* stays on one line, so the minor icon must be on
        // the second LUN's line and no icon may be on the first LUN's line.
        volumes = request(link(details, "ArrayDetails", "volSummary"), null);
        assertTrue(volumes, volumes.matches("(?s).*0002<[^\\n]*/minor_medium\\.gif.*")
            && !volumes.matches("(?s).*0001<[^\\n]*\\.gif.*"));
        // The second LUN's page shows its block count from the host report.
        String volume = request(link(volumes, "ListVolumes", "600015d0000000000000000000000002"),
            null);
        assertTrue(volume, volume.indexOf(">NumberOfBlocks<") >= 0
            && volume.indexOf(">4194304<") >= 0);

        // the 9900 chosen on SelectStorage, then Show Paths of ARRAY-A and a host chosen
        Matcher m = Pattern.compile("value=\"(\\d+)\" /></td><td><span id=\"SelectStorage"
            + "\\.name\">raid450-a<").matcher(get("SelectStorage"));
        // Reads the radio button value of the row named raid450-a on SelectStorage.
        assertTrue(m.find());
        request("SelectStorage", "SelectStorage.SelectStorageTable.SelectionRadiobutton="
            + m.group(1) + "&SelectStorage.SelectStorageTable.select.storage.selected=Select");
        get(link(get("ArraySummary"), "ArraySummary", "ARRAY-A"));
        // Opening ARRAY-A's details just before makes it the current selection, so Show Paths
        // reports ARRAY-A, not the array chosen on SelectStorage.
        String paths = get("ArrayDetails?ArrayDetails.PageMenuOption=showPaths.array.id");
        assertTrue(paths, paths.indexOf("Current storage selection: ARRAY-A") >= 0);
        // Choosing host dbhost1 through esm.selectedRows keeps ARRAY-A as the selection.
        paths = request("SelectHost",
            "esm.selectedRows=dbhost1&SelectHost.SelectHostTable.select.host.selected=Select");
        assertTrue(paths, paths.indexOf("Current storage selection: ARRAY-A") >= 0);
        get(link(get("ArraySummary"), "ArraySummary", "ARRAY-A"));
        // After reopening ARRAY-A, Show Ports must link its WWN, and the port details page must
        // show that WWN and no alert.
        String ports = get("ArrayDetails?ArrayDetails.PageMenuOption=showPorts.array.id.port");
        assertTrue(ports, ports.indexOf(">50020f2300000001</a>") >= 0);
        String port = get(link(ports, "listSwitchPorts", "details.port"));
        assertTrue(port, port.indexOf("<title>Port Details</title>") >= 0
            && port.indexOf(">50020f2300000001<") >= 0);
        assertFalse(port, port.indexOf("alert-") >= 0);
    }

    @Test
    public void poolsSummaryListsThe9900sParityGroups() throws Exception {
        String pools = get("PoolsSummary");
        // A parity group of raid450-a is listed as a link beside the array's name.
        assertTrue(pools, pools.indexOf(">1-1</a>") >= 0 && pools.indexOf(">raid450-a<") >= 0);
    }

    @Test
    public void switchDetailsAndItsPorts() throws Exception {
        String details = "";
        long end = System.currentTimeMillis() + 60000;
        // The sanbox details may lack the pcu text at first, so the page is reopened every 500 ms
        // for up to 60 s.
        while (details.indexOf(">pcu<") < 0 && System.currentTimeMillis() < end) {
            Thread.sleep(500);
            details = request(link(get("SwitchSummary"), "SwitchSummary", "100000c0dd00a1b2"),
                null);
        }
        assertTrue(details, details.indexOf(">127.0.0.16<") >= 0 && details.indexOf(">pcu<") >= 0);
        String ports = get("SwitchDetails?SwitchDetails.PageMenuOption=showPorts.switch.id.port");
        // Splitting gives one more piece than there are matches, so 16 port links leave 17 pieces.
        assertEquals(ports, 16, ports.split("details\\.port\\.").length - 1);
    }

    @Test
    public void zoneDetailsWithAlarmCounts() throws Exception {
        String zone = "";
        long end = System.currentTimeMillis() + 60000;
        // The fabric name is passed in upper case, while the config has it in lower case. The zone
        // page is polled until it shows the switch's address, and then it must show a Critical
        // count with its icon and no alert.
        while (zone.indexOf(">127.0.0.13<") < 0 && System.currentTimeMillis() < end) {
            Thread.sleep(500);
            zone = get("DetailZone?esm.fabricName=1000080088A0C0D1&esm.zoneName=zone_hosts");
        }
        assertTrue(zone, zone.indexOf(">Critical<") >= 0
            && zone.indexOf("/esm/images/critical_medium.gif") >= 0);
        assertFalse(zone, zone.indexOf("alert-") >= 0);
    }

    @Test
    public void detailsOfAnUnknownIdShowTheErrorAlert() throws Exception {
        // The colon of cop:NoSuchArray is sent as %3A; the page still answers 200 and shows the
        // asset service's error text.
        String html = get("ArrayDetails?esm.action=details.array.cop%3ANoSuchArray");
        assertTrue(html, html.indexOf("The asset service has no asset cop:NoSuchArray") >= 0);
    }
}
