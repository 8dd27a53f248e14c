/*
 * Checked exception for an unknown or unsupported device type, with a message and an optional
 * cause.
 */
package com.sun.netstorage.mgmt.esm.logic.identity.api;

/**
 * Thrown when a device type is not known or not supported.
 */
public class DeviceTypeException extends Exception {

    public DeviceTypeException(String message) {
        super(message);
    }

    public DeviceTypeException(String message, Throwable cause) {
        super(message, cause);
    }
}
