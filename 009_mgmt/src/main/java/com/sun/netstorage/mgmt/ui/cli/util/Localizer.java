/*
 * Looks up client message texts by key in a resource bundle named after this class, and falls back
 * to the key itself when the bundle or the key is missing.
 */
package com.sun.netstorage.mgmt.ui.cli.util;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The command-line client's messages, from the bundle
 * <code>com.sun.netstorage.mgmt.ui.cli.util.Localizer</code>.
 */
public final class Localizer {

    private Localizer() {
    }

    /** @return the message of a key, or the key */
    public static String getString(String key) {
        try {
            return ResourceBundle.getBundle(Localizer.class.getName()).getString(key);
        } catch (MissingResourceException e) {
            return key;
        }
    }
}
