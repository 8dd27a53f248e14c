/*
 * Base of the identity errors. It has one nested subclass for an identity the store doesn't know
 * and one for an identity that can't be used.
 */
package com.sun.netstorage.mgmt.esm.logic.identity.api;

/**
 * Thrown when an identity is not fit for the operation: the identity store
 * does not know it ({@link UnknownIdentity}) or it can't be used at all
 * ({@link InvalidIdentity}).
 */
public class IdentityException extends Exception {

    protected IdentityException(String message, Identity theIdentity) {
        // The message ends with the identity's condensed form, or with null when no identity was
        // given, e.g. "Unknown identity: null".
        super(message + ": " + (theIdentity == null ? null : theIdentity.toCondensedString()));
    }

    /**
     * The identity store holds no element with this identity.
     */
    public static class UnknownIdentity extends IdentityException {
        public UnknownIdentity(Identity theIdentity) {
            super("Unknown identity", theIdentity);
        }
    }

    /**
     * The identity is missing or can't be resolved to a database id.
     */
    public static class InvalidIdentity extends IdentityException {
        public InvalidIdentity(Identity theIdentity) {
            super("Invalid identity", theIdentity);
        }
    }
}
