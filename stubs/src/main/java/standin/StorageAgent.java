/*
 * Stand-in for the storage agent of a host, the HTTP agent that the
 * storage-agent client asks (port agent.port). It answers from the host's
 * data file standin/storade/<host>.txt, token text: agent.N.* (the agents),
 * device.N.* (the devices it monitors: key, type, name, wwn) and, for each
 * device, lines whose element starts with its key (its report). Not the
 * real agent.
 */
package standin;

import com.sun.netstorage.mgmt.esm.util.system.Configuration;
import com.sun.netstorage.mgmt.fm.storade.client.StoradeClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves the storage agents of the hosts named by the setting
 * <code>standin.hosts</code>, each on the address <code>device.&lt;host&gt;</code>.
 */
public class StorageAgent {

    /**
     * Starts the agents of the configured hosts.
     *
     * @return one line per agent started
     */
    public static List startAll() throws IOException {
        int port = Integer.parseInt(Configuration.getProperty("agent.port", "7654"));
        String[] hosts = Configuration.getProperty("standin.hosts", "").trim().split("\\s+");
        List started = new ArrayList();
        for (int i = 0; i < hosts.length; i++) {
            if (hosts[i].length() == 0) {
                continue;
            }
            String address = Configuration.getProperty("device." + hosts[i]);
            if (address == null) {
                throw new IOException("No setting device." + hosts[i]);
            }
            final String data = "standin/storade/" + hosts[i] + ".txt";
            HostHBAAgent.load(data);
            AgentHttpServer server = AgentHttpServer.on(address, port);
            server.serve(StoradeClient.AGENT_LIST, new AgentHttpServer.Handler() {
                public String answer(String request) throws IOException {
                    return HostHBAAgent.tokens(data, "agent.");
                }
            });
            server.serve(StoradeClient.DEVICE_LIST, new AgentHttpServer.Handler() {
                public String answer(String request) throws IOException {
                    return HostHBAAgent.tokens(data, "device.");
                }
            });
            server.serve(StoradeClient.LOCAL_PROBE, new AgentHttpServer.Handler() {
                public String answer(String request) throws IOException {
                    List devices = HostHBAAgent.load(data);
                    int n = 0;
                    for (int d = 0; d < devices.size(); d++) {
                        String line = (String) devices.get(d);
                        if (line.startsWith("device.") && line.indexOf(".key\t") > 0) {
                            n++;
                        }
                    }
                    return "<pre>\nprobe.0.devices\t" + n + "\n";
                }
            });
            server.serve(StoradeClient.DEVICE_REPORT, new AgentHttpServer.Handler() {
                public String answer(String request) throws IOException {
                    String key = request.substring(request.indexOf(StoradeClient.DEVICE_REPORT)
                                                   + StoradeClient.DEVICE_REPORT.length());
                    return HostHBAAgent.tokens(data, key + ".");
                }
            });
            started.add("storage agent " + hosts[i] + " on " + address + ":" + port);
        }
        return started;
    }
}
