/*
 * Static helpers that fill in, check and read key/value pairs in a CLI command Vector, where each
 * key element is directly followed by its value element. loadParams merges entries from a Java
 * properties file into the front of the command. promptRequiredParams asks on the console for keys
 * that are still absent and appends them at the end. checkRequiredParams only validates and
 * changes nothing.
 */
package com.sun.netstorage.mgmt.ui.cli.impl.client;

import com.sun.netstorage.mgmt.ui.cli.util.Localizer;
import com.sun.netstorage.mgmt.ui.cli.util.PasswordField;
import com.sun.netstorage.mgmt.ui.cli.util.ValueField;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

public class HandlerHelper {

    /**
     * Passes an empty resource file name; that name is only opened if some key is missing from the
     * command.
     */
    public static void loadRequiredParams(Vector command, String[] keys)
        throws RuntimeException {
        loadRequiredParams(command, keys, "");
    }

    //process command line to load config params for any missing server side key-value pairs
    //When the params keys == null then load all the params from resource file
    public static void loadRequiredParams(Vector command, String[] keys, String resourceFileName)
        throws RuntimeException {
        loadParams(command, keys, resourceFileName, true);
    }

    /**
     * Keys already in the command are skipped, and the file is read at most once, only when a key
     * is missing. Each found pair is inserted at index 0, key before value. For example, with
     * command [~app, rk] and keys {~password, port} both found, the result is [port, p, ~password,
     * s, ~app, rk]. A key absent from the file is left out.
     */
    public static void loadParams(Vector command, String[] keys, String resourceFileName, boolean required)
        throws RuntimeException {
        Properties props = null;
        try {
            String key, value;
            // With no key list every file entry is added; an entry with an empty value is inserted
            // as a bare key with no value after it.
            if (keys == null) {
                //loadParams should load all the parameter
                props = new Properties();
                props.load(new FileInputStream(resourceFileName));
                Enumeration enumeration = props.keys();
                while (enumeration.hasMoreElements()) {
                    key = (String)enumeration.nextElement();
                    value = props.getProperty(key);
                    if (value != null && !"".equals(value)) {
                        System.out.println("adding: key=" + key);
                        command.insertElementAt(value, 0);
                    }
                    command.insertElementAt(key, 0);
                }
                return;
            }

            for (int i=0; i<keys.length; i++) {
                key = keys[i];
                value = null;
                if (keys[i] != null && command.indexOf(keys[i]) < 0) {
                    //if not found in command, then read from resource
                    if (props == null) {
                        props = new Properties();
                        props.load(new FileInputStream(resourceFileName));
                    }
                    value = props.getProperty(key);
                    if (value != null) {
                        command.insertElementAt(value, 0);
                        command.insertElementAt(keys[i], 0);
                    }
                }
            }
        } catch (IOException ex) {
            if (required) {
                throw new RuntimeException(
                    Localizer.getString("props-not-available") + ex.getMessage());
            }
        }
    }

    /**
     * Requires ~app to be present, then requires each key to appear followed by a non-blank value
     * that does not start with "-", so an option is not mistaken for a value.
     */
    public static void checkRequiredParams(Vector command, String[] keys)
        throws RuntimeException {
        if (keys == null) {
            throw new IllegalArgumentException("key==null");
        }

        String appName = "";
        int ind = command.indexOf("~app");
        if (ind < 0) {
            throw new RuntimeException(Localizer.getString("application-name-is-not-found"));
        }

        for (int i=0; i<keys.length; i++) {
            String key = keys[i];
            int idx = command.indexOf(keys[i]);
            String keyValue = (String)command.elementAt(idx + 1);
            if (keys[i] != null && command.indexOf(keys[i]) < 0) {
                throw new RuntimeException(
                    Localizer.getString("missing-param")+keys[i]);
            } else if ((null == keyValue) || "".equals(keyValue.trim())
                || keyValue.startsWith("-")) {
                throw new RuntimeException(
                    Localizer.getString("missing-required-param")+key);
            }
        }
    }

    // similar to loadRequired except that it will prompt
    // user for a value instead of loading from rsr
    public static void promptRequiredParams(Vector command, String [] keys) throws RuntimeException {
        if (keys == null) {
            throw new IllegalArgumentException("key==null");
        }

        for (int i=0; i<keys.length; i++) {
            String value = null;
            String key = keys[i];
            int idx = command.indexOf(keys[i]);
            // Read before the presence test, but used only in the else branch, where the key
            // exists.
            String keyValue = (String)command.elementAt(idx + 1);
            if (keys[i] != null && command.indexOf(keys[i]) < 0) {
                //prompt user for data
                try {
                    if (key.equals("~password") || key.equals("~role_password")) {
                        value = new PasswordField().getPassword(key.toUpperCase() + ":");
                    } else {
                        value = new ValueField().getValue(key.toUpperCase() + ":");
                    }
                    // Appended at the end, unlike loadParams; if an IOException occurs while
                    // reading, the key stays absent and no error is raised.
                    command.add(keys[i]);
                    command.add(value);
                } catch (IOException ex) {
                }
            } else if ((null == keyValue) || "".equals(keyValue.trim())
                || keyValue.startsWith("-")) {
                throw new RuntimeException("Missing required value for " + key);
            }
        }
    }


    /**
     * Returns "" when ~app is absent or is the last element.
     */
    public static String getApplicationName(Vector command) {
        int ind = command.indexOf("~app");
        if (ind >= 0 && command.size() > (ind+1)) {
            return (String) command.elementAt(ind+1);
        } else {
            return "";
        }
    }

    public static void printCommand(Vector command) {
        Iterator iter = command.iterator();
        while (iter.hasNext()) {
            System.out.println(iter.next());
        }
        return;
    }

    /**
     * Demonstrates loading two keys from a file named config in the working directory, then
     * printing the command.
     */
    public static void main(String argv[]) {
        Vector command = new Vector();
        command.add("~app");
        command.add("rk");
        HandlerHelper.loadRequiredParams(command, new String[] {"~password", "port"  }, "config");

        Iterator iter = command.iterator();
        while (iter.hasNext()) {
            String elem = (String) iter.next();
            System.out.println(elem + ",");
        }
    }
}
