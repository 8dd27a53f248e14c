/*
 * Stand-in for the HTTP agent of a data host (port agent.port): the host's
 * HBA agent, asked by the host HBA probe and report, and its storage agent,
 * asked by the storage-agent client. It answers from the host's data files,
 * agent token text (a <pre> line, then element.key<TAB>value lines):
 * standin/agent/<host>.txt for the HBA agent (HBA_REPORT: the whole file;
 * DISCO_LIST: its agent.* lines) and standin/storade/<host>.txt for the
 * storage agent (AGENT_LIST: agent.*; DEVICE_LIST: device.*; DEVICE_REPORT
 * with key K: the lines K:..., without K:; LOCAL_PROBE: the number of
 * devices).
 * Not the real agent.
 */
package standin;


import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * The agents of the hosts named by the setting <code>standin.hosts</code>,
 * each on the address <code>device.&lt;host&gt;</code>, served by the
 * stand-in's AgentServer.
 */
public class HostAgent implements AgentServer.Agent {

    private String hba;
    private String storade;

    /**
     * @param host the host's name, which names its data files; a host may
     *             have either of them or both
     */
    public HostAgent(String host) throws IOException {
        hba = "standin/agent/" + host + ".txt";
        storade = "standin/storade/" + host + ".txt";
        if (!exists(hba)) {
            hba = null;
        }
        if (!exists(storade)) {
            storade = null;
        }
        if (hba == null && storade == null) {
            throw new IOException("No data file standin/agent/" + host
                                  + ".txt or standin/storade/" + host + ".txt");
        }
    }

    /**
     * Starts the agents of the configured hosts.
     *
     * @return one line per agent started
     */
    public static List startAll() throws IOException {
        List started = new ArrayList();
        Map devices = DeviceStandIn.devices("standin.hosts");
        for (Iterator i = devices.entrySet().iterator(); i.hasNext();) {
            Map.Entry device = (Map.Entry) i.next();
            String host = (String) device.getKey();
            String address = (String) device.getValue();
            if (!exists("standin/agent/" + host + ".txt")
                && !exists("standin/storade/" + host + ".txt")) {
                continue;
            }
            int port = AgentServer.addAgent(address, new HostAgent(host));
            started.add("host agent " + host + " on " + address + ":" + port);
        }
        return started;
    }

    public String answer(String request, Map params) throws IOException {
        if (hba == null && ("HBA_REPORT".equals(request) || "DISCO_LIST".equals(request))) {
            return null;
        }
        if (storade == null && !"HBA_REPORT".equals(request) && !"DISCO_LIST".equals(request)) {
            return null;
        }
        if ("HBA_REPORT".equals(request)) {
            return tokens(hba, "");
        } else if ("DISCO_LIST".equals(request)) {
            return tokens(hba, "agent.");
        } else if ("AGENT_LIST".equals(request)) {
            return tokens(storade, "agent.");
        } else if ("DEVICE_LIST".equals(request)) {
            return tokens(storade, "device.");
        } else if ("DEVICE_REPORT".equals(request) && params.get("key") != null) {
            String key = params.get("key") + ":";
            String lines = tokens(storade, key);
            return lines.replaceAll("\n" + Pattern.quote(key), "\n");
        } else if ("LOCAL_PROBE".equals(request)) {
            List lines = load(storade);
            int n = 0;
            for (int i = 0; i < lines.size(); i++) {
                String line = (String) lines.get(i);
                if (line.startsWith("device.") && line.indexOf(".key\t") > 0) {
                    n++;
                }
            }
            return "<pre>\nprobe.devices\t" + n + "\n";
        }
        return null;
    }

    /**
     * @return the &lt;pre&gt; line and the lines of a data file that start
     *         with prefix
     */
    private static String tokens(String resource, String prefix) throws IOException {
        List lines = load(resource);
        StringBuffer b = new StringBuffer("<pre>\n");
        for (int i = 0; i < lines.size(); i++) {
            String line = (String) lines.get(i);
            if (line.startsWith(prefix)) {
                b.append(line).append('\n');
            }
        }
        return b.toString();
    }

    private static boolean exists(String resource) {
        return HostAgent.class.getClassLoader().getResource(resource) != null;
    }

    /**
     * @return the token lines of a data file (comments and blank lines left out)
     */
    private static List load(String resource) throws IOException {
        InputStream in = HostAgent.class.getClassLoader().getResourceAsStream(resource);
        if (in == null) {
            throw new IOException("No data file " + resource);
        }
        List lines = new ArrayList();
        BufferedReader r = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        String line;
        while ((line = r.readLine()) != null) {
            if (line.indexOf('\t') > 0 && !line.startsWith("#")) {
                lines.add(line);
            }
        }
        r.close();
        return lines;
    }
}
