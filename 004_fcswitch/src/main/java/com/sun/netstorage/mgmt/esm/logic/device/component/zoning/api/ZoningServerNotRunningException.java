package com.sun.netstorage.mgmt.esm.logic.device.component.zoning.api;

/**
 * Placeholder for issue 11's zoning helper exception.
 */
public class ZoningServerNotRunningException extends Exception {

    public ZoningServerNotRunningException(String message) {
        super(message);
    }
}
