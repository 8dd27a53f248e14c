/*
 * Holds the process-wide SNMP sessions and builds peers for them. Each getter creates its session
 * on the first call and returns that same one until the matching destroy method ends it and clears
 * the field; the next get then builds a new one. All four session methods synchronize on the
 * class, so concurrent first calls create only one session each.
 */
package com.sun.jade.device.protocol.snmp;

import com.sun.netstorage.mgmt.esm.util.system.Configuration;

import java.net.UnknownHostException;

import javax.management.snmp.manager.SnmpPeer;
import javax.management.snmp.manager.SnmpSession;

/**
 * The process-wide SNMP sessions (one for synchronous requests, one for asynchronous walks) and
 * the peers they talk to. A peer's UDP port, time-out and tries come from the settings
 * <code>snmp.port</code> (default 161), <code>snmp.timeout</code> (milliseconds per try, default
 * 3000) and <code>snmp.tries</code> (default 3).
 */
public class SingleSnmpSession {

    public static final String PORT = "snmp.port";
    public static final String TIMEOUT = "snmp.timeout";
    public static final String TRIES = "snmp.tries";

    private static SnmpSession session = null;
    private static SnmpSession asyncSession = null;

    public static synchronized SnmpSession getSnmpSession() {
        if (session == null) {
            session = new SnmpSession("SingleSnmpSession");
        }
        return session;
    }

    public static synchronized SnmpSession getAsyncSnmpSession() {
        if (asyncSession == null) {
            asyncSession = new SnmpSession("SingleSnmpSession.async");
        }
        return asyncSession;
    }

    /**
     * @param host the agent's name or address
     * @return a peer on the configured port, with the configured time-out and tries
     */
    public static SnmpPeer newSnmpPeer(String host) throws UnknownHostException {
        // Settings are read on every call, so a change applies to peers made later. A non-numeric
        // setting throws NumberFormatException, and a host that does not resolve throws
        // UnknownHostException.
        SnmpPeer peer = new SnmpPeer(host,
            Integer.parseInt(Configuration.getProperty(PORT, "161")));
        peer.setTimeout(Integer.parseInt(Configuration.getProperty(TIMEOUT, "3000")));
        peer.setMaxTries(Integer.parseInt(Configuration.getProperty(TRIES, "3")));
        return peer;
    }

    public static synchronized void destroySnmpSession() {
        if (session != null) {
            // Destroying and clearing the field together means later getSnmpSession calls get a
            // fresh session, never the destroyed one.
            session.destroySession();
            session = null;
        }
    }

    public static synchronized void destroyAsyncSnmpSession() {
        if (asyncSession != null) {
            asyncSession.destroySession();
            asyncSession = null;
        }
    }
}
