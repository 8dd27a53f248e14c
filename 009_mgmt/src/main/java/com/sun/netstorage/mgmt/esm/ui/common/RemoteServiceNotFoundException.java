/*
 * Checked exception for a remote service missing from the registry.
 */
package com.sun.netstorage.mgmt.esm.ui.common;

/**
 * A remote service is not bound in the registry.
 */
public class RemoteServiceNotFoundException extends Exception {

    public RemoteServiceNotFoundException(String message) {
        super(message);
    }
}
