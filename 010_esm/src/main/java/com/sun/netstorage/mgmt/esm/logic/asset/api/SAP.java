/*
 * Serializable, unchangeable record of a support application: its name, install location and the
 * device flavor it manages. All three are fixed at construction and returned as they are by the
 * getters.
 */
package com.sun.netstorage.mgmt.esm.logic.asset.api;

import com.sun.netstorage.mgmt.esm.logic.identity.api.DeviceFlavor;

import java.io.Serializable;

/**
 * A service access point: a support application that manages assets of
 * one device flavor, by name and install location.
 */
public class SAP implements Serializable {

    static final long serialVersionUID = -2961474396071235041L;

    /** name of the application. */
    private final String myAppName;

    /** where the application is installed. */
    private final String myAppLocation;

    /** flavor of the devices it manages. */
    private final DeviceFlavor myFlavor;

    /**
     * Constructor.
     *
     * @param appName name of the application
     * @param appLocation where the application is installed
     * @param flavor flavor of the devices it manages
     */
    public SAP(String appName, String appLocation, DeviceFlavor flavor) {
        // No argument is checked, so any of them may be null, as getFlavor allows for the flavor.
        myAppName = appName;
        myAppLocation = appLocation;
        myFlavor = flavor;
    }

    /**
     * @return name of the application
     */
    public String getAppName() {
        return myAppName;
    }

    /**
     * @return where the application is installed
     */
    public String getAppLocation() {
        return myAppLocation;
    }

    /** @return the flavor of the devices the application manages, or null */
    public DeviceFlavor getFlavor() {
        return myFlavor;
    }

    public String toString() {
        // String concatenation prints null parts as null, so a SAP with no flavor ends in "
        // (null)".
        return myAppName + "@" + myAppLocation + " (" + myFlavor + ")";
    }
}
