package com.sun.jade.cim.diag;

import com.sun.jade.cim.util.ReferenceForMSE;

/**
 * Placeholder for issue 12's type (com.sun.jade.cim.diag).
 */
public abstract class TestExecutableImpl implements TestExecutable {

    protected ReferenceForMSE mse;
    protected DiagnosticSetting setting;
    protected boolean reportErrors;
    protected boolean reportStatus;
    protected boolean haltOnError;

    public TestExecutableImpl(ReferenceForMSE mse, DiagnosticSetting setting) {
        this.mse = mse;
        this.setting = setting;
    }

    protected void parseSettings() {
        throw new UnsupportedOperationException("placeholder");
    }

    protected void status(String message, DiagnosticResult result) {
        throw new UnsupportedOperationException("placeholder");
    }

    protected void softError(String message, DiagnosticResult result) {
        throw new UnsupportedOperationException("placeholder");
    }

    protected void failure(String message, DiagnosticResult result) {
        throw new UnsupportedOperationException("placeholder");
    }

    public abstract void runTest(DiagnosticResult result) throws DiagnosticException;

    public boolean abortTest() throws DiagnosticException {
        throw new UnsupportedOperationException("placeholder");
    }
}
