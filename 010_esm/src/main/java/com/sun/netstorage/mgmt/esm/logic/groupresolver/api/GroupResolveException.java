package com.sun.netstorage.mgmt.esm.logic.groupresolver.api;

/**
 * Exception returned from a class implementing the interface <code>GroupResolverFacility</code>
 * indicating that an error occurred while attempting
 * to <code>resolveMembers()</code>.
 *
 */
public class GroupResolveException extends Exception {

    /**
     * Primary constructor
     * @param cause cause of group resolution exception
     */
    public GroupResolveException (final Throwable cause) {
        // The message comes from the cause's toString(), or is null if the cause is null.
        super(cause);
    }
}
