/*
 * Gives the test executables their shared state and reporting. A subclass is built with the
 * element and setting, and calls parseSettings before its checks so that the three flags follow
 * the setting. While runTest works, it reports through status, softError and failure. The flags
 * only decide what reaches the result; failure ends the run by throwing, whatever the flags say.
 * getExclusiveMSE hands out the element under test, and abortTest answers false unless a subclass
 * overrides it.
 */
package com.sun.jade.cim.diag;

import com.sun.jade.cim.util.ReferenceForMSE;

/**
 * Base of the test executables: keeps the element and setting of the run, reads the common
 * settings, and reports status messages, soft errors and failures into the result.
 */
public abstract class TestExecutableImpl implements TestExecutable {

    /** The element under test. */
    protected ReferenceForMSE mse;

    /** The setting of this run. */
    protected DiagnosticSetting setting;

    /** Add status messages to the result (ReportStatusMessages). */
    protected boolean reportStatus = true;

    /** Add soft errors and error texts to the result (ReportSoftErrors). */
    protected boolean reportErrors = true;

    /** Stop at the first error (HaltOnError). */
    protected boolean haltOnError = false;

    protected TestExecutableImpl(ReferenceForMSE mse, DiagnosticSetting setting) {
        this.mse = mse;
        this.setting = setting;
    }

    /**
     * Reads the common settings into reportStatus, reportErrors and haltOnError; a parameter the
     * setting lacks keeps its default.
     */
    protected void parseSettings() {
        reportStatus = flag(DiagnosticSetting.REPORT_STATUS_MESSAGES, reportStatus);
        reportErrors = flag(DiagnosticSetting.REPORT_SOFT_ERRORS, reportErrors);
        haltOnError = flag(DiagnosticSetting.HALT_ON_ERROR, haltOnError);
    }

    private boolean flag(String name, boolean value) {
        // A null setting, a missing parameter or a parameter with a null value all keep the
        // caller's current default.
        TestParameter p = setting == null ? null : setting.getTestParameter(name);
        if (p == null || p.getCurrentValue() == null) {
            return value;
        }
        // Only the text "true", in any case, gives true: "TRUE" gives true, while "yes" or "1"
        // give false.
        return Boolean.valueOf(p.getCurrentValue().toString()).booleanValue();
    }

    /** Adds a status message, if status messages are reported. */
    protected void status(String message, DiagnosticResult result) {
        if (reportStatus) {
            // The message is added before update is called, so update always sees it.
            result.addTestResults(message);
            result.update();
        }
    }

    /** Adds a soft error (a warning that does not fail the test), if soft errors are reported. */
    protected void softError(String message, DiagnosticResult result) {
        if (reportErrors) {
            result.addTestResults(message);
            result.update();
        }
    }

    /**
     * The test has failed: ends the test's checks with the message.
     *
     * @throws DiagnosticException always, with the message
     */
    protected void failure(String message, DiagnosticResult result) throws DiagnosticException {
        // Nothing is added to the result here and haltOnError is not read; the message travels
        // only in the exception.
        throw new DiagnosticException(message);
    }

    public abstract void runTest(DiagnosticResult result) throws DiagnosticException;

    /**
     * A test that cannot be stopped keeps this answer.
     *
     * @return false: nothing was stopped
     */
    public boolean abortTest() throws DiagnosticException {
        return false;
    }

    /** @return the element under test */
    public ReferenceForMSE getExclusiveMSE() {
        return mse;
    }
}
