/*
 * Stand-in: the agent of a simulated storage rack for the device stand-in program. It answers the
 * rack agent's requests (DISCO_LIST, LIST_REQUEST, DATA_REQUEST, TEST_LIST, DISABLE_PROVIDER)
 * from the data files under standin/agent/rack/, and posts the rack's events to a station that
 * subscribes.
 */
package standin;

import com.sun.netstorage.mgmt.esm.util.system.Configuration;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * The simulated rack's agent at the address of the setting <code>device.rack</code>, and at
 * localhost, the rack interface through which the rack's facade subscribes for events. A
 * subscription (SUBSCRIBE with host, port, format and key) is answered "OK", then the events of
 * <code>EVENTS.xml</code> are posted to <code>http://host:port/</code> (format xml only).
 */
public class RackAgent extends AgentServer.FileAgent {

    public RackAgent() {
        super("standin/agent/rack");
    }

    /**
     * Adds the rack's agent to the agent server.
     *
     * @return a line saying where it answers
     */
    public static String start() throws IOException {
        String address = Configuration.getProperty("device.rack");
        if (address == null) {
            throw new IOException("No setting device.rack");
        }
        RackAgent agent = new RackAgent();
        AgentServer.addAgent("localhost", agent);
        int port = AgentServer.addAgent(address, agent);
        return "HTTP agent rack on " + address + "/" + port;
    }

    public String answer(String request, Map params) throws IOException {
        if (!"SUBSCRIBE".equals(request)) {
            return super.answer(request, params);
        }
        if (!"xml".equals(params.get("format"))) {
            return "#ERROR\t1\tformat not supported\n";
        }
        final String target = "http://" + params.get("host") + ":" + params.get("port") + "/";
        final String events = AgentServer.read("standin/agent/rack/EVENTS.xml");
        Thread poster = new Thread("rack events") {
            public void run() {
                try {
                    Thread.sleep(500);
                    post(target, events);
                } catch (Exception e) {
                    System.err.println("Rack events not posted to " + target + ": " + e);
                }
            }
        };
        poster.setDaemon(true);
        poster.start();
        return "OK\n";
    }

    private static void post(String target, String body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(target).openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        c.setRequestProperty("Content-Type", "text/xml");
        c.setRequestProperty("Device-Class", "rack");
        OutputStream out = c.getOutputStream();
        out.write(body.getBytes("UTF-8"));
        out.close();
        c.getResponseCode();
        c.disconnect();
    }
}
