package com.sun.jade.device.protocol.agent;

import com.sun.jade.cim.diag.TestTemplate;
import com.sun.jade.device.rack.serack.io.SERackTokenList;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A diagnostic test that a device agent runs: one of those its test list
 * names ("test.N.name", "test.N.description" lines).
 */
public class AgentTest implements TestTemplate {

    private String name;
    private String description;
    private String agentType;
    private String ip;
    private int port;
    private String className;

    private AgentTest(String name, String description, String agentType, String ip, int port,
        String className) {
        this.name = name;
        this.description = description;
        this.agentType = agentType;
        this.ip = ip;
        this.port = port;
        this.className = className;
    }

    /**
     * Reads the tests of an agent type from the agent.
     *
     * @param agentType the agent's type, for example "se"
     * @param className the CIM class of the devices the tests run on
     * @throws Exception if the agent is not reached or has no such type
     */
    public static AgentTest[] getTests(String agentType, String ip, int port, String className)
        throws Exception {
        SERackTokenList list = new SERackTokenList(
            new HTTPConnection(ip, port).get(HTTPConnection.TEST_LIST + agentType));
        ArrayList tests = new ArrayList();
        for (Iterator i = list.getElementIDs().iterator(); i.hasNext();) {
            String id = (String) i.next();
            String name = list.getStringValue(id, "name");
            if (id.startsWith("test.") && name != null) {
                tests.add(new AgentTest(name, list.getStringValue(id, "description"),
                    agentType, ip, port, className));
            }
        }
        return (AgentTest[]) tests.toArray(new AgentTest[tests.size()]);
    }

    public String toString() {
        return agentType + " test " + name + " (" + description + ") on " + className + " at "
            + ip + ":" + port;
    }
}
