package com.sun.netstorage.mgmt.esm.logic.administration.api;

/**
 * An exception to be thrown if the NetConnect packages are not installed on this system
 */
public class NetConnectNotInstalledException extends Exception {
    /**
     * SCCS id.
     */
    private static final String SCCS_ID = "@(#)NetConnectNotInstalledException.java 1.2   04/02/17 SMI";


    /**
     * Create a NetConnectNotInstalledException exception
     *
     * @param cause the throwable that caused this exception.
     */
    public NetConnectNotInstalledException(Throwable cause) {
        // Throwable takes its message from cause.toString(), or null when the cause is null.
        super(cause);
    }

    /**
     * Create a new Exception.
     */
    public NetConnectNotInstalledException() {
        // Without a cause, the fixed message below is used.
        super("NetConnect Packages were not located on this System");
    }

}
