/*
 * Holds a process-wide state flag shared through static methods. Also resolves the output folder
 * and the device store from configuration.
 */
package com.sun.jade.util;

import com.sun.jade.device.util.DeviceConfig;
import com.sun.netstorage.mgmt.esm.util.system.Configuration;

import java.io.File;

/**
 * The running agent's environment: its state and where it writes its output.
 */
public class StoradeEnvironment {

    /** The agent is running. */
    public static final int RUNNING = 1;
    /** The agent is stopping: handlers leave new reports alone. */
    public static final int STOPPING = 2;

    /** The setting of the output folder (reports are cached under its device folder). */
    public static final String OUTPUT_DIR = "storade.outputDir";

    /**
     * Starts as RUNNING; setState accepts any int, not only the two constants.
     */
    private static int state = RUNNING;

    public static int getState() {
        return state;
    }

    public static void setState(int newState) {
        state = newState;
    }

    /** The output folder: the storade.outputDir setting, else storade in the temporary folder. */
    public static String getOutputDirName() {
        // The fallback is built on each call, for example /tmp followed by the separator and
        // "storade" when java.io.tmpdir is /tmp.
        return Configuration.getProperty(OUTPUT_DIR,
            System.getProperty("java.io.tmpdir") + File.separator + "storade");
    }

    /** The store of the configured devices. */
    public static DeviceConfig getDeviceConfig() {
        // Delegates to DeviceConfig's system-wide store on every call.
        return DeviceConfig.getSystemConfig();
    }
}
