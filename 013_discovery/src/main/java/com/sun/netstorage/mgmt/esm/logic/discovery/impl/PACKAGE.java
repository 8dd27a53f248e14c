/*
 * Static helpers that send this package's error and debug messages to the Report error and debug
 * channels; the two-argument ERROR also passes the throwable along.
 */
package com.sun.netstorage.mgmt.esm.logic.discovery.impl;

import com.sun.jade.util.log.Report;

/**
 * The log of the discovery implementation: errors and debug messages of
 * this package go to the station's log channels (Report).
 */
class PACKAGE {

    static void ERROR(String message) {
        Report.error.log(message);
    }

    static void ERROR(String message, Throwable t) {
        Report.error.log(t, message);
    }

    static void DEBUG(String message) {
        Report.debug.log(message);
    }
}
