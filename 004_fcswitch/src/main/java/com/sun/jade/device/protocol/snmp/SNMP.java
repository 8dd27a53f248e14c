/*
 * Looks up MIB-II system scalars over SNMP. probe turns its target into a list of addresses with
 * expand, sends one asynchronous GET per address on the shared async session, then collects every
 * answer against one common deadline. getBaseProperties makes a single GET on the shared
 * synchronous session. Both build peers through newPeer, so the configured port and tries always
 * apply, and a positive constructor timeout replaces the configured one. Answers become
 * Properties, and a scalar with no valid value is left out rather than set empty.
 */
package com.sun.jade.device.protocol.snmp;

import com.sun.jade.util.log.Report;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.management.snmp.SnmpStatusException;
import javax.management.snmp.SnmpVarBind;
import javax.management.snmp.SnmpVarBindList;
import javax.management.snmp.manager.SnmpParameters;
import javax.management.snmp.manager.SnmpPeer;
import javax.management.snmp.manager.SnmpRequest;
import javax.management.snmp.manager.SnmpSession;

/**
 * Finds SNMP agents and reads their MIB-II system group.
 */
public class SNMP {

    private static final String LOG_TAG = "SNMP";

    private static final String SYS_DESCR = "1.3.6.1.2.1.1.1.0";
    private static final String SYS_OBJECT_ID = "1.3.6.1.2.1.1.2.0";
    private static final String SYS_NAME = "1.3.6.1.2.1.1.5.0";

    /** Largest subnet probe.probe walks: a /16. */
    private static final int MIN_PREFIX = 16;

    /** Time-out per try in milliseconds; 0 keeps the peer's configured one. */
    private int timeout;

    public SNMP() {
        this(0);
    }

    /**
     * @param timeout milliseconds to wait for each try
     */
    public SNMP(int timeout) {
        this.timeout = timeout;
    }

    /**
     * Asks each address of target for its system description, name and object id.
     *
     * @param target a host name or address, a range of last bytes ("192.168.1.10-20") or a
     *        subnet ("192.168.1.0/24")
     * @return Properties for each agent that answered: <code>ip</code> (the host as given, or
     *         the address for a range or subnet), <code>ipno</code>, <code>sysDescr</code>,
     *         <code>sysName</code>, <code>sysObjectID</code>
     */
    public Iterator probe(String target) {
        List result = new ArrayList();
        List hosts = expand(target);
        List requests = new ArrayList();
        SnmpSession session = SingleSnmpSession.getAsyncSnmpSession();
        long wait = 0;
        for (Iterator i = hosts.iterator(); i.hasNext(); ) {
            String host = (String) i.next();
            try {
                SnmpPeer peer = newPeer(host);
                // Longest time any peer may spend on all its tries, timeout times maxTries. With
                // the defaults of 3000 ms and 3 tries this is 9000 ms.
                wait = Math.max(wait, (long) peer.getTimeout() * peer.getMaxTries());
                // Each request is kept with its host and peer. All requests are sent before any is
                // awaited, so the agents of a subnet answer in parallel instead of one after
                // another.
                requests.add(new Object[] {host, peer, session.snmpGetRequest(peer, null,
                    varList(new String[] {SYS_DESCR, SYS_NAME, SYS_OBJECT_ID}))});
            } catch (UnknownHostException e) {
                // A host that does not resolve, or a variable list that fails to build, drops only
                // that host.
                Report.debug.log(LOG_TAG, "Unknown host " + host);
            } catch (SnmpStatusException e) {
                Report.debug.log(LOG_TAG, e.getMessage());
            }
        }
        // One deadline for all requests, counted from when the last one was sent: the longest try
        // budget plus one second. Waiting on early requests uses time that later requests also
        // count against.
        long end = System.currentTimeMillis() + wait + 1000;
        for (Iterator i = requests.iterator(); i.hasNext(); ) {
            Object[] sent = (Object[]) i.next();
            SnmpRequest request = (SnmpRequest) sent[2];
            // The wait is at least one millisecond. After the deadline each remaining request is
            // still checked once with a positive wait, never a zero or negative one.
            long left = Math.max(1, end - System.currentTimeMillis());
            // Requests that timed out or came back with an SNMP error status are skipped without a
            // log entry.
            if (!request.waitForCompletion(left) || request.getErrorStatus() != 0) {
                continue;
            }
            SnmpVarBindList values = request.getResponseVarBindList();
            Properties p = new Properties();
            p.setProperty("ip", (String) sent[0]);
            p.setProperty("ipno", ((SnmpPeer) sent[1]).getDestAddr().getHostAddress());
            // Values are read by position, in the order the OIDs were put into the request.
            put(p, "sysDescr", values.getVarBindAt(0));
            put(p, "sysName", values.getVarBindAt(1));
            put(p, "sysObjectID", values.getVarBindAt(2));
            result.add(p);
        }
        return result.iterator();
    }

