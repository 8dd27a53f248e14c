/*
 * Checked exception for a failed zoning request, carrying only a message.
 */
package com.sun.netstorage.mgmt.esm.logic.device.component.zoning.api;

/**
 * A zoning request that the switch refused or could not carry out.
 */
public class ZoningHelperException extends Exception {

    public ZoningHelperException(String message) {
        super(message);
    }
}
