/*
 * Picks the locale to use: the one the caller asked for, or the JVM's default locale when the
 * caller passes null.
 */
package com.sun.netstorage.mgmt.esm.util.locale;

import java.util.Locale;

/**
 * Resolves the locale a caller asks for to the one to use.
 */
public final class LocaleResolution {

    /**
     * Private, so the class cannot be instantiated from outside and is used only through its
     * static method.
     */
    private LocaleResolution() {
    }

    /**
     * @param theLocale the locale asked for, may be null
     * @return that locale, or the default locale when none was asked for
     */
    public static Locale resolveLocale(Locale theLocale) {
        return (theLocale != null) ? theLocale : Locale.getDefault();
    }
}
