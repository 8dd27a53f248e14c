package com.sun.netstorage.mgmt.esm.logic.revanalysis.api;

import java.io.Serializable;

/**
 * Generically indicate a problem happening within any RevisionAuthority
 * implemented. This class is extended to provide a specific, unambiguous
 * cause. The class has no real functionality as it exists solely for the
 * purposes of polymorphism.
 */
public class RevisionAuthorityException extends Exception implements Serializable {

    /**
     * Initialize without a reason.
     */
    public RevisionAuthorityException() {
        // Every nested type below extends this class, so one catch of RevisionAuthorityException
        // covers all of them.
        super();
    }

    /**
     * Initialize the object providing a reason as to why the instance is
     * being thrown.
     * @param s The reason as to why the exception was thrown.
     */
    public RevisionAuthorityException(String s) {
        super(s);
    }

    /**
     * Initialize the object providing a reason as to why the instance is
     * being thrown.
     * @param s The reason as to why the exception was thrown.
     * @param t The exception that caused this one.
     */
    public RevisionAuthorityException(String s, Throwable t) {
        // The cause is kept, so the underlying failure stays attached to this exception.
        super(s, t);
    }

    /**
     * Inidicates that the requested device for an action or a report cannot be
     * considered by the RevisionAuthority.
     */
    public static class UnsupportedTarget
            extends RevisionAuthorityException {

        /**
         * This instance of RevisionAuthority does not support a device
         * given for a particular method.
         * @param msg The source of the unsupportability, or the reason for it
         *     being unsupported in the first place.
         */
        public UnsupportedTarget(String msg) {
            // UnsupportedTarget, IncompleteAuthorityInput and UnsupportedOperation take only a
            // message. None of their constructors can chain a cause.
            super(msg);
        }
    }

    /**
     * Inidicates that the input provided for an object was incomplete.
     */
    public static class IncompleteAuthorityInput
            extends RevisionAuthorityException {

        /**
         * This instance of RevisionAuthority was provided incomplete
         * information.
         * @param msg Which aspects of the input are missing.
         */
        public IncompleteAuthorityInput(String msg) {
            super(msg);
        }
    }

    /**
     * Inidicates that an internal problem occurred within the
     * RevisionAuthority, such as corrupt configuration data, database access
     * problems, etc.
     */
    public static class InternalProblem extends RevisionAuthorityException {
        /**
         * This instance of RevisionAuthority has some problem internally that
         * is not a direct result of the method's call.
         * @param msg The reason for the problem.
         */
        public InternalProblem(String msg) {
            // Among the nested types, only InternalProblem has a constructor that accepts a cause.
            // It is meant for wrapping failures such as configuration or database access problems.
            super(msg);
        }

        /**
         * This instance of RevisionAuthority has some problem internally that
         * is not a direct result of the method's call.
         * @param msg The reason for the problem.
         * @param t The exception that directly caused the problem.
         */
        public InternalProblem(String msg, Throwable t) {
            super(msg, t);
        }
    }

    /**
     * Inidicates that the RevisionAuthority does not support the requested
     * method for this target.
     */
    public static class UnsupportedOperation extends RevisionAuthorityException {
        /**
         * This instance of RevisionAuthority does not support the requested
         * operation.
         * @param msg The reason for the operation being unsupported.
         */
        public UnsupportedOperation(String msg) {
            super(msg);
        }
    }
}
