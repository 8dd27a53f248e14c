package com.sun.netstorage.mgmt.esm.logic.domainmodel.api;

/**
 * Exception signalling that the activation of a zoneset caused an error
 */
public class ZoneSetActivationException extends ElementOperationException  {

    /**
     * Thrown by ZoneSet.activate. Catches of ElementOperationException also cover it.
     */
    public ZoneSetActivationException() { }

    public ZoneSetActivationException(String msg) {
        super(msg);
    }
}
