package com.sun.netstorage.mgmt.esm.logic.identity.api;

/**
 * PLACEHOLDER (issue 4) until the identity types are written.
 */
public class DeviceTypeException extends Exception {

    public DeviceTypeException(String message) {
        super(message);
    }
}
