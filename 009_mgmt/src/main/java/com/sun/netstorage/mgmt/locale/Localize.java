/*
 * Looks up one message in a ResourceBundle named after the given class, and formats it with
 * MessageFormat when arguments are given.
 */
package com.sun.netstorage.mgmt.locale;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Localized messages from a bundle class.
 */
public final class Localize {

    private Localize() {
    }

    /**
     * @param bundle the bundle's class
     * @param key the message's key
     * @param args values for the message's {0}, {1}... or null
     * @param locale the locale, or null for the default
     * @return the message, or the key if the bundle has none
     */
    public static String getString(Class bundle, String key, String[] args, Locale locale) {
        String text;
        try {
            text = ResourceBundle.getBundle(bundle.getName(),
                locale == null ? Locale.getDefault() : locale).getString(key);
        } catch (MissingResourceException e) {
            text = key;
        }
        // The key fallback is formatted too. With null or empty args the text comes back
        // unformatted, so quote characters stay as written.
        if (args != null && args.length > 0) {
            text = MessageFormat.format(text, (Object[]) args);
        }
        return text;
    }
}
