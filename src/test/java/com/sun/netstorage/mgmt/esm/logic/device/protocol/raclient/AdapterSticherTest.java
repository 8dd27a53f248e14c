/*
 * AdapterSticher reads a running RemoteHBAAgent on a free loopback port, and AgentStore writes
 * what it found and reads it back. A second AgentStore opened on the same folder does the reading,
 * so the check covers what was written to disk. It checks the first target's properties, its
 * parent's port WWN and its LUN children. After the agent stops, the same address must make
 * instrumentAgent throw an RAClientException that says the agent is not reachable.
 */
package com.sun.netstorage.mgmt.esm.logic.device.protocol.raclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.sun.jade.device.util.DeviceClass;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;

import standin.RemoteHBAAgent;

/**
 * The in-band search's first step: a host agent's targets, switches and LUNs gathered and kept
 * in the agent store, where the installer and the array reports read them.
 */
public class AdapterSticherTest {

    @Test
    public void storesWhatTheHostsPortsSee() throws Exception {
        // Binding port 0 lets the system pick a free port; closing the socket leaves it for the
        // agent to bind.
        ServerSocket s = new ServerSocket(0);
        int port = s.getLocalPort();
        s.close();
        RemoteHBAAgent agent = RemoteHBAAgent.start(
            RemoteHBAAgent.load("standin/rhba/dbhost1.xml"), "127.0.0.1", port);
        try {
            AdapterSticher sticher = new AdapterSticher("127.0.0.1:" + port);
            // instrumentAgent must run first, because getTargets and getInterconnectElements
            // return only what it gathered.
            sticher.instrumentAgent();
            assertEquals(2, sticher.getTargets().size());
            assertEquals(1, sticher.getInterconnectElements().size());

            File dir = Files.createTempDirectory("agent").toFile();
            new AgentStore(dir.getPath()).storeHostData(sticher);
            List targets = new ArrayList();
            // A fresh AgentStore on the same path makes the iteration read from the store rather
            // than from the sticher in memory.
            for (Iterator i = new AgentStore(dir.getPath()).getTargets(); i.hasNext(); ) {
                targets.add(i.next());
            }
            assertEquals(2, targets.size());
            DeviceClass first = (DeviceClass) targets.get(0);
            assertEquals("RAID450.6699", first.getProperty("SystemId"));
            // RHBA.Host joins the address and port with an underscore, where the agent address
            // used a colon.
            assertEquals("127.0.0.1_" + port, first.getProperty("RHBA.Host"));
            assertEquals("210000e08b0a1b01", first.getParent().getProperty("portWWN"));
            int luns = 0;
            // The iterator moves forward in the loop's update clause, so the body only counts each
            // child once.
            for (Iterator l = first.getChildren(); l.hasNext(); l.next()) {
                luns++;
            }
            assertEquals(2, luns);
        } finally {
            agent.stop();
        }

        try {
            new AdapterSticher("127.0.0.1:" + port).instrumentAgent();
            fail("no agent answers any more");
        } catch (RAClientException e) {
            // indexOf greater than 0 requires the phrase to follow some leading text, not to open
            // the message.
            assertEquals(true, e.getMessage().indexOf("not reachable") > 0);
        }
    }
}
