/*
 * Static formatter that turns epoch milliseconds into the medium date-and-time text of a locale.
 */
package com.sun.netstorage.mgmt.esm.ui.viewbeans.admin;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats the times of events for the web screens.
 */
public final class EventUtil {

    private EventUtil() {
    }

    /**
     * @param locale the locale of the text
     * @param time   milliseconds since 1970
     * @return the date and time in the locale's medium form
     */
    public static String getLocalizedDate(Locale locale, long time) {
        // A new formatter is made on every call, so no DateFormat is shared between threads. A
        // null locale falls back to the JVM default.
        return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM,
            locale == null ? Locale.getDefault() : locale).format(new Date(time));
    }
}
