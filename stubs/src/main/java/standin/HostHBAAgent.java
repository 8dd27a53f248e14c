/*
 * Stand-in for the HBA agent of a data host, the HTTP agent that the host
 * HBA probe and report ask (port agent.port). It answers from the host's
 * data file standin/agent/<host>.txt, the agent's token text (a <pre> line,
 * then element.index.key<TAB>value lines): the HBA report is the whole
 * file, the discovery list its agent.* lines. Not the real agent.
 */
package standin;

import com.sun.jade.device.protocol.agent.HTTPConnection;
import com.sun.netstorage.mgmt.esm.util.system.Configuration;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves the HBA agents of the hosts named by the setting
 * <code>standin.hosts</code>, each on the address <code>device.&lt;host&gt;</code>.
 */
public class HostHBAAgent {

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
            final String data = "standin/agent/" + hosts[i] + ".txt";
            load(data);
            AgentHttpServer server = AgentHttpServer.on(address, port);
            server.serve(HTTPConnection.HBA_REPORT, new AgentHttpServer.Handler() {
                public String answer(String request) throws IOException {
                    return tokens(data, "");
                }
            });
            server.serve(HTTPConnection.DISCO_LIST, new AgentHttpServer.Handler() {
                public String answer(String request) throws IOException {
                    return tokens(data, "agent.");
                }
            });
            started.add("host HBA agent " + hosts[i] + " on " + address + ":" + port);
        }
        return started;
    }

    /**
     * @return the token text of a data file: the &lt;pre&gt; line and the
     *         lines that start with prefix
     */
    static String tokens(String resource, String prefix) throws IOException {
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

    /**
     * @return the token lines of a data file (comments and blank lines left out)
     */
    static List load(String resource) throws IOException {
        InputStream in = HostHBAAgent.class.getClassLoader().getResourceAsStream(resource);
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
