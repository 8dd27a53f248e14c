/*
 * Writes a device store with two entries, starts an installer over it and follows the one facade
 * it builds through monitoring, status, stop, start and removal, recording the mode of every
 * install event. The store file is shared with the code under test, and the test reads it back to
 * see what setMonitoring wrote.
 */
package com.sun.jade.apps.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.jade.device.util.DeviceConfig;
import com.sun.jade.device.util.DeviceHandler;
import com.sun.jade.logic.mf.AbstractMF;
import com.sun.jade.logic.mf.MF;
import com.sun.jade.logic.mf.MFAdmin;
import com.sun.jade.logic.mf.MFStatus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Properties;

import org.junit.Test;

/** The installer builds the facade of a configured device; its admin starts, stops and monitors. */
public class InstallerServiceTest {

    @Test
    public void installsStartsStopsAndMonitorsAConfiguredDevice() throws Exception {
        File store = File.createTempFile("devices", ".properties");
        FileWriter w = new FileWriter(store);
        // Entry 0 is a generic device and entry 1 names a type with no known facade, so only one
        // system is installed.
        w.write("0.type=generic\n0.name=G1\n0.name.ib=G1\n0.logicalName=G1\n"
            + "1.type=nosuchtype\n1.name=X\n");
        w.close();
        System.setProperty("storade.deviceConfig", store.getPath());
        System.setProperty("storade.agentStore", store.getParent() + "/none");
        System.setProperty("storade.reportDelay", "3600");
        final ArrayList modes = new ArrayList();
        InstallerServiceImpl._addInstallListener(new InstallListener() {
            public void notify(InstallEvent event) {
                // The modes are boxed and kept in order, so toString shows the sequence of events,
                // such as "[1]".
                modes.add(new Integer(event.getMode()));
            }
        });

        InstallerServiceImpl installer = new InstallerServiceImpl();
        installer.start();
        MF[] installed = installer.getInstalledSystems();
        assertEquals(1, installed.length);
        // The one installed device gives one event of mode 1, and the unknown type gives none.
        assertEquals("[1]", modes.toString());
        assertTrue(InstallerServiceFinder.getLocalInstallerService() == installer);

        MFAdmin admin = installed[0].getAdmin();
        assertTrue(admin.isStarted());
        assertTrue(admin.isMonitoring());
        // Turning monitoring off is persisted, and the store file then holds 0.active=N for entry
        // 0.
        admin.setMonitoring(false);
        assertFalse(admin.isMonitoring());
        Properties stored = new Properties();
        stored.load(new FileInputStream(store));
        assertEquals("N", stored.getProperty("0.active"));

        // A FAILURE report whose exception reason is Lost Comm sets the facade's status to
        // LOST_COMM.
        DeviceHandler.getDeviceHandler().parseReport((AbstractMF) installed[0],
            "<report ReturnCode='FAILURE'><exception Reason='Lost Comm'>x</exception></report>");
        assertEquals(MFStatus.LOST_COMM, admin.getStatus());

        admin.stopService();
        assertFalse(admin.isStarted());
        admin.startService();
        assertTrue(admin.isStarted());

        // Removal uninstalls the facade, stops its admin and adds an event of mode 4 after the
        // earlier 1.
        installer.removeDevice(DeviceConfig.getSystemConfig().findDevice("name", "G1"));
        assertEquals(0, installer.getInstalledSystems().length);
        assertFalse(admin.isStarted());
        assertEquals("[1, 4]", modes.toString());
    }
}
