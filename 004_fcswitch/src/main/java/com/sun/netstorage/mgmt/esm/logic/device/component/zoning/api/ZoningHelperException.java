package com.sun.netstorage.mgmt.esm.logic.device.component.zoning.api;

/**
 * Placeholder for issue 11's zoning helper exception.
 */
public class ZoningHelperException extends Exception {

    public ZoningHelperException(String message) {
        super(message);
    }
}
