/*
 * Holds the state of one diagnostic run, which the thread running the test and any thread reading
 * progress both use, so every mutable field is read and written under the object's own lock. A
 * test sets the state, start time and percent as it goes and adds messages. setFinalResults ends
 * the run, stamps the completion time and then calls update() after releasing the lock, so an
 * override never runs while holding it. isFinished() is true once the state is anything other than
 * null or IN_PROGRESS.
 */
package com.sun.jade.cim.diag;

import com.sun.jade.cim.util.ReferenceForMSE;
import com.sun.jade.cim.util.TestState;

import java.io.Serializable;
import java.util.ArrayList;

import javax.wbem.cim.CIMDateTime;

/**
 * The result of one diagnostic run: its state, progress, the messages the test added and its
 * start and completion times. A test calls update() when it has news; whoever shows the result
 * overrides it.
 */
public class DiagnosticResult implements Serializable {

    private final String diagnosticName;
    private final ReferenceForMSE mse;
    private TestState testState;
    private CIMDateTime testStartTime;
    private CIMDateTime testCompletionTime;
    private int estimatedTimeOfPerforming;
    private short percentComplete;
    /**
     * Messages in the order they were added; the list is touched only under the lock and is handed
     * out as a new array built by toArray.
     */
    private final ArrayList testResults = new ArrayList();

    /**
     * @param diagnosticName the test's name
     * @param mse the element tested
     */
    public DiagnosticResult(String diagnosticName, ReferenceForMSE mse) {
        this.diagnosticName = diagnosticName;
        this.mse = mse;
    }

    public String getDiagnosticName() {
        return diagnosticName;
    }

    public ReferenceForMSE getMSE() {
        return mse;
    }

    public synchronized void setTestStartTime(CIMDateTime time) {
        testStartTime = time;
    }

    public synchronized CIMDateTime getTestStartTime() {
        return testStartTime;
    }

    public synchronized CIMDateTime getTestCompletionTime() {
        return testCompletionTime;
    }

    public synchronized void setTestState(TestState state) {
        testState = state;
    }

    /** @return the state, null before the test starts */
    public synchronized TestState getTestState() {
        return testState;
    }

    /** @param seconds the time the test expects to take */
    public synchronized void setEstimatedTimeOfPerforming(int seconds) {
        estimatedTimeOfPerforming = seconds;
    }

    public synchronized int getEstimatedTimeOfPerforming() {
        return estimatedTimeOfPerforming;
    }

    public synchronized void setPercentComplete(short percent) {
        percentComplete = percent;
    }

    public synchronized short getPercentComplete() {
        return percentComplete;
    }

    /** Adds a message of the test. */
    public synchronized void addTestResults(String message) {
        testResults.add(message);
    }

    /** @return the test's messages, in order */
    public synchronized String[] getTestResults() {
        return (String[]) testResults.toArray(new String[testResults.size()]);
    }

    /** Ends the run in the state: passed, failed or stopped. */
    public void setFinalResults(TestState state) {
        synchronized (this) {
            testState = state;
            // Stamped only here, so getTestCompletionTime returns null until the run ends.
            testCompletionTime = new CIMDateTime();
            // Only a pass forces the percent to 100; a failed or stopped run keeps whatever it had
            // reached, such as 40.
            if (state == TestState.PASSED) {
                percentComplete = 100;
            }
        }
        update();
    }

    /** Ends the run in the state, with a last message. */
    public void setFinalResults(TestState state, String message) {
        // The message is added before the state changes, so by the time isFinished() is true and
        // update() runs, the last message is already in the list.
        addTestResults(message);
        setFinalResults(state);
    }

    /** @return true once the run has ended */
    public synchronized boolean isFinished() {
        return testState != null && testState != TestState.IN_PROGRESS;
    }

    /**
     * Tells that the result has changed. This class keeps the result only; a caller that shows
     * progress overrides this method.
     */
    public void update() {
    }

    public synchronized String toString() {
        // Gives the name, the element and the state on the first line, for example "loopback on X:
        // <state>", then each message on its own indented line.
        StringBuffer sb = new StringBuffer(diagnosticName);
        sb.append(" on ").append(mse).append(": ").append(testState);
        for (int i = 0; i < testResults.size(); i++) {
            sb.append("\n  ").append(testResults.get(i));
        }
        return sb.toString();
    }
}
