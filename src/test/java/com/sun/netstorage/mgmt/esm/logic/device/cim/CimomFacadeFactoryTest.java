package com.sun.netstorage.mgmt.esm.logic.device.cim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.Test;

import standin.CimomStandIn;

/**
 * The CIMOM search's steps: the CIMOMs that answer are found and kept, and each lists its
 * storage systems.
 */
public class CimomFacadeFactoryTest {

    @Test
    public void findsTheCimomAndItsStorageSystems() throws Exception {
        ServerSocket s = new ServerSocket(0);
        int port = s.getLocalPort();
        s.close();
        s = new ServerSocket(0);
        int closed = s.getLocalPort();
        s.close();
        File store = new File(Files.createTempDirectory("cimom").toFile(), "cimoms");
        System.setProperty("cimom.addresses", "127.0.0.1:" + port + " 127.0.0.1:" + closed);
        System.setProperty("cimom.store", store.getPath());
        CimomStandIn cimom = CimomStandIn.start(
            CimomStandIn.load("standin/cimom/cimom1.txt"), "127.0.0.1", port);
        try {
            CimomFacadeFactory cff = CimomFacadeFactory.getInstance();
            cff.search();
            assertEquals(1, cff.getCimomFacades().length);
            assertNull(cff.getCimomFacade("127.0.0.1:" + closed));
            Properties[] systems = cff.getCimomFacade("127.0.0.1:" + port).discover();
            assertEquals(2, systems.length);
            assertEquals("RAID450.6699", systems[0].getProperty("smis.ElementName"));
            assertEquals("127.0.0.1:" + port, systems[0].getProperty("cimom.key"));
            assertEquals("127.0.0.1:" + port, new String(Files.readAllBytes(store.toPath())).trim());
        } finally {
            cimom.stop();
            System.clearProperty("cimom.addresses");
            System.clearProperty("cimom.store");
        }
    }
}
