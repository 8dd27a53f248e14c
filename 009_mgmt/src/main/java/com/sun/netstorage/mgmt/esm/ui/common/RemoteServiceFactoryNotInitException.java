/*
 * Checked exception for use of the remote service factory before its setup.
 */
package com.sun.netstorage.mgmt.esm.ui.common;

/**
 * The remote service factory was used before it was set up.
 */
public class RemoteServiceFactoryNotInitException extends Exception {

    public RemoteServiceFactoryNotInitException(String message) {
        super(message);
    }
}
