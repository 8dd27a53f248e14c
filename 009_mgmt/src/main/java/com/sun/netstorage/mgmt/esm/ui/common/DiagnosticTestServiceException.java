/*
 * Unchecked exception for diagnostic test service failures, with message, cause and
 * message-plus-cause constructors. Its nested TestResultUnavailable subclass always carries the
 * fixed "Test Result Not Available" message, so callers can catch that case by type.
 */
package com.sun.netstorage.mgmt.esm.ui.common;

public class DiagnosticTestServiceException extends RuntimeException {

    public static final String  sccs_id = "@(#)DiagnosticTestServiceException.java\t1.3 08/06/03 ACME";


    public DiagnosticTestServiceException(String s) {
        super(s);
    }
    
    public DiagnosticTestServiceException(String s, Throwable throwable) {
        super(s, throwable);
    }

    public DiagnosticTestServiceException(Throwable throwable) {
        super(throwable);
    }

    /**
     * The test result is not available
     */
    public static final class TestResultUnavailable 
        extends DiagnosticTestServiceException {
        
        public static final String TEST_RESULT_UNAVAILABLE =
                                       "Test Result Not Available";
        
        public TestResultUnavailable() {
            super(TEST_RESULT_UNAVAILABLE);
        }
    }

}
