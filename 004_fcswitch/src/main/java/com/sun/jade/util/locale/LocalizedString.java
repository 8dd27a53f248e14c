package com.sun.jade.util.locale;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * PLACEHOLDER (issue 4) until com.sun.jade.util.locale is written: a key
 * in a bundle, with a default text.
 */
public class LocalizedString implements LocalizedMessage {

    private final String myBundle;
    private final String myKey;
    private final String myDefault;

    public LocalizedString(String text) {
        this(null, null, text);
    }

    public LocalizedString(String bundle, String key, String defaultText) {
        myBundle = bundle;
        myKey = key;
        myDefault = defaultText;
    }

    public String getLocalizedMessage(Locale locale) {
        if (myBundle == null) {
            return myDefault;
        }
        try {
            return ResourceBundle.getBundle(myBundle,
                (locale != null) ? locale : Locale.getDefault()).getString(myKey);
        } catch (MissingResourceException mre) {
            return myDefault;
        }
    }

    public String toString() {
        return getLocalizedMessage(null);
    }
}