    /**
     * @return <code>sysDescr</code> and <code>sysObjectID</code> of the agent at ip, or null
     *         when it does not answer
     */
    public Properties getBaseProperties(String ip) throws UnknownHostException,
        SnmpStatusException {
        SnmpPeer peer = newPeer(ip);
        SnmpRequest request = SingleSnmpSession.getSnmpSession().snmpGetRequest(peer, null,
            varList(new String[] {SYS_DESCR, SYS_OBJECT_ID}));
        // Waits the peer's full budget of tries plus one second. A time-out or an error status
        // gives null rather than an exception.
        if (!request.waitForCompletion((long) peer.getTimeout() * peer.getMaxTries() + 1000)
            || request.getErrorStatus() != 0) {
            return null;
        }
        SnmpVarBindList values = request.getResponseVarBindList();
        Properties p = new Properties();
        put(p, "sysDescr", values.getVarBindAt(0));
        put(p, "sysObjectID", values.getVarBindAt(1));
        return p;
    }

    private SnmpPeer newPeer(String host) throws UnknownHostException {
        SnmpPeer peer = SingleSnmpSession.newSnmpPeer(host);
        // Sets the read and write community parameters on each peer.
        peer.setSnmpParam(new SnmpParameters("public", "private"));
        // A zero or negative value keeps the time-out that newSnmpPeer read from the
        // configuration.
        if (timeout > 0) {
            peer.setTimeout(timeout);
        }
        return peer;
    }

    private static SnmpVarBindList varList(String[] oids) throws SnmpStatusException {
        SnmpVarBindList list = new SnmpVarBindList("SNMP.system");
        for (int i = 0; i < oids.length; i++) {
            list.addVarBind(oids[i]);
        }
        return list;
    }

    private static void put(Properties p, String key, SnmpVarBind vb) {
        // A null or invalid binding, such as an absent object, leaves the key unset.
        if (vb != null && vb.isValidValue()) {
            p.setProperty(key, vb.getStringValue());
        }
    }

    /**
     * @return the hosts named by target: itself, a range of last bytes, or a subnet's hosts
     */
    private static List expand(String target) {
        List hosts = new ArrayList();
        // A dash after the last dot marks a range, and a slash marks a subnet.
        int dash = target.lastIndexOf('-');
        int slash = target.indexOf('/');
        try {
            if (slash > 0) {
                int prefix = Integer.parseInt(target.substring(slash + 1));
                // An out-of-range prefix throws a plain IllegalArgumentException to the caller. It
                // is not a NumberFormatException, so the catch below does not handle it.
                if (prefix < MIN_PREFIX || prefix > 32) {
                    throw new IllegalArgumentException("Subnet too large: " + target);
                }
                // The address part is resolved, so a host name works too. It is then masked down
                // to the network.
                long base = toLong(InetAddress.getByName(target.substring(0, slash)));
                long size = 1L << (32 - prefix);
                base &= ~(size - 1);
                long first = size > 2 ? base + 1 : base;
                long last = size > 2 ? base + size - 2 : base + size - 1;
                for (long a = first; a <= last; a++) {
                    hosts.add(toText(a));
                }
                return hosts;
            }
            int lastDot = target.lastIndexOf('.');
            if (dash > lastDot && lastDot > 0) {
                String net = target.substring(0, lastDot + 1);
                int from = Integer.parseInt(target.substring(lastDot + 1, dash));
                int to = Integer.parseInt(target.substring(dash + 1));
                for (int b = from; b <= to && b <= 255; b++) {
                    hosts.add(net + b);
                }
                return hosts;
            }
        } catch (UnknownHostException e) {
            Report.debug.log(LOG_TAG, "Unknown subnet " + target);
            return hosts;
        } catch (NumberFormatException e) {
            // not a range: a host name
        }
        // Reached for plain names, and also when a range bound or prefix is not a number, for
        // example "a.b-c". The whole target is then used as one host.
        hosts.add(target);
        return hosts;
    }

    private static long toLong(InetAddress address) {
        byte[] b = address.getAddress();
        long a = 0;
        for (int i = 0; i < b.length; i++) {
            a = (a << 8) | (b[i] & 0xff);
        }
        return a;
    }

    private static String toText(long a) {
        // Inverse of toLong for a 32-bit value, writing the dotted quad from the high byte down.
        return ((a >> 24) & 0xff) + "." + ((a >> 16) & 0xff) + "." + ((a >> 8) & 0xff) + "."
            + (a & 0xff);
    }
}
