/*
 * Probes one host over SNMP and, when an agent answers, passes a merged property set down to the
 * child probes through ProbeRootImpl.probe. When no address is given or no agent replies, it
 * returns an empty result early and never runs the child probes.
 */
package com.sun.netstorage.mgmt.esm.logic.discovery.impl;

import com.sun.jade.device.protocol.snmp.SNMP;
import com.sun.netstorage.mgmt.esm.logic.discovery.api.ProbeResult;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Properties;

/**
 * Asks the address it is given ("ipno", else "ip") for its MIB-II system
 * group over SNMP. When an agent answers, the probes under it (those the
 * device-type table hooks under "SNMP") run with the given properties and
 * the agent's, the latter prefixed "snmp.": <code>snmp.ip</code>,
 * <code>snmp.ipno</code>, <code>snmp.sysDescr</code>,
 * <code>snmp.sysName</code>, <code>snmp.sysObjectID</code>. When none
 * answers, nothing is found.
 * <p>
 * "timeout" (seconds), when given, is the time-out of one SNMP try;
 * else the setting <code>snmp.timeout</code> is.
 */
public class SNMPProbe extends ProbeRootImpl {

    public static final String PROBE_NAME = "SNMP";

    public static final String PREFIX = "snmp.";

    public SNMPProbe() {
        super(PROBE_NAME);
    }

    public ProbeResult probe(Properties props) {
        // ipno wins over ip, and an empty string counts as missing, just like null.
        String host = props.getProperty("ipno");
        if (host == null || host.equals("")) {
            host = props.getProperty("ip");
        }
        if (host == null || host.equals("")) {
            return new ProbeResult(props, new LinkedList());
        }
        int timeout = 0;
        try {
            // Seconds become milliseconds, so "5" gives 5000. A missing value gives 0, and an
            // unparsable one leaves 0 through the catch below.
            timeout = Integer.parseInt(props.getProperty("timeout", "0").trim()) * 1000;
        } catch (NumberFormatException e) {
            // the configured time-out
        }
        Iterator agents = new SNMP(timeout).probe(host);
        if (!agents.hasNext()) {
            PACKAGE.DEBUG("No SNMP agent at " + host);
            return new ProbeResult(props, new LinkedList());
        }
        // Only the first agent the iterator yields is used; any others are ignored.
        Properties snmp = (Properties) agents.next();
        String ip = props.getProperty("ip");
        if (ip != null) {
            // the address as the search named it
            snmp.setProperty("ip", ip);
        }
        // The merge goes into a new Properties, so the caller's props are left as they were. Agent
        // values land under "snmp." keys and so cannot overwrite the given ones; sysName, for
        // example, becomes snmp.sysName.
        Properties merged = mergeProperties(new Properties(), props);
        mergeProperties(merged, snmp, PREFIX);
        return super.probe(merged);
    }
}
