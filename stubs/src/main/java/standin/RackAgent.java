/*
 * Stand-in: the agent of a simulated storage rack for the device stand-in program. It answers the
 * rack agent's requests (DISCO_LIST, LIST_REQUEST, DATA_REQUEST, TEST_LIST, DISABLE_PROVIDER)
 * from the data files under standin/agent/rack/, and posts a rack's events to a station that
 * subscribes for them.
 */
package standin;

import com.sun.netstorage.mgmt.esm.util.system.Configuration;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The simulated rack's agent at the address of the setting <code>device.rack</code>, and at
 * localhost, the rack interface through which the rack's facade subscribes for events. A
 * subscription (SUBSCRIBE with host, port, format and key) is answered "OK", then the events of
 * <code>EVENTS.xml</code> whose target is the key are posted to <code>http://host:port/</code>
 * (format xml only), once the data of that rack has been asked for (DATA_REQUEST with the key).
 */
public class RackAgent extends AgentServer.FileAgent {

    /** The keys of the racks whose data has been asked for. */
    private final Set asked = new HashSet();

    /** The subscriptions waiting for their rack's data to be asked for: {target, key}. */
    private final List waiting = new ArrayList();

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
        Object key = params.get("key");
        if ("DATA_REQUEST".equals(request)) {
            String answer = super.answer(request, params);
            synchronized (this) {
                if (answer != null && asked.add(key)) {
                    for (Iterator i = waiting.iterator(); i.hasNext();) {
                        String[] s = (String[]) i.next();
                        if (s[1].equals(key)) {
                            i.remove();
                            postEvents(s[0], s[1]);
                        }
                    }
                }
            }
            return answer;
        }
        if (!"SUBSCRIBE".equals(request)) {
            return super.answer(request, params);
        }
        if (!"xml".equals(params.get("format"))) {
            return "#ERROR\t1\tformat not supported\n";
        }
        String target = "http://" + params.get("host") + ":" + params.get("port") + "/";
        synchronized (this) {
            if (asked.contains(key)) {
                postEvents(target, (String) key);
            } else {
                waiting.add(new String[] {target, (String) key});
            }
        }
        return "OK\n";
    }

    /**
     * Posts the events of a rack to a subscriber half a second later, if the rack has any.
     */
    private static void postEvents(final String target, String key) throws IOException {
        String all = AgentServer.read("standin/agent/rack/EVENTS.xml");
        StringBuffer own = new StringBuffer();
        for (int i = all.indexOf("<event>"); i >= 0; i = all.indexOf("<event>", i + 1)) {
            String event = all.substring(i, all.indexOf("</event>", i) + "</event>".length());
            if (event.indexOf("<element name=\"Target\">" + key + "</element>") >= 0) {
                own.append(event).append('\n');
            }
        }
        if (own.length() == 0) {
            return;
        }
        final String events = "<events>\n" + own + "</events>\n";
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
