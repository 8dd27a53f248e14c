package com.sun.jade.cim.diag;

import com.sun.jade.cim.util.TestState;

import javax.wbem.cim.CIMDateTime;

/**
 * Placeholder for issue 12's type (com.sun.jade.cim.diag).
 */
public class DiagnosticResult {

    public void setFinalResults(TestState state) {
        throw new UnsupportedOperationException("placeholder");
    }

    public void setFinalResults(TestState state, String text) {
        throw new UnsupportedOperationException("placeholder");
    }

    public void addTestResults(String text) {
        throw new UnsupportedOperationException("placeholder");
    }

    public void setPercentComplete(short percent) {
        throw new UnsupportedOperationException("placeholder");
    }

    public void setEstimatedTimeOfPerforming(int seconds) {
        throw new UnsupportedOperationException("placeholder");
    }

    public void setTestStartTime(CIMDateTime time) {
        throw new UnsupportedOperationException("placeholder");
    }

    public void setTestState(TestState state) {
        throw new UnsupportedOperationException("placeholder");
    }

    public void update() {
        throw new UnsupportedOperationException("placeholder");
    }
}
