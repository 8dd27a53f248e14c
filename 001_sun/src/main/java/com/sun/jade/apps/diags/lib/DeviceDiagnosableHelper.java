/*
 * Holds the tests registered for a device and runs them, keeping a table of runs in progress keyed
 * by each run's exclusive element. runTest finds a test by name, builds its executable, claims the
 * exclusive element, runs the test and releases the claim. abortTest looks through that table from
 * another thread to stop a run. The test list and the table share the helper's lock.
 */
package com.sun.jade.apps.diags.lib;

import com.sun.jade.cim.diag.DiagnosticException;
import com.sun.jade.cim.diag.DiagnosticResult;
import com.sun.jade.cim.diag.DiagnosticSetting;
import com.sun.jade.cim.diag.TestExecutable;
import com.sun.jade.cim.diag.TestTemplate;
import com.sun.jade.cim.util.ReferenceForMSE;
import com.sun.jade.cim.util.TestState;
import com.sun.jade.logic.mf.AbstractMF;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The diagnostics helper of a device MF: the tests its MF added, and the runs in progress (one
 * per element the test needs for itself).
 */
public class DeviceDiagnosableHelper implements DiagnosableHelper {

    private AbstractMF mf;
    private ArrayList tests = new ArrayList();

    /** Exclusive element of a running test to its element and executable. */
    private HashMap running = new HashMap();

    public DeviceDiagnosableHelper(AbstractMF mf) {
        this.mf = mf;
    }

    public String getHelperName() {
        return DiagnosableHelper.class.getName();
    }

    public synchronized void addDiagnosticTest(TestTemplate test) {
        tests.add(test);
    }

    public synchronized TestTemplate[] getTests() {
        return (TestTemplate[]) tests.toArray(new TestTemplate[tests.size()]);
    }

    /**
     * Linear search by exact name; if two tests share a name, the first match wins.
     */
    private synchronized TestTemplate getTest(String testName) throws DiagnosticException {
        for (int i = 0; i < tests.size(); i++) {
            TestTemplate t = (TestTemplate) tests.get(i);
            if (t.getTestName().equals(testName)) {
                return t;
            }
        }
        throw new DiagnosticException("No test " + testName);
    }

    public DiagnosticResult runTest(String testName, ReferenceForMSE mse,
                                    DiagnosticSetting setting) throws DiagnosticException {
        TestTemplate test = getTest(testName);
        if (setting == null) {
            setting = test.getDefaultSetting(Locale.getDefault());
        }
        TestExecutable exec = test.getTestExec(mse, setting);
        ReferenceForMSE exclusive = exec.getExclusiveMSE();
        synchronized (this) {
            // A second run that needs an already claimed element fails at once instead of waiting.
            // Each table value holds the tested element and the executable.
            if (running.containsKey(exclusive)) {
                throw new DiagnosticException(exclusive + " is under test");
            }
            running.put(exclusive, new Object[] {mse, exec});
        }
        DiagnosticResult result = new DiagnosticResult(testName, mse);
        try {
            // A DiagnosticException from the run becomes a FAILED result rather than a thrown
            // error. Other exceptions propagate, and the finally frees the element in both cases.
            exec.runTest(result);
        } catch (DiagnosticException e) {
            result.setFinalResults(TestState.FAILED, e.getMessage());
        } finally {
            synchronized (this) {
                running.remove(exclusive);
            }
        }
        return result;
    }

    public boolean abortTest(ReferenceForMSE mse) throws DiagnosticException {
        List runs;
        synchronized (this) {
            // Copying the entries lets abortTest on the executable run without the helper's lock,
            // so the run's own finally block is not held up by it.
            runs = new ArrayList(running.entrySet());
        }
        for (int i = 0; i < runs.size(); i++) {
            Map.Entry run = (Map.Entry) runs.get(i);
            Object[] value = (Object[]) run.getValue();
            // An element matches as either a run's exclusive element or the element that was
            // tested; the first matching run is aborted.
            if (mse.equals(run.getKey()) || mse.equals(value[0])) {
                return ((TestExecutable) value[1]).abortTest();
            }
        }
        return false;
    }
}
