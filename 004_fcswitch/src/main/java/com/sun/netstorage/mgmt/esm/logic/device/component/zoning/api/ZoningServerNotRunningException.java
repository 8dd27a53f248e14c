/*
 * Checked exception separate from ZoningHelperException, so callers can tell a stopped zoning
 * server from a refused request.
 */
package com.sun.netstorage.mgmt.esm.logic.device.component.zoning.api;

/**
 * The zoning server that carries out a switch's zoning requests is not
 * running.
 */
public class ZoningServerNotRunningException extends Exception {

    public ZoningServerNotRunningException(String message) {
        super(message);
    }
}
