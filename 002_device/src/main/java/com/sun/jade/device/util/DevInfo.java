/*
 * Loads the device-type table lazily the first time it is needed and caches it for the life of the
 * class. Entries are keys of the form "type.setting". getDeviceProperties slices out one type's
 * settings, and getDeviceTypes reads the "types" list.
 */
package com.sun.jade.device.util;

import com.sun.jade.util.log.Report;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * The device-type table (resource DeviceTypes.properties beside this
 * class): the settings of each device type, such as its RESOURCE_TYPE,
 * its facade class and its probes.
 */
public class DevInfo {

    /**
     * Resource that holds the table.
     */
    public static final String RESOURCE = "DeviceTypes.properties";

    /**
     * Null until the first getTable call. Afterwards it is never reassigned, even if loading
     * failed.
     */
    private static Properties table;

    /**
     * @return the settings of one device type, with the type prefix
     *         removed; empty for an unknown type
     */
    public static Properties getDeviceProperties(String type) {
        Properties all = getTable();
        // A fresh Properties on each call, so callers can change the result without altering the
        // cached table.
        Properties props = new Properties();
        // The trailing dot keeps type "sw" from matching keys of "sw2". For example, with
        // "sw.RESOURCE_TYPE=X", type "sw" gives RESOURCE_TYPE=X. A null type becomes the prefix
        // "null.".
        String prefix = type + ".";
        for (Iterator i = all.keySet().iterator(); i.hasNext(); ) {
            String key = (String) i.next();
            if (key.startsWith(prefix)) {
                props.setProperty(key.substring(prefix.length()),
                    all.getProperty(key));
            }
        }
        return props;
    }

    /**
     * @return the device types listed in the table, in table order
     */
    public static String[] getDeviceTypes() {
        // Both comma and space separate entries, so "a, b,c" yields {"a","b","c"}. A missing
        // "types" key yields an empty array.
        StringTokenizer st = new StringTokenizer(
            getTable().getProperty("types", ""), ", ");
        String[] types = new String[st.countTokens()];
        for (int i = 0; i < types.length; i++) {
            types[i] = st.nextToken();
        }
        return types;
    }

    /**
     * Synchronized so concurrent first calls load the table only once.
     */
    private static synchronized Properties getTable() {
        if (table == null) {
            table = new Properties();
            InputStream in = DevInfo.class.getResourceAsStream(RESOURCE);
            // A missing resource leaves an empty table cached. It is not looked for again, and
            // every lookup then finds nothing.
            if (in == null) {
                Report.error.log("Device-type table " + RESOURCE + " not found");
                return table;
            }
            try {
                // If reading fails partway, whatever was loaded stays cached as the table.
                table.load(in);
            } catch (IOException e) {
                Report.error.log(e, "Unable to read device-type table");
            } finally {
                try {
                    in.close();
                } catch (IOException e) {
                    // nothing read is lost
                }
            }
        }
        return table;
    }
}
