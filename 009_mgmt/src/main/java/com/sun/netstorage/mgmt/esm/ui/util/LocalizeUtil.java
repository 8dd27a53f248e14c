/*
 * Static helpers that look up texts in the application's resource bundle class through Localize,
 * turn Booleans into localized words, and name the pages' character set.
 */
package com.sun.netstorage.mgmt.esm.ui.util;

import com.sun.netstorage.mgmt.locale.Localize;

import java.util.Locale;

/** Localized texts of the application's bundle. */
public final class LocalizeUtil {

    static final String BUNDLE = "com.sun.netstorage.mgmt.esm.ui.ApplicationResources";

    private LocalizeUtil() {
    }

    /** @return the bundle's text of the key, or the key */
    public static String getLocalizedString(String key, Locale locale) {
        try {
            // The bundle class is loaded by name on every call. When the class cannot be loaded,
            // the caller gets the key text itself.
            return Localize.getString(Class.forName(BUNDLE), key, null, locale);
        } catch (ClassNotFoundException e) {
            return key;
        }
    }

    /** @return "yes" or "no" (keys <code>boolean.true</code>, <code>boolean.false</code>) */
    public static String getLocalizedBoolean(Boolean value, Locale locale) {
        if (value == null) {
            // A null Boolean shows as empty text rather than as either word.
            return "";
        }
        return getLocalizedString(value.booleanValue() ? "boolean.true" : "boolean.false", locale);
    }

    /** @return the character set of the pages in a locale */
    public static String getCharSet(Locale locale) {
        // Every locale gets UTF-8; the locale argument is not consulted.
        return "UTF-8";
    }
}
