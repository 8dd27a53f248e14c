/*
 * Checks ReportHandler's reads of reports cached under storade.outputDir in device/<type>/<name>.
 * A well-formed report yields its device classes, a report with a non-ASCII character comes back
 * unchanged, and an empty or absent file gives null.
 */
package com.sun.jade.device.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import org.junit.Test;

/**
 * A device's cached report is read from the output folder, whole also where its characters take
 * more than one byte; a missing or empty one is null.
 */
public class ReportHandlerTest {

    @Test
    public void readsTheCachedReportOfADevice() throws Exception {
        File out = Files.createTempDirectory("out").toFile();
        System.setProperty("storade.outputDir", out.getPath());
        File dir = new File(out, "device/hds");
        dir.mkdirs();
        FileWriter w = new FileWriter(new File(dir, "a1"));
        w.write("<report ReturnCode='OK'><model/></report>");
        w.close();
        new File(dir, "empty").createNewFile();
        String accented = "<report ReturnCode='OK'><model Name='caf\u00e9'/></report>";
        w = new FileWriter(new File(dir, "b1"));
        w.write(accented);
        w.close();

        // retrieveDeviceClasses returns the report's root, whose first child is the model element.
        assertEquals("model", ((DeviceClass) ReportHandler.retrieveDeviceClasses("a1", "hds")
            .getChildren().next()).getClassName());
        assertEquals(accented, ReportHandler.getCachedReport("b1", "hds"));
        // The empty file exists, yet its cached report is null, just as for the absent a2.
        assertNull(ReportHandler.getCachedReport("empty", "hds"));
        assertNull(ReportHandler.retrieveDeviceClasses("a2", "hds"));
    }
}
