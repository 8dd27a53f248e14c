/*
 * Loads key/value settings from a properties file into a ResourceBundle held by one lazily created
 * instance, reached only through the static getProperty. The file is named by the
 * esm.configuration system property, with a fixed default path when that property is unset.
 */
package com.sun.netstorage.mgmt.esm.ui.common;

import java.io.FileInputStream;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

/**
 * Loads configuration from a properties file
 *
 */
public class Configuration {

    public static final String CONFIG_PROP = "esm.configuration";

    public static final String REGISTRY_HOST = "TR_REGISTRY_HOST";
    public static final String REGISTRY_PORT = "TR_RMI_REGISTRY_PORT";

    /**
     * Builds the instance on first use and returns the same one afterwards, so the file is read
     * once.
     */
    private static Configuration getConfiguration () {
        if (instance == null) {
            instance = new Configuration();
        }
        return instance;
    }

    private static Configuration instance;


    private final ResourceBundle configBundle;

    private Configuration() {
        String configFile = null;
        ResourceBundle cb = null;
        try {
            configFile = System.getProperty(CONFIG_PROP);
            if (configFile == null) {
                // use daemon default
                configFile = "/opt/SUNWstm/sssm/etc/sstr.properties";
            }
            // Any failure opening or parsing the file is caught below, leaving the bundle null and
            // printing a message instead of throwing.
            cb = new PropertyResourceBundle (new FileInputStream(configFile));
        } catch (Exception e) {
            // FIXME - log it
            System.err.println("Configuration could not be loaded, " +
                CONFIG_PROP + " = " + configFile);
        }

        this.configBundle = cb;
    }

    public static String getProperty (String key) {
        try {
            // A null bundle or an absent key both throw here, and either case returns null.
            return getConfiguration().configBundle.getString(key);
        } catch (Exception e) {
            // CAUTION - if getConfig here, we may get
            // recursion - rely on RB to do the checking
            return null;
        }
    }
} // END: class Configuration
