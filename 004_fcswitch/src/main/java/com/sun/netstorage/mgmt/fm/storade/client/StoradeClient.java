/*
 * Talks to the storage agent of one host over HTTP. Each public method sends one fixed request
 * path through the private get, which opens a fresh HTTPConnection to host:port. get turns every
 * failure, and every answer that is not a 200, into an IllegalStateException. The list methods
 * parse the answer into a token list and read the entries from index 0 upward until an entry has
 * no key. getAgentList and runLocalProbe catch that exception and log it. getDeviceList and
 * getDeviceReportProperties let it reach the caller.
 */
package com.sun.netstorage.mgmt.fm.storade.client;

import com.sun.jade.device.hba.sun.io.TokenList;
import com.sun.jade.device.protocol.agent.HTTPConnection;
import com.sun.jade.device.protocol.agent.HTTPException;
import com.sun.jade.util.log.Report;
import com.sun.netstorage.mgmt.esm.util.system.Configuration;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Client of the storage agent of a host, over the agent's HTTP port (the
 * setting <code>agent.port</code>, default 7654). The agent answers its
 * lists as token text: a <code>&lt;pre&gt;</code> line, then one
 * <code>element.index.key&lt;TAB&gt;value</code> line per value, for example
 * <code>device.0.key&lt;TAB&gt;sw1</code>.
 */
public class StoradeClient {

    /** Request for the agents of the installation (agent.N.host, .version). */
    public static final String AGENT_LIST = "/agent?request=AGENT_LIST";
    /** Request for the monitored devices (device.N.key, .type, .name, .wwn). */
    public static final String DEVICE_LIST = "/agent?request=DEVICE_LIST";
    /** Request to probe the host's devices again. */
    public static final String LOCAL_PROBE = "/agent?request=LOCAL_PROBE";
    /** Request for a device's report; the device key follows. */
    public static final String DEVICE_REPORT = "/agent?request=DEVICE_REPORT&key=";

    private String host;
    private int port;

    /**
     * @param host the host of the agent
     */
    public StoradeClient(String host) {
        this.host = host;
        // The port is read once, when the client is built; a setting that is not a number makes
        // the constructor throw NumberFormatException.
        this.port = Integer.parseInt(Configuration.getProperty("agent.port", "7654"));
    }

    /**
     * @return the agents of the installation; none when no agent answers
     */
    public StoradeAgentSummary[] getAgentList() {
        TokenList list;
        try {
            list = new TokenList(get(AGENT_LIST));
        } catch (IllegalStateException e) {
            Report.warning.log(e.getMessage());
            return new StoradeAgentSummary[0];
        }
        ArrayList agents = new ArrayList();
        // Indexes are read in sequence, and the first one without a host ends the list. If the
        // answer has agent.0 and agent.2 but no agent.1, only agent.0 is returned.
        for (int i = 0; list.getStringValue("agent." + i, "host") != null; i++) {
            // The host is never null here because the loop test checked it, but the version may be
            // null when the answer lacks agent.i.version.
            agents.add(new StoradeAgentSummary(list.getStringValue("agent." + i, "host"),
                                               list.getStringValue("agent." + i, "version")));
        }
        return (StoradeAgentSummary[]) agents.toArray(new StoradeAgentSummary[agents.size()]);
    }

    /**
     * @return the devices the agent monitors
     * @throws IllegalStateException when the agent does not answer
     */
    public StoradeDeviceSummary[] getDeviceList() {
        TokenList list = new TokenList(get(DEVICE_LIST));
        ArrayList devices = new ArrayList();
        // As with agents, the first index without a key ends the list; type, name and WWN may each
        // be null on a device that has a key.
        for (int i = 0; list.getStringValue("device." + i, "key") != null; i++) {
            String e = "device." + i;
            devices.add(new StoradeDeviceSummary(list.getStringValue(e, "key"),
                                                 list.getStringValue(e, "type"),
                                                 list.getStringValue(e, "name"),
                                                 list.getStringValue(e, "wwn")));
        }
        return (StoradeDeviceSummary[]) devices.toArray(
            new StoradeDeviceSummary[devices.size()]);
    }

    /**
     * Asks the agent to probe its host's devices again; a failure is logged.
     */
    public void runLocalProbe() {
        // The probe's answer is ignored; only a failure to get one is logged.
        try {
            get(LOCAL_PROBE);
        } catch (IllegalStateException e) {
            Report.warning.log(e.getMessage());
        }
    }

    /**
     * @param key the agent's key of the device
     * @return the device's report
     * @throws IllegalStateException when the agent does not answer
     */
    public com.sun.netstorage.mgmt.fm.storade.util.TokenList getDeviceReportProperties(
        String key) {
        // The report is parsed by the util TokenList, which splits names at their last dot into
        // table and key. The key is appended to the request as given.
        return new com.sun.netstorage.mgmt.fm.storade.util.TokenList(get(DEVICE_REPORT + key));
    }

    private String get(String request) {
        HTTPConnection conn = new HTTPConnection(host, port);
        try {
            // A null answer and any status other than 200 are treated alike, and the message names
            // host, port and request for the log.
            String answer = conn.get(request);
            if (answer == null || conn.getResponseCode() != 200) {
                throw new IllegalStateException("Storage agent " + host + ":" + port
                    + " gave no answer to " + request);
            }
            return answer;
        } catch (HTTPException e) {
            throw new IllegalStateException("Storage agent " + host + ":" + port
                + " not reachable: " + e.getMessage());
        } catch (IOException e) {
            throw new IllegalStateException("Storage agent " + host + ":" + port
                + " not reachable: " + e.getMessage());
        }
    }
}
