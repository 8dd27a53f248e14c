/*
 * Writes a device store with a configured WWN on entry 0 and a WWN list on entry 1, then probes
 * targets with a GenericProbe. Configured WWNs give no device, and an unknown WWN gives one
 * described device.
 */
package com.sun.jade.device.array.generic;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;
import java.util.Collection;
import java.util.Properties;

import org.junit.Test;

/** A target whose WWN is configured (as wwn, name.ib or in wwnList) gives no device. */
public class GenericProbeTest {

    @Test
    public void skipsConfiguredWWNsAndBuildsOtherTargets() throws Exception {
        File store = File.createTempFile("devices", ".properties");
        FileWriter w = new FileWriter(store);
        // Entry 0's WWN is upper-case and entry 1's list has a space after the comma, so a match
        // must ignore both the case and that space.
        w.write("0.type=generic\n0.name=A1\n0.wwn=50020F2000000001\n"
            + "1.type=other\n1.name=B\n1.wwnList=50020f2000000002, 50020f2000000003\n");
        w.close();
        System.setProperty("storade.deviceConfig", store.getPath());

        GenericProbe probe = new GenericProbe(new Properties());
        assertEquals(0, found(probe, "50020f2000000001", "X").size());
        assertEquals(0, found(probe, "50020F2000000003", "Y").size());

        // With no SystemId the device still comes back; its name.ib is the port WWN, and its GUID
        // joins ARRAY, the trimmed vendor SUN and the WWN.
        Collection c = found(probe, "50020f2000000009", null);
        assertEquals(1, c.size());
        Properties d = (Properties) c.iterator().next();
        assertEquals("50020f2000000009", d.getProperty("name.ib"));
        assertEquals("1~ARRAY~SUN~WWN~50020f2000000009", d.getProperty("GUID"));
    }

    private static Collection found(GenericProbe probe, String wwn, String systemId) {
        Properties in = new Properties();
        in.setProperty("RHBA.FCPTARGET.PortWWN", wwn);
        // The vendor is padded with spaces, which the GUID shows trimmed.
        in.setProperty("RHBA.FCPTARGET.VendorId", " SUN ");
        if (systemId != null) {
            in.setProperty("RHBA.FCPTARGET.SystemId", systemId);
        }
        return probe.probe(in).getDevices();
    }
}
