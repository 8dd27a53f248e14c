package com.sun.netstorage.mgmt.esm.logic.revanalysis.api;

import java.io.Serializable;

/**
 * Generically indicate a problem happening within the RevAnalysisService. The
 * class has no real functionality as it exists solely for the purposes of
 * polymorphism.
 */
public class RevisionAnalysisServiceException extends Exception implements
        Serializable {

    /**
     * Generate an unspecified exception.
     */
    public RevisionAnalysisServiceException() {
        super();
    }

    /**
     * The base class for the <CODE>RevisionAnalysisService</CODE>
     * exceptions to use.
     * @param msg The root of the problem that occurred.
     */
    public RevisionAnalysisServiceException(String msg) {
        super(msg);
    }

    /**
     * The base class for all <CODE>RevisionAnalysisService</CODE> exceptions
     * to use.
     * @param msg The root of the exception as a message.
     * @param t The exception that really caused the problem.
     */
    public RevisionAnalysisServiceException(String msg, Throwable t) {
        // The cause is kept, so the original failure is reported along with this message.
        super(msg, t);
    }

    /**
     * Inidicates that initialization of the RevisionAnalysisService did
     * not go well.
     */
    public static class InitializationException
            extends RevisionAnalysisServiceException {

        /**
         * Denotes problems during server intialization.
         * @param msg The basic reason for the failure.
         */
        public InitializationException(String msg) {
            // Catching this subtype separates start-up failures from others. A catch of the base
            // type still receives it.
            super(msg);
        }

        /**
         * Denotes problems during server intialization.
         * @param msg The basic reason for the failure.
         * @param t The real problem that lead to this being raised.
         */
        public InitializationException(String msg, Throwable t) {
            super(msg, t);
        }
    }

    /**
     * Denotes an internal problem within the RevisionAnalysisService.
     */
    public static class InternalProblem extends RevisionAnalysisServiceException {
        /**
         * Denotes an internal problem within the RevisionAnalysisService.
         * @param msg The basic reason for the failure.
         * @param t The real problem that lead to this being raised.
         */
        public InternalProblem(String msg, Throwable t) {
            // This InternalProblem is a different class from
            // RevisionAuthorityException.InternalProblem. Neither one is a subtype of the other's
            // base, so each needs its own catch.
            super(msg, t);
        }

        /**
         * Denotes an internal problem within the RevisionAnalysisService.
         * @param msg The basic reason for the failure.
         */
        public InternalProblem(String msg) {
            super(msg);
        }
    }
}
