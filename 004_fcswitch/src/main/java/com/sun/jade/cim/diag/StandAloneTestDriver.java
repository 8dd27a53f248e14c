/*
 * The constructor does the whole run. It builds the default setting, applies the diag.* system
 * properties over it, asks the template for an executable, then runs the test on the calling
 * thread. The result it passes in is a subclass that prints each message and each change in
 * percent. A shutdown hook registered just before the run aborts the test if the JVM stops first,
 * then waits about ten seconds for the test to end; after a normal end the hook is removed.
 * getResult() returns null when the setting was refused or the test could not be made.
 */
package com.sun.jade.cim.diag;

import com.sun.jade.cim.util.ReferenceForMSE;

import com.sun.jade.cim.util.TestState;

import java.util.Locale;
import java.util.Vector;

/**
 * Runs one test on one element from the command line and prints its setting, its messages and
 * progress as they come, and its final state. The test starts from its default setting; a system
 * property <code>diag.NAME</code> sets parameter NAME, and a value the parameter does not take
 * is refused before the test runs. Stopping the program (Ctrl-C) aborts a running test.
 */
public class StandAloneTestDriver {

    /** Prefix of the system properties that set the test's parameters. */
    public static final String PROPERTY_PREFIX = "diag.";

    /**
     * Stays null when the constructor returns early, before the executable exists.
     */
    private DiagnosticResult result;

    /**
     * Runs the test and returns when it has ended.
     */
    public StandAloneTestDriver(TestTemplate template, ReferenceForMSE mse) {
        System.out.println("Test:    " + template.getTestName());
        System.out.println("Element: " + mse);
        DiagnosticSetting setting = template.getDefaultSetting(Locale.getDefault());
        Vector params = setting.getTestParameters();
        try {
            for (int i = 0; i < params.size(); i++) {
                String name = ((TestParameter) params.elementAt(i)).getName();
                // Only names the setting already has are looked up, so -Ddiag.QuickMode=true sets
                // QuickMode, and a property that names no parameter is ignored.
                String value = System.getProperty(PROPERTY_PREFIX + name);
                if (value != null) {
                    setting.setTestParameter(name, value);
                }
            }
        } catch (IllegalArgumentException e) {
            // The first refused value ends setup before the test is made, and the values already
            // applied are dropped along with the setting.
            System.out.println("Setting refused: " + e.getMessage());
            return;
        }
        System.out.println("Setting: " + setting);

        final TestExecutable exec;
        try {
            exec = template.getTestExec(mse, setting);
        } catch (DiagnosticException e) {
            System.out.println("Test not made: " + e.getMessage());
            return;
        }
        result = new DiagnosticResult(template.getTestName(), mse) {
            // The percent last printed; it starts at -1 so that the first update prints, even at
            // 0%.
            private short shown = -1;

            public void addTestResults(String message) {
                super.addTestResults(message);
                System.out.println("  " + message);
            }

            public void update() {
                short percent = getPercentComplete();
                // Prints only when the percent has changed and the run is still going, so the
                // update from setFinalResults prints nothing here. The final state is printed by
                // the constructor or by the hook.
                if (percent != shown && !isFinished()) {
                    shown = percent;
                    System.out.println("  (" + percent + "% complete)");
                }
            }
        };
        Thread abortOnStop = new Thread() {
            public void run() {
                if (result.isFinished()) {
                    return;
                }
                System.out.println("Stopping the test");
                try {
                    exec.abortTest();
                    synchronized (result) {
                        // Waits in 100 ms slices, at most 100 of them, about ten seconds in all.
                        // The notifyAll after runTest ends the wait early, and the isFinished
                        // check covers a run that ended before the wait began.
                        for (int i = 0; i < 100 && !result.isFinished(); i++) {
                            result.wait(100);
                        }
                    }
                } catch (Exception e) {
                    System.out.println("Abort failed: " + e);
                }
                System.out.println("Result:  " + result.getTestState());
            }
        };
        Runtime.getRuntime().addShutdownHook(abortOnStop);
        try {
            // Blocks this thread until the test ends; a DiagnosticException becomes a FAILED
            // state, with the exception's message as the last message.
            exec.runTest(result);
        } catch (DiagnosticException e) {
            result.setFinalResults(TestState.FAILED, e.getMessage());
        }
        // Wakes the hook if it is waiting for the run to end.
        synchronized (result) {
            result.notifyAll();
        }
        try {
            // removeShutdownHook throws IllegalStateException once the JVM is already shutting
            // down. At that point the hook has taken over, so the result is not printed twice.
            Runtime.getRuntime().removeShutdownHook(abortOnStop);
            System.out.println("Result:  " + result.getTestState());
        } catch (IllegalStateException stopping) {
            // the hook prints the result
        }
    }

    /** @return the result of the run, null if it did not start */
    public DiagnosticResult getResult() {
        return result;
    }
}
