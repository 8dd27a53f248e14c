/*
 * Sends one GET request to a device agent and returns the whole answer body as UTF-8 text. The
 * port is resolved once in the constructor, where the standard agent port is replaced by the
 * configured agent.port value. Each get call then builds a URL from the chosen scheme, the host,
 * that port and the request path. Connection failures and non-200 statuses surface as
 * HTTPException, and errors while reading the body surface as IOException. The last status
 * received is kept for getResponseCode.
 */
package com.sun.jade.device.protocol.agent;

import com.sun.netstorage.mgmt.esm.util.system.Configuration;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A request to a device agent over HTTP (or HTTPS): the agent answers a
 * request with its data as text, one "element.key TAB value" line each.
 * Requests sent to the agents' standard port (7654) go to the port of the
 * setting <code>agent.port</code> (default 7654).
 */
public class HTTPConnection {

    /** The agent's version and discovery list. */
    public static final String DISCO_LIST = "/agent?request=DISCO_LIST";

    /** The list of the devices the agent manages. */
    public static final String LIST_REQUEST = "/agent?request=LIST_REQUEST";

    /** The data report of one device; the device key follows. */
    public static final String DATA_REQUEST = "/agent?request=DATA_REQUEST&key=";

    /** The host's HBA report. */
    public static final String HBA_REPORT = "/agent?request=HBA_REPORT";

    /** The diagnostic tests of an agent type; the type follows. */
    public static final String TEST_LIST = "/agent?request=TEST_LIST&agent=";

    /** Runs one diagnostic test; the agent type, "&test=" and the test's name follow. */
    public static final String RUN_TEST = "/agent?request=RUN_TEST&agent=";

    /** Turns off a provider of the agent; the provider's name follows. */
    public static final String DISABLE_PROVIDER = "/agent?request=DISABLE_PROVIDER&provider=";

    /** Subscribes a station for the agent's events; host, port, format and key follow. */
    public static final String SUBSCRIBE_REQUEST = "/agent?request=SUBSCRIBE";

    /** The agents' standard port. */
    public static final int STANDARD_PORT = 7654;

    /** Time-out of a request without one, in seconds. */
    public static final int DEFAULT_TIMEOUT = 30;

    private String host;
    private int port;
    /**
     * Set by every get that receives a status, including error statuses; a get that fails before a
     * status arrives leaves it unchanged.
     */
    private int responseCode = -1;

    /**
     * @param host the agent's host name or address
     * @param port the agent's port
     */
    public HTTPConnection(String host, int port) {
        this.host = host;
        // Only the exact standard port is redirected: a caller passing 7654 talks to the port in
        // agent.port (8080, for example, if so set), and any other port is used as given. A
        // non-numeric setting makes parseInt throw here.
        this.port = port == STANDARD_PORT
            ? Integer.parseInt(Configuration.getProperty("agent.port", "" + STANDARD_PORT))
            : port;
    }

    /**
     * Sends the request over HTTP.
     *
     * @return the agent's answer
     * @throws HTTPException if the agent is not reached or answers with an error status
     * @throws IOException if the answer cannot be read
     */
    public String get(String request) throws HTTPException, IOException {
        return get(request, DEFAULT_TIMEOUT, "http");
    }

    /**
     * @param timeout time-out in seconds
     * @param scheme "http" or "https"
     */
    public String get(String request, int timeout, String scheme)
        throws HTTPException, IOException {
        HttpURLConnection c;
        InputStream in;
        try {
            URL url = new URL(scheme, host, port, request);
            c = (HttpURLConnection) url.openConnection();
            // Seconds become milliseconds, so the default 30 gives 30000 for connecting and for
            // each read.
            c.setConnectTimeout(timeout * 1000);
            c.setReadTimeout(timeout * 1000);
            responseCode = c.getResponseCode();
            if (responseCode != HttpURLConnection.HTTP_OK) {
                // Disconnects before throwing so the rejected connection is released; the
                // exception carries the status.
                c.disconnect();
                throw new HTTPException(scheme + "://" + host + ":" + port + request
                    + " answered " + responseCode, responseCode);
            }
            in = c.getInputStream();
        } catch (IOException e) {
            // HTTPException is not an IOException, so the one thrown above passes through
            // unchanged; only I/O errors during connecting are wrapped here, with status -1.
            throw new HTTPException(scheme + "://" + host + ":" + port + request + ": " + e);
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies the body in 4096-byte chunks until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) > 0;) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            // Closes the stream and the connection whether or not reading succeeded.
            in.close();
            c.disconnect();
        }
    }

    /** Sends the request over HTTPS. */
    public String secureGet(String request, int timeout) throws HTTPException, IOException {
        return get(request, timeout, "https");
    }

    /** Sends the request over HTTP. */
    public String nonSecureGet(String request, int timeout) throws HTTPException, IOException {
        return get(request, timeout, "http");
    }

    /**
     * @return the HTTP status of the last answer, -1 before one
     */
    public int getResponseCode() {
        return responseCode;
    }
}
