/*
 * Loads a properties resource through this class's class loader and reports every failure as a
 * PropertiesPersistenceException, closing the stream in all cases.
 */
package com.sun.jade.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Restores properties files that ship with the program on its class path.
 */
public class PropertiesPersister {

    /**
     * Loads the named properties file from the class path.
     *
     * @param name the file's name, such as <code>Logger.properties</code>
     * @return the properties it holds
     * @throws PropertiesPersistenceException when the file is missing or
     *         can't be read
     */
    public static Properties restoreProperties(String name)
            throws PropertiesPersistenceException {
        InputStream in = PropertiesPersister.class.getClassLoader().getResourceAsStream(name);
        // getResourceAsStream returns null for an absent resource, so absence is reported here
        // rather than as an I/O error.
        if (in == null) {
            throw new PropertiesPersistenceException(name + " not found");
        }
        try {
            Properties props = new Properties();
            props.load(in);
            return props;
        } catch (IOException e) {
            throw new PropertiesPersistenceException(name + ": " + e.getMessage());
        } finally {
            try {
                // A failure to close is ignored so that it cannot hide the loaded properties or
                // the first error.
                in.close();
            } catch (IOException e) {
            }
        }
    }
}
