/*
 * Looks up message keys in one named resource bundle, with MessageFormat filling in arguments.
 * getString uses the fixed locale, or the default one, and falls back to the key, logging the gap
 * if asked to. The getFormattedString variants wrap their arguments in an array and format
 * whatever getString returned.
 */
package com.sun.jade.util.locale;

import com.sun.jade.util.log.Report;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The messages of one resource bundle. A key the bundle lacks (or a missing bundle) gives the
 * key itself, so a caller may also pass plain text; formatted strings fill {0}, {1}, ... with
 * MessageFormat.
 */
public class Localizer {

    private final String bundle;
    private final Locale locale;
    private final boolean logMissing;

    /** The messages in the default locale; missing keys are logged. */
    public Localizer(String bundle) {
        this(null, bundle, true);
    }

    /**
     * @param logMissing whether a missing bundle or key is written to the error log
     */
    public Localizer(String bundle, boolean logMissing) {
        this(null, bundle, logMissing);
    }

    /**
     * @param locale the locale of the messages; null for the default locale at each call
     */
    public Localizer(Locale locale, String bundle, boolean logMissing) {
        this.locale = locale;
        this.bundle = bundle;
        this.logMissing = logMissing;
    }

    public String getString(String key) {
        // A null locale is resolved here at each call, so a later change of the default locale
        // takes effect.
        return getString(locale == null ? Locale.getDefault() : locale, key);
    }

    public String getString(Locale inLocale, String key) {
        try {
            // A missing bundle and a missing key both raise MissingResourceException, so either
            // case logs and returns the key.
            return ResourceBundle.getBundle(bundle, inLocale).getString(key);
        } catch (MissingResourceException e) {
            if (logMissing) {
                Report.error.log("No message " + key + " in " + bundle);
            }
            return key;
        }
    }

    public String getFormattedString(String key, Object[] args) {
        // A missing key is formatted too: "Found {0} hosts" with the argument 3 gives "Found 3
        // hosts". MessageFormat treats single quotes as quoting, so an apostrophe in the text must
        // be doubled.
        return MessageFormat.format(getString(key), args);
    }

    public String getFormattedString(String key, Object arg) {
        return getFormattedString(key, new Object[] {arg});
    }

    public String getFormattedString(String key, Object arg1, Object arg2) {
        return getFormattedString(key, new Object[] {arg1, arg2});
    }

    public String getFormattedString(String key, Object arg1, Object arg2, Object arg3) {
        return getFormattedString(key, new Object[] {arg1, arg2, arg3});
    }
}
