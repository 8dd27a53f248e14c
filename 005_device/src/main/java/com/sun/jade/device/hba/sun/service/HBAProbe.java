package com.sun.jade.device.hba.sun.service;

import com.sun.jade.apps.discovery.Probe;
import com.sun.jade.device.hba.sun.io.TokenList;
import com.sun.jade.device.protocol.agent.HTTPConnection;
import com.sun.jade.device.protocol.agent.HTTPException;
import com.sun.jade.util.log.Report;
import com.sun.netstorage.mgmt.esm.util.system.Configuration;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Properties;

/**
 * Locates StorADE HBA agent hosts.
 */
public class HBAProbe
    implements Probe {
    // Attributes
    private static String probeType = "agent_host";
    /**
     * These are the keys each result Properties carries, and only "ip" is ever set.
     */
    private static String[] propertyNames = {"ip"};

    private TokenList versionInfo;

    // Operations
    public HBAProbe() {
    }

    /**
     * Locate StorADE HBA agent hosts.
     *
     * @param args String of host name, and optional port number
     * delimited by a slash (host/7654).  If the port number is not
     * present the agent port (setting agent.port, default 7654) is assumed.
     * @return Iterator over the Properties objects of each host
     * discovered.
     */
    public Iterator probe(String args) {
        // Yields at most one Properties, which holds the host under "ip". It is empty when the
        // agent can't be reached or is not accepted.
        ArrayList rv = new ArrayList();
        Properties props;
        String name = null;
        int port = HBADeviceReport.AGENT_PORT;

        props = new Properties();

        // With no slash, or a slash at index 0, the whole argument is the host name and the agent
        // port is used. For example, "host/8000" gives host "host" and port 8000.
        int separator = args.indexOf('/');
        if (separator > 0) {
            name = args.substring(0, separator);
            port = Integer.parseInt(args.substring(separator + 1));
        }else{
	  name = args;
	}

        // request the agent's discovery list
        HTTPConnection conn = new HTTPConnection(name, port);
        String version = null;
        // Communication failures are only logged. The version stays null, so the result is empty.
        try {
            version = conn.get(HTTPConnection.DISCO_LIST);
        } catch (HTTPException e) {
            Report.warning.log(new StringBuffer().append("Comm error getting version report: ").
                                    append(e.toString()).toString());
        } catch (IOException e) {
            Report.warning.log(new StringBuffer().append("IO error getting version report: ").
                                    append(e.toString()).toString());
        }
        if (version != null) {
            // The parsed list is kept in versionInfo and replaced on each successful probe.
            versionInfo = new TokenList(version);
            // only StorAde version 2.2 agents are accepted.
            String agentVersion = (String) versionInfo.getStringValue(
                "agent.0", "agent_version");
            // Only versions whose first three characters are "2.2" pass, for example "2.2.1".
            if (agentVersion != null && agentVersion.substring(0,3).equals("2.2")) {
                // accept only agents that report no solution model token
                String solutionModel =
                    (String) versionInfo.getStringValue("agent.0",
                    "solution_model");
                if (solutionModel == null) {
                    // place host name in props
                    props.setProperty("ip", name);
                    rv.add(props);
                }
            }
        }
        return rv.iterator();
    }

    public String getProbeType() {
        return probeType;
    }

    public String[] getProbeProperties() {
        return propertyNames;
    }

    public static void main(String args[]) {
        Iterator iter;
        HBAProbe hbap = new HBAProbe();
        iter = hbap.probe(Configuration.getProperty("device.hbahost", "diag245"));
        Properties p;
        while (iter.hasNext()) {
            p = (Properties) iter.next();
            p.list(System.out);
        }
    }

    // Attributes
    private static final String LOG_TAG = "HBAProbe";


    // version string
    public static final String sccs_id = "@(#)HBAProbe.java\t1.12 08/23/02 SMI";
}
