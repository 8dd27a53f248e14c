/*
 * Sends one-line text queries to a host's HBA agent over TCP and parses each answer into a
 * DeviceClass tree. The four public getters only build the request line, using list for their WWN
 * arguments, and pass it to query. query splits the address, opens a fresh socket and writes the
 * line. It then reads until the agent closes the connection and turns an ERROR answer or a missing
 * report into RAClientException. The class keeps no state, so one instance can serve any number of
 * hosts and calls.
 */
package com.sun.netstorage.mgmt.esm.logic.device.protocol.raclient;

import com.sun.jade.device.util.DeviceClass;
import com.sun.jade.device.util.DeviceReport;
import com.sun.netstorage.mgmt.esm.util.system.Configuration;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Client of the remote HBA agent that runs on a data host. Each query is one
 * connection to the agent: the client sends one line, the query's name and
 * its arguments separated by blanks (lists of WWNs comma separated), and the
 * agent answers with a &lt;report&gt; in the device-class XML of
 * DeviceClass.toXML, then closes the connection. The queries:
 * <ul>
 * <li><code>HOST</code>: report &gt; RHBA &gt; HOST.ASSET (HostName,
 *     UniqueIdentifier, OsName, OsReleaseVersion, OsVersion, MachineType)</li>
 * <li><code>HBA</code>: report &gt; ADAPTER.ASSET &gt; PORT.ASSET, with the
 *     FC targets (FCPTARGET.ASSET) and interconnect elements (IE.ASSET) each
 *     port sees</li>
 * <li><code>TARGETMAP hbaPortWWNs</code>: report &gt; TARGET.MAPPING.RESPONSE
 *     (PortWWN, PortIsSpecific) &gt; FCPSCSIENTRY &gt; FCPID, SCSIID</li>
 * <li><code>LUN hbaPortWWNs targetPortWWNs</code>: report &gt;
 *     FCPTARGET.LUNINFO (TargetPWWN) &gt; LUN.ASSET</li>
 * </ul>
 * The agent's address is a host name or address, optionally followed by
 * <code>:port</code>; an address in the form of InetAddress.toString
 * (<code>name/1.2.3.4</code>) is taken by its numeric part. Without a port
 * the setting <code>raclient.port</code> (default 8653) is used.
 */
public class RAClient {

    /**
     * Setting that names the agents' default port.
     */
    public static final String PORT_PROPERTY = "raclient.port";

    /**
     * Time-out in seconds used when a caller gives none.
     */
    private static final int DEFAULT_TIMEOUT = 10;

    /**
     * Holds no fields; the port setting is read anew by every query.
     */
    public RAClient() {
    }

    /**
     * @param host the agent's address
     * @param timeout time-out in seconds (0 for the default)
     * @return the host's identity and operating system
     */
    public DeviceClass getHost(String host, int timeout)
        throws RAClientException {
        return query(host, "HOST", timeout);
    }

    /**
     * @param host the agent's address
     * @param timeout time-out in seconds (0 for the default)
     * @return the host's adapters and their ports
     */
    public DeviceClass getHBA(String host, int timeout)
        throws RAClientException {
        return query(host, "HBA", timeout);
    }

    /**
     * @param adapterPortWWNs the HBA ports whose mappings are wanted
     * @param host the agent's address
     * @param timeout time-out in seconds (0 for the default)
     * @return the mapping of each port's FC LUNs to the host's SCSI devices
     */
    public DeviceClass getTargetMappings(String[] adapterPortWWNs, String host,
                                         int timeout)
        throws RAClientException {
        // For example, ports {"a", null, "b"} produce the line TARGETMAP a,b.
        return query(host, "TARGETMAP " + list(adapterPortWWNs), timeout);
    }

