/*
 * Wraps each diagnostic test a device agent advertises as a TestTemplate, so the diagnostic
 * framework can list and run it. getTests fetches the agent's TEST_LIST answer once and builds one
 * instance per "test." element that has a name. Each instance keeps the agent's address and type
 * and the target CIM class. A run goes through an anonymous TestExecutableImpl that sends RUN_TEST
 * to the same agent and reports every answer line as a status.
 */
package com.sun.jade.device.protocol.agent;

import com.sun.jade.cim.diag.DiagnosticException;
import com.sun.jade.cim.diag.DiagnosticResult;
import com.sun.jade.cim.diag.DiagnosticSetting;
import com.sun.jade.cim.diag.TestExecutable;
import com.sun.jade.cim.diag.TestExecutableImpl;
import com.sun.jade.cim.diag.TestTemplate;
import com.sun.jade.cim.diag.TestableElement;
import com.sun.jade.cim.util.ReferenceForMSE;
import com.sun.jade.cim.util.TestState;
import com.sun.jade.device.rack.serack.io.SERackTokenList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

/**
 * A diagnostic test that a device agent runs: one of those its test list
 * names ("test.N.name", "test.N.description" lines). A run asks the agent
 * to run the test (RUN_TEST) and reports the lines it answers; an answer
 * starting "#ERROR" fails the test.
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
        // One request per call; the answer is parsed as token text, so the element IDs below are
        // dotted prefixes such as "test.1".
        SERackTokenList list = new SERackTokenList(
            new HTTPConnection(ip, port).get(HTTPConnection.TEST_LIST + agentType));
        ArrayList tests = new ArrayList();
        for (Iterator i = list.getElementIDs().iterator(); i.hasNext();) {
            String id = (String) i.next();
            String name = list.getStringValue(id, "name");
            // Elements outside the test namespace, and test entries with no name, are skipped; the
            // description may be null and is kept as null.
            if (id.startsWith("test.") && name != null) {
                tests.add(new AgentTest(name, list.getStringValue(id, "description"),
                    agentType, ip, port, className));
            }
        }
        return (AgentTest[]) tests.toArray(new AgentTest[tests.size()]);
    }

    public String getTestName() {
        return name;
    }

    public String getTestCaption(Locale locale) {
        return name;
    }

    public String getTestDescription(Locale locale) {
        // getTests keeps only named tests, so this falls back to a non-null name whenever the
        // agent listed no description.
        return description == null ? name : description;
    }

    public String[] getTestPackageNames() {
        return new String[0];
    }

    public DiagnosticSetting getDefaultSetting(Locale locale) {
        DiagnosticSetting setting = new DiagnosticSetting(locale, name);
        setting.setCaption(getTestCaption(locale));
        setting.setDescription(getTestDescription(locale));
        return setting;
    }

    public String[] getDependancies() {
        return new String[0];
    }

    public int[] getSymptoms() {
        return new int[0];
    }

    public int[] getTestCharacteristics() {
        return new int[0];
    }

    public int[] getTestResources() {
        return new int[0];
    }

    public TestableElement[] getTestableElements() {
        // Every test targets the one CIM class given to getTests.
        return new TestableElement[] {new TestableElement(className, 60, false)};
    }

    public TestExecutable getTestExec(ReferenceForMSE mse, DiagnosticSetting setting)
        throws DiagnosticException {
        return new TestExecutableImpl(mse, setting) {
            public void runTest(DiagnosticResult result) throws DiagnosticException {
                parseSettings();
                String answer;
                try {
                    // The request is RUN_TEST, then the agent type, "&test=" and the name, the
                    // layout HTTPConnection.RUN_TEST describes.
                    answer = new HTTPConnection(ip, port).get(HTTPConnection.RUN_TEST
                        + agentType + "&test=" + name);
                } catch (Exception e) {
                    // An unreachable agent or an error status ends the run here with a failure,
                    // and no final result is set.
                    failure("Test " + name + " not run by the agent at " + ip + ": " + e, result);
                    return;
                }
                if (answer.startsWith("#ERROR")) {
                    failure(answer.trim(), result);
                }
                // Each answer line becomes one status entry on the result, in the agent's order.
                String[] lines = answer.split("\n");
                for (int i = 0; i < lines.length; i++) {
                    status(lines[i], result);
                }
                result.setFinalResults(TestState.PASSED);
            }
        };
    }

    public String toString() {
        return agentType + " test " + name + " (" + description + ") on " + className + " at "
            + ip + ":" + port;
    }
}
