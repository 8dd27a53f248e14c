/*
 * Loads the station's settings lazily on the first lookup and answers each lookup with system
 * properties taking precedence over the file. getSettings keeps one cached Properties for the
 * process. getProperty layers System.getProperty over that cache, and the two-argument form and
 * the registry getters add defaults on top of it.
 */
package com.sun.netstorage.mgmt.esm.util.system;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The station's settings: one properties file named by the system property
 * <code>esm.configuration</code>, else the <code>esm.properties</code> that
 * ships on the class path. The web screens read the same file through
 * <code>com.sun.netstorage.mgmt.esm.ui.common.Configuration</code>.
 */
public class Configuration {

    public static final String CONFIG_PROP = "esm.configuration";

    public static final String DEFAULT_CONFIG = "esm.properties";

    public static final String REGISTRY_HOST = "TR_REGISTRY_HOST";

    public static final String REGISTRY_PORT = "TR_RMI_REGISTRY_PORT";

    /**
     * Null until the first lookup; after that it is the same object for the life of the process.
     */
    private static Properties settings;

    /**
     * Reads the settings once; a file that can't be read leaves them empty.
     */
    private static synchronized Properties getSettings() {
        // The first caller reads the source and later callers get the cached object. If the load
        // failed, the cache stays empty and loading is never tried again.
        if (settings == null) {
            settings = new Properties();
            String configFile = System.getProperty(CONFIG_PROP);
            InputStream in = null;
            try {
                if (configFile != null) {
                    in = new FileInputStream(configFile);
                } else {
                    configFile = DEFAULT_CONFIG;
                    in = Configuration.class.getClassLoader().getResourceAsStream(DEFAULT_CONFIG);
                }
                if (in != null) {
                    settings.load(in);
                    in.close();
                }
            } catch (IOException e) {
                // Only an IOException is reported here. A named file that does not exist lands
                // here too, since FileInputStream throws FileNotFoundException.
                System.err.println("Configuration could not be loaded, " +
                    CONFIG_PROP + " = " + configFile);
            }
        }
        return settings;
    }

    /**
     * @param key the setting's name
     * @return the system property of that name when set, else the setting,
     *         or null
     */
    public static String getProperty(String key) {
        // The file value serves as the default of the system-property lookup. So
        // -DTR_RMI_REGISTRY_PORT=2000 beats a file entry of 1099.
        return System.getProperty(key, getSettings().getProperty(key));
    }

    /**
     * @param key the setting's name
     * @param defaultValue the value when the setting is missing
     * @return the setting, or the default
     */
    public static String getProperty(String key, String defaultValue) {
        String value = getProperty(key);
        return value == null ? defaultValue : value;
    }

    /**
     * @return the host of the RMI registry that holds the logic services
     */
    public static String getRMIRegistryHost() {
        return getProperty(REGISTRY_HOST, "localhost");
    }

    /**
     * @return the port of the RMI registry that holds the logic services
     */
    public static int getRMIRegistryPort() {
        // An unset port gives 1099; a value that is not a number throws NumberFormatException to
        // the caller.
        return Integer.parseInt(getProperty(REGISTRY_PORT, "1099"));
    }
}
