/*
 * Identifies one localizable text by its bundle base name and key. getLocalizedText resolves it
 * through ResourceBundle on every call, while toString shows the bundle and key rather than the
 * text.
 */
package com.sun.netstorage.mgmt.esm.util.l10n;

import java.io.Serializable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * A localizable text: the name of a resource bundle and the key of the text
 * in it. The text is looked up only when it is asked for, in the locale of
 * the asker, so a Resource may travel (it is Serializable) and be shown in
 * another locale than the one it was created in.
 */
public class Resource implements Serializable {

    static final long serialVersionUID = 3286147551062237751L;

    /** base name of the resource bundle. */
    private final String myBundleName;

    /** key of the text in the bundle. */
    private final String myKey;

    /**
     * Constructor.
     *
     * @param theBundleName base name of the resource bundle
     * @param theKey key of the text in the bundle
     */
    public Resource(String theBundleName, String theKey) {
        // Both parts are required when the Resource is built, so getLocalizedText and toString can
        // use them without null checks.
        if (theBundleName == null) {
            throw new IllegalArgumentException("theBundleName == null");
        }
        if (theKey == null) {
            throw new IllegalArgumentException("theKey == null");
        }
        myBundleName = theBundleName;
        myKey = theKey;
    }

    /**
     * @return the key of the text in the bundle
     */
    public String getKey() {
        return myKey;
    }

    /**
     * Gets the text in the given locale.
     *
     * @param theLocale the locale; null means the default locale
     * @return the localized text, or the key when the bundle or key is missing
     */
    public String getLocalizedText(Locale theLocale) {
        Locale locale = (theLocale != null) ? theLocale : Locale.getDefault();
        try {
            // ResourceBundle caches the bundles it loads and falls back from the requested locale
            // to less specific bundles. For fr_CA it tries the fr_CA and fr bundles, then other
            // fallbacks including the base bundle.
            return ResourceBundle.getBundle(myBundleName, locale).getString(myKey);
        } catch (MissingResourceException mre) {
            // Returning the key keeps a missing text from failing the caller; the key, such as
            // "zone.unknown", is shown in its place.
            return myKey;
        }
    }

    public String toString() {
        return myBundleName + "/" + myKey;
    }
}
