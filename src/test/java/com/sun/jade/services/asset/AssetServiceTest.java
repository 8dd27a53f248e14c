/*
 * Starts a station whose agent store holds one host file that sees a single array, waits until
 * that array's identities are stored, and then drives the asset service over RMI as the screens
 * do. The array's system id carries System.nanoTime, so it is new on every run and can be told
 * apart from assets already in the database. The checks cover the array's details, components and
 * ports, annotations, support applications, monitoring, and ModelBean's view of the same list.
 * Deleting the asset changes the list the other checks read, so it comes last.
 */
package com.sun.jade.services.asset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.jade.apps.persistence.util.db.ConnectionPool;
import com.sun.netstorage.mgmt.esm.logic.asset.api.AssetAnnotation;
import com.sun.netstorage.mgmt.esm.logic.asset.api.AssetDetails;
import com.sun.netstorage.mgmt.esm.logic.asset.api.AssetService;
import com.sun.netstorage.mgmt.esm.logic.asset.api.SAP;
import com.sun.netstorage.mgmt.esm.logic.identity.api.DeviceFlavor;
import com.sun.netstorage.mgmt.esm.logic.identity.api.Identity;
import com.sun.netstorage.mgmt.esm.logic.service.api.ElementConnectivity;
import com.sun.netstorage.mgmt.esm.logic.service.api.ElementSummary;
import com.sun.netstorage.mgmt.esm.ui.common.ModelBean;
import com.sun.netstorage.mgmt.esm.util.system.Configuration;
import com.sun.netstorage.mgmt.esm.util.system.Station;

import java.io.File;
import java.io.FileWriter;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.rmi.registry.LocateRegistry;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.Test;

/**
 * Needs the database of README "The station". The station with the agent data of one array:
 * the asset calls of the screens and ModelBean over RMI, and the launch of support
 * applications (the host programs are the stand-ins of stubs/asset).
 */
public class AssetServiceTest {

    @Test
    public void assetsOfTheStationOverRmi() throws Exception {
        File dir = Files.createTempDirectory("asset").toFile();
        String a = "ASSET-" + System.nanoTime();
        FileWriter w = new FileWriter(new File(dir, "host1.xml"));
        // The target's SystemId becomes the array's logical name. Its PortWWN and PortFcID
        // reappear below as the port's node WWN and port number.
        w.write("<report><host><HBA.PORT portWWN='210000e08b000001'>"
            + "<FCPTARGET.ASSET SystemId='" + a + "' PortWWN='" + a + "-1' PortFcID='0x10'"
            + " PortState='2' VendorId='SUN' ProductId='T4'/></HBA.PORT></host></report>");
        w.close();
        ServerSocket socket = new ServerSocket(0);
        System.setProperty("TR_RMI_REGISTRY_PORT", String.valueOf(socket.getLocalPort()));
        socket.close();
        // The agent store, device configuration and output all point at the temporary folder, and
        // all are set before Station.start.
        System.setProperty("storade.agentStore", dir.getPath());
        System.setProperty("storade.deviceConfig", new File(dir, "devices.properties").getPath());
        System.setProperty("storade.outputDir", dir.getPath());
        System.setProperty("storade.reportDelay", "1");
        Station.start();
        // Polls every half second for up to 30 seconds. count looks for COP identities that
        // contain the unique name.
        long end = System.currentTimeMillis() + 30000;
        // the array's system and port with their identities
        while (count(a) < 4 && System.currentTimeMillis() < end) {
            Thread.sleep(500);
        }
        // The registry is reached at Configuration.getRMIRegistryPort, and the service is bound
        // there under its package name.
        AssetService service = (AssetService) LocateRegistry.getRegistry(
            Configuration.getRMIRegistryPort()).lookup(AssetService.class.getPackage().getName());

        ElementSummary asset = null;
        ElementSummary[] arrays = service.getAssets(null, DeviceFlavor.ARRAY);
        // Other arrays may already be stored, so the asset is picked by logical name. A later
        // match would replace an earlier one.
        for (int i = 0; i < arrays.length; i++) {
            if (a.equals(arrays[i].getLogicalName())) {
                asset = arrays[i];
            }
        }
        assertTrue(asset != null);
        // No switch is expected at all.
        assertEquals(0, service.getAssets(null, DeviceFlavor.SWITCH).length);
        Identity id = asset.getIdentity();
        AssetDetails details = service.getAssetDetails(id);
        assertEquals("SUN T4", details.getAssetProperties().get("header.vendor").getLocalizedValue()
            + " " + details.getAssetProperties().get("header.model").getLocalizedValue());
        assertEquals(1, details.getPhysicalComponents().length);
        assertEquals("port", service.getComponents(id)[0].getProperties().get("header.type")
            .getLocalizedValue());
        ElementConnectivity[] ports = service.getPorts(id);
        assertEquals(a + "-1 0x10", ports[0].getPortSummary()[0].getNodeWWN() + " "
            + ports[0].getPortSummary()[0].getPortNumber());

        AssetAnnotation note = new AssetAnnotation(id);
        note.setContact("ops");
        note.setLocation("rack 4");
        service.setAssetAnnotation(id, note);
        assertEquals("ops rack 4", service.getAssetAnnotation(id).getContact() + " "
            + service.getAssetAnnotation(id).getLocation());

        // The application is registered for the switch flavor, so getSAPs(SWITCH) finds it.
        // Launching it on display :0.0 is expected to report PACKAGE_NOT_INSTALLED.
        SAP manager = new SAP(LaunchPackageBasedApp.SAN_BOX_MGR, "", DeviceFlavor.SWITCH);
        service.setSAP(id, manager);
        assertEquals(LaunchPackageBasedApp.SAN_BOX_MGR, service.getSAP(id).getAppName());
        assertEquals(1, service.getSAPs(DeviceFlavor.SWITCH).length);
        assertEquals(LaunchableX11App.PACKAGE_NOT_INSTALLED, service.launchSAP(manager, ":0.0"));
        // After deleteSAP the identity has no application, and getSAP returns null.
        service.deleteSAP(manager);
        assertEquals(null, service.getSAP(id));

        // Monitoring is switched off and on again, and the flag is read back each time.
        service.setAssetMonitor(id, false);
        assertFalse(service.isAssetMonitor(id));
        service.setAssetMonitor(id, true);
        assertTrue(service.isAssetMonitor(id));

        // the model of the screens finds the array through the service
        ElementSummary[] seen = new ModelBean(true) {
            // ModelBean is subclassed only so that this test can call getAssets. The screens'
            // model must list as many arrays as the service found.
            ElementSummary[] arrays() {
                return getAssets(null, DeviceFlavor.ARRAY);
            }
        }.arrays();
        assertEquals(arrays.length, seen.length);

        // Deleting the asset drops the array count by one.
        service.deleteAsset(id);
        assertEquals(arrays.length - 1, service.getAssets(null, DeviceFlavor.ARRAY).length);
    }

    /**
     * Counts identity rows of type cop whose value contains name. The pooled connection goes back
     * in the finally.
     */
    private static int count(String name) throws Exception {
        Connection c = ConnectionPool.getConnection();
        try {
            PreparedStatement s = c.prepareStatement(
                "SELECT count(*) FROM identity WHERE type = ? AND value LIKE ?");
            s.setString(1, "cop");
            s.setString(2, "%" + name + "%");
            ResultSet rs = s.executeQuery();
            rs.next();
            return rs.getInt(1);
        } finally {
            ConnectionPool.returnConnection(c);
        }
    }
}
