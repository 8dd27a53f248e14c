/*
 * A thin delegate to Configuration.getProperty: a system property of the key's name overrides the
 * settings file, and a key set in neither gives null.
 */
package com.sun.netstorage.mgmt.esm.util.system;

/**
 * The run-time environment of the station's agents: folders and other
 * values that the settings file or a system property of the same name
 * gives.
 */
public class Environment {

    /**
     * @param key the property's name, such as
     *        <code>storade.actionAuditSaveDir</code>
     * @return its value, or null when it is set nowhere
     */
    public static String getProperty(String key) {
        return Configuration.getProperty(key);
    }
}
