/*
 * Runs each launcher's launchProgram with display ":0.0" and second argument 1, then checks which
 * LaunchableX11App status code comes back, one code for each outcome.
 */
package com.sun.jade.services.asset;

import static org.junit.Assert.assertEquals;

import com.sun.netstorage.mgmt.esm.logic.asset.api.SAP;
import com.sun.netstorage.mgmt.esm.logic.identity.api.DeviceFlavor;

import org.junit.Test;

/**
 * The launchers as their mains run them, on the host programs of the setting
 * asset.launchRoot (the stand-ins of stubs/asset): an installed package's application is
 * launched, a package that is not installed is reported, and so is an application whose
 * script fails.
 */
public class LauncherTest {

    @Test
    public void launchCodes() throws Exception {
        assertEquals(LaunchableX11App.APP_LAUNCHED, new LaunchSanSurfer().launchProgram(":0.0", 1));
        assertEquals(LaunchableX11App.PACKAGE_NOT_INSTALLED,
            new LaunchSanBoxManager().launchProgram(":0.0", 1));
        // The SAP names a manager path that does not exist, and that yields the launch-problem
        // code.
        assertEquals(LaunchableX11App.PROBLEM_LAUNCHING_APP, new LaunchEFCClient(
            new SAP("efcm", "/nonexistent/manager", DeviceFlavor.SWITCH)).launchProgram(":0.0", 1));
        // The program path is the same one the SanSurfer launch above runs, so only the empty
        // display turns the result into the xhost code.
        assertEquals(LaunchableX11App.PROBLEM_WITH_XHOST, new GenericUnixApp("app",
            LaunchableX11App.LAUNCH_ROOT + "/opt/sansurfer/bin/sansurfer").launchProgram("", 1));
    }
}
