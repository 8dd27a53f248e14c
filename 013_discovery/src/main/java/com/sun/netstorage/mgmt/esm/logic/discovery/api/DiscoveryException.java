package com.sun.netstorage.mgmt.esm.logic.discovery.api;

/**
 * PLACEHOLDER: a discovery service error (owned by another work item).
 */
public class DiscoveryException extends Exception {

    public DiscoveryException(String message) {
        super(message);
    }
}
