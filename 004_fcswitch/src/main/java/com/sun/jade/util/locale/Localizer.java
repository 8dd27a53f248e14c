package com.sun.jade.util.locale;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * PLACEHOLDER (issue 4) until com.sun.jade.util.locale is written: formats
 * keys of a bundle; a missing bundle or key formats the key itself.
 */
public class Localizer {

    private final Locale myLocale;
    private final String myBundle;

    public Localizer(String bundle, boolean flag) {
        this(null, bundle, flag);
    }

    public Localizer(Locale locale, String bundle, boolean flag) {
        myLocale = (locale != null) ? locale : Locale.getDefault();
        myBundle = bundle;
    }

    public String getFormattedString(String key, String[] args) {
        String pattern = key;
        try {
            pattern = ResourceBundle.getBundle(myBundle, myLocale).getString(key);
        } catch (MissingResourceException mre) {
        } catch (NullPointerException npe) {
        }
        return (args == null || pattern == null) ? pattern : MessageFormat.format(pattern, (Object[]) args);
    }
}
