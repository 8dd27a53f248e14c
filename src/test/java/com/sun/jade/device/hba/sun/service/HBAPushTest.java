/*
 * Pushes a host agent's report into a running station as a single tab-format event post. It then
 * checks that the unknown host was installed and entered the domain model. First, the RMI
 * registry, the agent port and the storage paths are pointed at free ports and a new temporary
 * directory. Next, the host agents and the station start, and the post is fed to
 * StoradeEventHandler through an in-memory ClientRequest. The checks cover the handler's answer,
 * the local installer's devices and the domain model, in that order.
 */
package com.sun.jade.device.hba.sun.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.sun.jade.apps.command.ClientRequest;
import com.sun.jade.apps.command.agent.StoradeEventHandler;
import com.sun.jade.apps.discovery.InstallerServiceFinder;
import com.sun.jade.apps.discovery.InstallerServiceImpl;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.DomainModelFacility;
import com.sun.netstorage.mgmt.esm.logic.identity.api.Identity;
import com.sun.netstorage.mgmt.esm.logic.identity.api.IdentityType;
import com.sun.netstorage.mgmt.esm.util.system.Station;

import standin.AgentServer;
import standin.HostAgent;

import java.io.BufferedReader;
import java.io.File;
import java.io.StringReader;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.Test;

/**
 * Needs the database of README "The station". A host's HBA agent pushes its report to the
 * station as a tab-format event post: the station's HBA factory installs the host, which enters
 * the domain model.
 */
public class HBAPushTest {

    @Test
    public void reportPushedByAnUnknownHostInstallsIt() throws Exception {
        File dir = Files.createTempDirectory("push").toFile();
        // Free ports and a fresh temporary directory keep this run apart from other processes and
        // from devices stored by earlier runs.
        System.setProperty("TR_RMI_REGISTRY_PORT", String.valueOf(freePort()));
        System.setProperty("agent.port", String.valueOf(freePort()));
        System.setProperty("storade.agentStore", dir.getPath() + "/none");
        System.setProperty("storade.deviceConfig", new File(dir, "devices.properties").getPath());
        System.setProperty("storade.outputDir", dir.getPath());
        // Order matters here: settings first, then the agents and the station, and only then the
        // post.
        HostAgent.startAll();
        Station.start();

        // the agent's report lines, each as <host>.report.InstrReport.<name> <TAB> <value>
        StringBuffer post = new StringBuffer("dbhost1.report.Type\treport\n");
        BufferedReader data = new BufferedReader(new StringReader(
            AgentServer.read("standin/agent/dbhost1.txt")));
        for (String line; (line = data.readLine()) != null;) {
            // Comment lines and the agent's own "agent." settings are left out. A data line
            // "x<TAB>y" is sent as "dbhost1.report.InstrReport.x<TAB>y".
            if (!line.startsWith("#") && !line.startsWith("agent.")) {
                post.append("dbhost1.report.InstrReport.").append(line).append('\n');
            }
        }
        final String body = post.toString();
        // The request has no headers and ignores setType. Each getReader call hands out a new
        // reader over the same body.
        String answer = new StoradeEventHandler().handleRequest(new ClientRequest() {
            public String getHeader(String name) {
                return null;
            }
            public BufferedReader getReader() {
                return new BufferedReader(new StringReader(body));
            }
            public void setType(String type) {
            }
        });
        assertEquals("OK", answer);

        Properties host = new Properties();
        host.setProperty("type", "agent_host");
        host.setProperty("name", "80c9b619");
        // The installer is searched by the same type and name keys a probe result carries.
        assertNotNull(((InstallerServiceImpl) InstallerServiceFinder.getLocalInstallerService())
            .findDevice(host));
        // in the domain model by the GUID it had when installed
        assertNotNull(DomainModelFacility.Singleton.get().getHost(
            new Identity("1~HOST~UNKNOWN~HOSTID~80C9B619", IdentityType.GUID)));
    }

    static int freePort() throws Exception {
        // Binding port 0 lets the system choose a free TCP port. Closing the socket lets the
        // registry or agent bind that port afterwards.
        ServerSocket socket = new ServerSocket(0);
        int port = socket.getLocalPort();
        socket.close();
        return port;
    }
}
