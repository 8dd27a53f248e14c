/*
 * Looks up localized text in .properties bundles for the default locale and falls back to the key
 * itself, so a missing bundle or key shows the raw key instead of failing.
 */
package com.sun.jade.services.asset;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Reads the launchers' bundles. The launchers' bundle has the name of this class
 * (<code>com.sun.jade.services.asset.Localization</code>), so it is read as a properties
 * file only.
 */
public class Localization {

    /**
     * FORMAT_PROPERTIES keeps getBundle from loading a class as a bundle, so a bundle named after
     * this class resolves to its .properties file and not to this class.
     */
    private static final ResourceBundle.Control PROPERTIES =
        ResourceBundle.Control.getControl(ResourceBundle.Control.FORMAT_PROPERTIES);

    /**
     * @return the bundle's text for the key, or the key if the bundle has none
     */
    public static String getString(String bundle, String key) {
        try {
            // getBundle throws MissingResourceException for an absent bundle and getString does
            // the same for an absent key, so both cases reach the catch below.
            return ResourceBundle.getBundle(bundle, Locale.getDefault(), PROPERTIES)
                .getString(key);
        } catch (MissingResourceException e) {
            return key;
        }
    }
}