    /**
     * @param adapterPortWWNs the HBA ports
     * @param targetPortWWNs the target ports seen through them
     * @param host the agent's address
     * @param timeout time-out in seconds (0 for the default)
     * @return the LUNs of those targets
     */
    public DeviceClass getLUN(String[] adapterPortWWNs, String[] targetPortWWNs,
                              String host, int timeout)
        throws RAClientException {
        // The two comma lists are separated by one blank, for example LUN a,b c,d.
        return query(host, "LUN " + list(adapterPortWWNs) + " "
                     + list(targetPortWWNs), timeout);
    }

    /**
     * Joins the non-null WWNs with commas. A null array, an empty one or one of only nulls throws,
     * so no request is sent with a missing argument.
     */
    private static String list(String[] wwns) throws RAClientException {
        StringBuffer b = new StringBuffer();
        for (int i = 0; wwns != null && i < wwns.length; i++) {
            if (wwns[i] == null) {
                continue;
            }
            if (b.length() > 0) {
                b.append(',');
            }
            b.append(wwns[i]);
        }
        if (b.length() == 0) {
            throw new RAClientException("No WWN given");
        }
        return b.toString();
    }

    private DeviceClass query(String host, String request, int timeout)
        throws RAClientException {
        if (host == null) {
            throw new RAClientException("No agent address given");
        }
        String address = host;
        // The default is read on every call, so a changed setting applies to the next query. A
        // non-numeric setting makes parseInt throw its unchecked NumberFormatException straight to
        // the caller.
        int port = Integer.parseInt(Configuration.getProperty(PORT_PROPERTY, "8653"));
        // The last colon splits off the port. For example agent1:9000 gives agent1 and port 9000,
        // while agent1: or agent1:x throws Bad agent port.
        int colon = address.lastIndexOf(':');
        if (colon >= 0) {
            try {
                port = Integer.parseInt(address.substring(colon + 1));
            } catch (NumberFormatException e) {
                throw new RAClientException("Bad agent port in " + host);
            }
            address = address.substring(0, colon);
        }
        int slash = address.indexOf('/');
        if (slash >= 0 && slash < address.length() - 1) {
            address = address.substring(slash + 1);
        } else if (slash >= 0) {
            address = address.substring(0, slash);
        }
        // Seconds become milliseconds: 0 or -3 gives 10000, and 5 gives 5000. The same value
        // bounds the connect and each single read.
        int millis = 1000 * (timeout > 0 ? timeout : DEFAULT_TIMEOUT);
        Socket socket = new Socket();
        String answer;
        try {
            // InetSocketAddress resolves the name here. A name that can't be resolved makes
            // connect throw an IOException, which is reported below as not reachable.
            socket.connect(new InetSocketAddress(address, port), millis);
            // With SO_TIMEOUT set, a read that waits longer than millis throws
            // SocketTimeoutException, an IOException, instead of blocking forever.
            socket.setSoTimeout(millis);
            OutputStream out = socket.getOutputStream();
            out.write((request + "\n").getBytes("UTF-8"));
            out.flush();
            InputStream in = socket.getInputStream();
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // The answer ends only when the agent closes the connection and read returns -1. An
            // agent that stays open but silent trips the read time-out instead.
            while ((n = in.read(buf)) > 0) {
                data.write(buf, 0, n);
            }
            answer = new String(data.toByteArray(), "UTF-8");
        } catch (IOException e) {
            // The address and port shown are the ones after parsing, and the IOException is kept
            // as the cause.
            throw new RAClientException("Remote HBA agent " + address + ":" + port
                                        + " not reachable: " + e.getMessage(), e);
        } finally {
            // The socket is closed on every path, including a failed connect.
            try {
                socket.close();
            } catch (IOException e) {
                // closed already
            }
        }
        // An answer beginning with ERROR carries the agent's own failure message, which is passed
        // on trimmed.
        if (answer.startsWith("ERROR")) {
            throw new RAClientException(answer.trim());
        }
        DeviceClass report = new DeviceReport(answer).getDeviceClass();
        // A report that DeviceReport can't form becomes an exception, so the getters never return
        // null.
        if (report == null) {
            throw new RAClientException("No report from remote HBA agent " + address
                                        + " for " + request);
        }
        return report;
    }
}
