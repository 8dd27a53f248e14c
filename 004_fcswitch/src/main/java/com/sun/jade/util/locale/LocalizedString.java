/*
 * Resolves its text each time it is read. getLocalizedMessage looks the key up in the bundle for
 * the requested locale and falls back to the stored text; getString and toString both use the
 * default locale.
 */
package com.sun.jade.util.locale;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * A message given as a resource bundle key with a default text, or as plain text. A key the
 * bundle lacks, no key, or a missing bundle, gives the default text.
 */
public class LocalizedString implements LocalizedMessage {

    private final String bundle;
    private final String key;
    private final String text;

    /** Plain text, the same in every locale. */
    public LocalizedString(String text) {
        // The cast selects the String-bundle constructor. A bare null would match both
        // three-argument constructors and would not compile.
        this((String) null, null, text);
    }

    /** The message of an exception (its class name when it has none). */
    public LocalizedString(Throwable t) {
        this(t.getLocalizedMessage() == null ? t.toString() : t.getLocalizedMessage());
    }

    public LocalizedString(String bundle, String key, String defaultText) {
        this.bundle = bundle;
        this.key = key;
        this.text = defaultText;
    }

    /** A key of the bundle named by a class (the class's full name). */
    public LocalizedString(Class bundleClass, String key, String defaultText) {
        this(bundleClass.getName(), key, defaultText);
    }

    /** @return the bundle key, or null for plain text */
    public String getKey() {
        return key;
    }

    public String getLocalizedMessage(Locale locale) {
        // Plain text skips the lookup entirely. The bundle is fetched on every call, and
        // ResourceBundle caches loaded bundles, so repeated calls do not reload it.
        if (bundle != null && key != null) {
            try {
                return ResourceBundle.getBundle(bundle, locale).getString(key);
            } catch (MissingResourceException e) {
                // the default text stands
            }
        }
        return text;
    }

    public String getLocalizedMessage() {
        return getLocalizedMessage(Locale.getDefault());
    }

    public String getString() {
        return getLocalizedMessage();
    }

    public String toString() {
        return getLocalizedMessage();
    }
}
