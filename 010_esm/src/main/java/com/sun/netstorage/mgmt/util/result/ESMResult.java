/*
 * Names an outcome by a status string that is also its key in the result status bundle.
 * getLocalizedMessage resolves that key for a locale each time it is called and falls back to the
 * raw status when no text is found. equals is not overridden, so two results with the same status
 * are still different objects.
 */
package com.sun.netstorage.mgmt.util.result;

import java.io.Serializable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The result of an operation, named by its status string. The status
 * string is also the key of the result's text in the result status bundle.
 */
public class ESMResult implements Serializable {

    static final long serialVersionUID = -1560434616355236361L;

    /** base name of the result status bundle. */
    public static final String RESULT_BUNDLE =
        "com.sun.netstorage.mgmt.shared.result.resources.resultStatus";

    /** the operation succeeded. */
    public static final ESMResult SUCCESS = new ESMResult("Success");

    /** the operation failed. */
    public static final ESMResult FAILED = new ESMResult("Failed");

    /** the status string. */
    private final String myStatus;

    /**
     * Constructor.
     *
     * @param theStatus the status string
     */
    public ESMResult(String theStatus) {
        // The status is stored as given; it is the key for every later bundle lookup.
        myStatus = theStatus;
    }

    /**
     * @return the status string
     */
    public String getStatusString() {
        return myStatus;
    }

    /**
     * Gets the text of this result from the result status bundle.
     *
     * @param theLocale the locale; null means the default locale
     * @return the text, or the status string when the bundle has none
     */
    public String getLocalizedMessage(Locale theLocale) {
        // A null locale means the JVM default at the moment of the call, not at construction.
        Locale locale = (theLocale != null) ? theLocale : Locale.getDefault();
        try {
            // getBundle throws MissingResourceException both when the bundle is absent and when
            // the key is absent, so either case falls back to the status. For example, status
            // Failed with no entry returns "Failed".
            return ResourceBundle.getBundle(RESULT_BUNDLE, locale).getString(myStatus);
        } catch (MissingResourceException mre) {
            return myStatus;
        }
    }

    public String toString() {
        // Returns the raw status rather than the localized text, so messages built from a result
        // are the same in every locale.
        return myStatus;
    }
}
