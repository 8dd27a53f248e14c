package com.sun.netstorage.mgmt.esm.logic.discovery.impl;

/**
 * PLACEHOLDER: the discovery package's log helper (owned by another work
 * item).
 */
public class PACKAGE {

    public static void ERROR(String message) {
        throw new UnsupportedOperationException();
    }

    public static void ERROR(String message, Throwable t) {
        throw new UnsupportedOperationException();
    }

    public static void DEBUG(String message) {
        throw new UnsupportedOperationException();
    }
}
