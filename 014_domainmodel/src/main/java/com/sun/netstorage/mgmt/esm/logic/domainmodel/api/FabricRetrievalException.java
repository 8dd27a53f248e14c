/*
 * Signals a failure to retrieve fabric information. It extends DomainModelAccessException, so any
 * handler for that type also catches this one, and each constructor passes its message or cause
 * unchanged to the superclass.
 */
package com.sun.netstorage.mgmt.esm.logic.domainmodel.api;

/**
 * Exception indicating there was an issue getting the information for
 * retrieving Fabrics.
 */
public class FabricRetrievalException extends DomainModelAccessException {

    private static final String sccs_id =
        "@(#)FabricRetrievalException.java 1.1" +
        "     03/10/07 SMI";

    public FabricRetrievalException() { }

    public FabricRetrievalException(String message) {
        super(message);
    }

    public FabricRetrievalException(Throwable wrapped) {
        super(wrapped);
    }

    public FabricRetrievalException(String message, Throwable wrapped) {
        super(message, wrapped);
    }

}
