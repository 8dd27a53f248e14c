/*
 * DiscoDebug commands run in-process against a CimomStandIn, and system properties supply the
 * CIMOM addresses and the store file. Two free ports are taken, but only one gets a listener. So
 * the cff lookup must list the answering address, leave the closed one out and write only the
 * answering address to the store file. The cf page for that address must then list both storage
 * systems by element name. The finally block stops the CIMOM and clears both properties so that
 * later tests in the same JVM don't see them.
 */
package com.sun.netstorage.mgmt.esm.logic.discovery.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.Test;

import standin.CimomStandIn;

/**
 * The discovery debug pages cff (look up the CIMOMs) and cf (list a CIMOM's storage systems),
 * against a stand-in CIMOM; a configured address where no CIMOM answers is left out.
 */
public class DiscoDebugCimomTest {

    @Test
    public void pagesListTheCimomThatAnswersAndItsStorageSystems() throws Exception {
        ServerSocket s = new ServerSocket(0);
        int port = s.getLocalPort();
        s.close();
        s = new ServerSocket(0);
        // This port is taken and released with no listener left on it, so nothing answers there.
        int closed = s.getLocalPort();
        s.close();
        File store = new File(Files.createTempDirectory("cimom").toFile(), "cimoms");
        // Both addresses go into one property, separated by a space.
        System.setProperty("cimom.addresses", "127.0.0.1:" + port + " 127.0.0.1:" + closed);
        System.setProperty("cimom.store", store.getPath());
        CimomStandIn cimom = CimomStandIn.start(
            CimomStandIn.load("standin/cimom/cimom1.txt"), "127.0.0.1", port);
        try {
            Properties cmd = new Properties();
            cmd.setProperty("cmd", "cff");
            cmd.setProperty("lookup", "true");
            String page = run(cmd);
            assertTrue(page, page.indexOf("<LI>\nCimomFacade 127.0.0.1:" + port) >= 0);
            assertEquals(-1, page.indexOf(":" + closed));
            // trim drops any whitespace around the single stored address, such as a trailing
            // newline.
            assertEquals("127.0.0.1:" + port, new String(Files.readAllBytes(store.toPath())).trim());

            cmd = new Properties();
            cmd.setProperty("cmd", "cf");
            cmd.setProperty("key", "127.0.0.1:" + port);
            page = run(cmd);
            assertTrue(page, page.indexOf("smis.ElementName=RAID450.6699") > 0);
            assertTrue(page, page.indexOf("smis.ElementName=fcarray-2") > 0);
        } finally {
            cimom.stop();
            System.clearProperty("cimom.addresses");
            System.clearProperty("cimom.store");
        }
    }

    /**
     * Renders one command's page into a string. The flush comes before toString so that nothing
     * buffered in the PrintWriter is lost.
     */
    private static String run(Properties cmd) throws Exception {
        StringWriter w = new StringWriter();
        PrintWriter out = new PrintWriter(w);
        new DiscoDebug().execute(cmd, out);
        out.flush();
        return w.toString();
    }
}
