/*
 * Stand-in for a CIM object manager (CIMOM) that serves storage systems.
 * It answers the CimomFacade's one-line ENUMERATE queries over TCP from the
 * data file standin/cimom/<name>.txt: one line per instance, its CIM class,
 * then name=value pairs, separated by tabs. Not a real CIMOM.
 */
package standin;

import com.sun.netstorage.mgmt.esm.util.system.Configuration;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Serves the CIMOMs named by the setting <code>standin.cimoms</code>, each on
 * the address <code>device.&lt;name&gt;</code> and the port
 * <code>cimom.port</code>.
 */
public class CimomStandIn implements Runnable {

    private List instances;
    private ServerSocket server;

    /**
     * @param instances the data file's lines
     * @param address the address to answer on
     * @param port the port to answer on
     */
    public CimomStandIn(List instances, String address, int port) throws IOException {
        this.instances = instances;
        server = new ServerSocket(port, 50, InetAddress.getByName(address));
    }

    /**
     * Starts the configured CIMOMs.
     *
     * @return one line per CIMOM started
     */
    public static List startAll() throws IOException {
        int port = Integer.parseInt(Configuration.getProperty("cimom.port", "5988"));
        List started = new ArrayList();
        Map devices = DeviceStandIn.devices("standin.cimoms");
        for (Iterator i = devices.entrySet().iterator(); i.hasNext();) {
            Map.Entry device = (Map.Entry) i.next();
            String name = (String) device.getKey();
            String address = (String) device.getValue();
            start(load("standin/cimom/" + name + ".txt"), address, port);
            started.add("CIMOM " + name + " on " + address + ":" + port);
        }
        return started;
    }

    /**
     * Starts one CIMOM on a daemon thread.
     */
    public static CimomStandIn start(List instances, String address, int port)
        throws IOException {
        CimomStandIn cimom = new CimomStandIn(instances, address, port);
        Thread t = new Thread(cimom, "CIMOM " + address);
        t.setDaemon(true);
        t.start();
        return cimom;
    }

    /**
     * @return the data file's instance lines (comments and blank lines left out)
     */
    public static List load(String resource) throws IOException {
        InputStream in = CimomStandIn.class.getClassLoader().getResourceAsStream(resource);
        if (in == null) {
            throw new IOException("No data file " + resource);
        }
        List lines = new ArrayList();
        BufferedReader r = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        String line;
        while ((line = r.readLine()) != null) {
            if (line.trim().length() > 0 && !line.startsWith("#")) {
                lines.add(line);
            }
        }
        r.close();
        return lines;
    }

    /** Stops answering. */
    public void stop() throws IOException {
        server.close();
    }

    public void run() {
        while (!server.isClosed()) {
            try {
                Socket s = server.accept();
                try {
                    BufferedReader in = new BufferedReader(
                        new InputStreamReader(s.getInputStream(), "UTF-8"));
                    String query = in.readLine();
                    StringBuffer answer = new StringBuffer();
                    // A real CIMOM on port 5988 takes CIM-XML operations over HTTP. This one reads
                    // one text line per connection and answers only ENUMERATE, with the matching
                    // data lines minus their class name. It sends any other line an ERROR text
                    // line instead of a CIM error, then closes the connection.
                    if (query != null && query.startsWith("ENUMERATE ")) {
                        String cimClass = query.substring(10).trim();
                        for (int i = 0; i < instances.size(); i++) {
                            String line = (String) instances.get(i);
                            if (line.startsWith(cimClass + "\t")) {
                                answer.append(line.substring(cimClass.length() + 1)).append('\n');
                            }
                        }
                    } else {
                        answer.append("ERROR unknown query ").append(query).append('\n');
                    }
                    OutputStream out = s.getOutputStream();
                    out.write(answer.toString().getBytes("UTF-8"));
                    out.flush();
                } finally {
                    s.close();
                }
            } catch (IOException e) {
                // the client went away, or the server was stopped
            }
        }
    }
}
