/*
 * Checked error for a failed MF creation, optionally wrapping the underlying cause.
 */
package com.sun.jade.apps.discovery;

/**
 * Thrown when a device's MF cannot be created.
 */
public class InstallerException extends Exception {

    public InstallerException(String msg) {
        super(msg);
    }

    public InstallerException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
