/*
 * Asks one CIM object manager for the storage systems it serves, over a fresh TCP connection per
 * call, and turns each answer line into a Properties. Both discover and isAlive go through
 * enumerate. enumerate connects, writes one request, reads until the CIMOM closes the stream and
 * always closes the socket. Host and port are set once in the constructor and never changed, so
 * calls share no other state.
 */
package com.sun.netstorage.mgmt.esm.logic.device.cim;

import com.sun.jade.util.log.Report;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * One CIM object manager (CIMOM) and the storage systems it serves. The
 * CIMOM is asked over a connection to its port: the client sends one line
 * <code>ENUMERATE class</code>, the CIMOM answers one line per instance, its
 * properties as <code>name=value</code> pairs separated by tabs, and closes
 * the connection.
 */
public class CimomFacade {

    /** The CIM class of the storage systems a CIMOM serves. */
    public static final String SYSTEM_CLASS = "CIM_ComputerSystem";

    /**
     * Milliseconds, used both as the connect timeout and as the timeout of each blocking read. A
     * CIMOM that sends its lines slowly can therefore take longer than this in all.
     */
    private static final int TIMEOUT = 10000;

    private String host;
    private int port;

    /**
     * @param host the CIMOM's host
     * @param port the CIMOM's port
     */
    public CimomFacade(String host, int port) {
        this.host = host;
        this.port = port;
    }

    /**
     * @return host:port of the CIMOM
     */
    public String getKey() {
        // Serves as the CIMOM's identity: the factory's map key, the line written to its store,
        // and cimom.key on every system. For example, host array1 with port 5988 gives
        // "array1:5988".
        return host + ":" + port;
    }

    /**
     * @return the storage systems the CIMOM serves: their CIM properties
     *         under <code>smis.</code>, and <code>cimom.key</code>,
     *         <code>cimom.host</code>, <code>cimom.port</code>,
     *         <code>ip</code>; none when the CIMOM does not answer
     */
    public Properties[] discover() {
        List systems = new ArrayList();
        try {
            List lines = enumerate(SYSTEM_CLASS);
            for (int i = 0; i < lines.size(); i++) {
                Properties p = new Properties();
                // Each line is one instance, and tabs split it into its pairs.
                String[] pairs = ((String) lines.get(i)).split("\t");
                for (int j = 0; j < pairs.length; j++) {
                    // The first '=' splits a pair, so a value may hold further '=' signs:
                    // "Name=a=b" gives smis.Name = "a=b". A pair with no '=' or an empty name (eq
                    // <= 0) is dropped.
                    int eq = pairs[j].indexOf('=');
                    if (eq > 0) {
                        p.setProperty("smis." + pairs[j].substring(0, eq),
                                      pairs[j].substring(eq + 1));
                    }
                }
                // These keys hold no prefix, so they cannot clash with the smis. ones. Note that
                // ip is the CIMOM's host, not an address of the system itself.
                p.setProperty("cimom.key", getKey());
                p.setProperty("cimom.host", host);
                p.setProperty("cimom.port", "" + port);
                p.setProperty("ip", host);
                systems.add(p);
            }
        } catch (IOException e) {
            // enumerate either returns every line or throws, so a connection failure, timeout or
            // ERROR reply always leaves the result empty, never partial.
            Report.warning.log("CIMOM " + getKey() + " not reachable: " + e.getMessage());
        }
        return (Properties[]) systems.toArray(new Properties[systems.size()]);
    }

    /**
     * @return whether the CIMOM answers
     */
    boolean isAlive() {
        try {
            // The answer is read in full and discarded. A CIMOM that replies with no instances
            // still counts as alive.
            enumerate(SYSTEM_CLASS);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private List enumerate(String cimClass) throws IOException {
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(host, port), TIMEOUT);
            // Without a read timeout, a CIMOM that accepts the connection but never closes it
            // would block readLine forever.
            socket.setSoTimeout(TIMEOUT);
            OutputStream out = socket.getOutputStream();
            out.write(("ENUMERATE " + cimClass + "\n").getBytes("UTF-8"));
            out.flush();
            BufferedReader in = new BufferedReader(
                new InputStreamReader(socket.getInputStream(), "UTF-8"));
            List lines = new ArrayList();
            String line;
            // The request gives no line count, so the end of the answer is the CIMOM closing the
            // connection.
            while ((line = in.readLine()) != null) {
                // An ERROR line anywhere fails the whole call and discards the lines already read.
                // Its text becomes the exception message.
                if (line.startsWith("ERROR")) {
                    throw new IOException(line);
                }
                // Blank lines are skipped so that they never yield an empty system.
                if (line.length() > 0) {
                    lines.add(line);
                }
            }
            return lines;
        } finally {
            // Closing the socket also closes its input and output streams, so the reader and
            // writer need no close of their own.
            socket.close();
        }
    }

    public String toString() {
        return "CimomFacade " + getKey();
    }
}
