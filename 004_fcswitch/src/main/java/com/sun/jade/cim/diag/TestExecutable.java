package com.sun.jade.cim.diag;

import com.sun.jade.cim.util.ReferenceForMSE;

/**
 * One run of a diagnostic test on one managed element.
 */
public interface TestExecutable {

    /**
     * Runs the test, reporting progress, messages and the final state into the result.
     */
    void runTest(DiagnosticResult result) throws DiagnosticException;

    /**
     * Asks a running test to stop.
     *
     * @return false if there was nothing to stop
     */
    boolean abortTest() throws DiagnosticException;

    /**
     * @return the element no other test may run on while this one runs
     */
    ReferenceForMSE getExclusiveMSE();
}
