/*
 * Stand-in: the HTTP server of the simulated device agents (host, rack and storage agents) of the
 * device stand-in program. One server on the port of the setting agent.port answers on every
 * address; each simulated agent is added for its own address and answers the requests sent there
 * from its data files (where several share an address, the first that has an answer gives it).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.netstorage.mgmt.esm.util.system.Configuration;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves the simulated agents over HTTP: a request <code>/agent?request=NAME&amp;k=v...</code>
 * sent to an agent's address is answered by that agent; an address without agent, or a request
 * the agent has no answer for, gets 404.
 */
public class AgentServer {

    /** A simulated agent. */
    public interface Agent {

        /**
         * @param request the request's name
         * @param params  all the request's parameters (request included), in their order
         * @return the answer, or null when there is none
         */
        String answer(String request, Map params) throws IOException;
    }

    /**
     * An agent that answers from data files: request NAME with a further parameter value V from
     * <code>DIR/NAME.V.txt</code> when there is one, else from <code>DIR/NAME.txt</code>.
     */
    public static class FileAgent implements Agent {

        private final String dir;

        /**
         * @param dir the class path folder of the agent's data files
         */
        public FileAgent(String dir) {
            this.dir = dir;
        }

        public String answer(String request, Map params) throws IOException {
            for (java.util.Iterator i = params.entrySet().iterator(); i.hasNext();) {
                Map.Entry e = (Map.Entry) i.next();
                if (!"request".equals(e.getKey())) {
                    String text = read(dir + "/" + request + "." + e.getValue() + ".txt");
                    if (text != null) {
                        return text;
                    }
                }
            }
            return read(dir + "/" + request + ".txt");
        }
    }

    private static HttpServer server;

    private static final Map agents = new HashMap();

    /**
     * Adds an agent at an address; the first one starts the server.
     *
     * @return the port the agents answer on
     */
    public static synchronized int addAgent(String address, Agent agent) throws IOException {
        InetAddress key = InetAddress.getByName(address);
        List list = (List) agents.get(key);
        if (list == null) {
            list = new ArrayList();
            agents.put(key, list);
        }
        list.add(agent);
        if (server == null) {
            int port = Integer.parseInt(Configuration.getProperty("agent.port", "7654"));
            server = HttpServer.create(new InetSocketAddress(port), 0);
            server.createContext("/", new HttpHandler() {
                public void handle(HttpExchange exchange) throws IOException {
                    serve(exchange);
                }
            });
            server.start();
        }
        return server.getAddress().getPort();
    }

    /** Stops the server and forgets the agents. */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
        agents.clear();
    }

    private static void serve(HttpExchange exchange) throws IOException {
        Object[] list;
        synchronized (AgentServer.class) {
            List at = (List) agents.get(exchange.getLocalAddress().getAddress());
            list = at == null ? new Object[0] : at.toArray();
        }
        Map params = params(exchange.getRequestURI().getRawQuery());
        String answer = null;
        for (int i = 0; answer == null && i < list.length && params.get("request") != null; i++) {
            try {
                answer = ((Agent) list[i]).answer((String) params.get("request"), params);
            } catch (RuntimeException e) {
                answer = null;
            }
        }
        byte[] bytes = (answer == null ? "no such request\n" : answer).getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "text/plain");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static Map params(String query) throws IOException {
        Map params = new LinkedHashMap();
        if (query == null) {
            return params;
        }
        String[] pairs = query.split("&");
        for (int i = 0; i < pairs.length; i++) {
            int eq = pairs[i].indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pairs[i].substring(0, eq), "UTF-8"),
                    URLDecoder.decode(pairs[i].substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    /**
     * @return the text of a class path resource, or null if there is none
     */
    public static String read(String resource) throws IOException {
        InputStream in = AgentServer.class.getClassLoader().getResourceAsStream(resource);
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0;) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
