/*
 * A checked exception with an optional message and no cause.
 */
package com.sun.netstorage.mgmt.esm.logic.discovery.api;

/**
 * A request to the discovery service that it cannot carry out.
 */
public class DiscoveryException extends Exception {

    public DiscoveryException() {
        super();
    }

    public DiscoveryException(String message) {
        super(message);
    }
}
