package com.sun.netstorage.mgmt.esm.logic.alarmservice.impl;

import com.sun.netstorage.mgmt.component.trace.StackTrace;
import com.sun.netstorage.mgmt.esm.util.locale.LocaleResolution;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.logging.Level;

import org.jini.project.component.TraceFacility;

/**
 * Static helper methods for handling localized alarm strings.
 * Localized strings are looked up by key in the alarm resource bundle.
 */
public class LocalizationUtil {

    private static final String sccs_id
            = "@(#)LocalizationUtil.java 1.4   03/06/16 SMI";

    /**
     * Name of this class, for trace and log messages.
     */
    private static final String CLASSNAME = "LocalizationUtil";
    
    private static TraceFacility.TraceOut outTrace
            = AlarmServiceImpl.getOutTraceChannel();

    /**
     * Private constructor
     */
    private LocalizationUtil() {
    }   /* end of Constructor */

    /**
     * Get localized severity strings.
     * @param severities  the alarm severities whose strings should
     *   be retrieved
     * @param locale  the locale for the strings
     */
    public static Map getSeverityStrings(int[] severities, Locale locale) {

        // input validation
        if ( (severities == null) || (severities.length == 0)) {
            return null;
        }

        HashMap severityStrings = new HashMap();
        for (int ix = 0; ix < severities.length; ix++) {
            String severityStr = getSeverityStr(severities[ix], locale);
            if (severityStr != null) {
                severityStrings.put(new Integer(severities[ix]), severityStr);
            }
        }
        return severityStrings;
    }   /* end of getSeverityStrings() */

    /**
     * Get localized state strings.
     * @param states  the alarm states whose strings should
     *   be retrieved
     * @param locale  the locale for the strings
     */
    public static Map getStateStrings(int[] states, Locale locale) {

        // input validation
        if ( (states == null) || (states.length == 0)) {
            return null;
        }

        HashMap stateStrings = new HashMap();
        for (int ix = 0; ix < states.length; ix++) {
            String stateStr = getStateStr(states[ix], locale);
            if (stateStr != null) {
                stateStrings.put(new Integer(states[ix]), stateStr);
            }
        }
        return stateStrings;
    }   /* end of getStateStrings() */

    /**
     * Get localized string representing an alarm state.
     * @param state  the alarm state value
     * @param locale  the locale for the strings
     * @return String  if the state is unrecognized, null returned
     */
    public static String getStateStr(int state, Locale locale) {

        String stateKey = null;
        switch (state) {
            case -1:
                stateKey = "alarmstate.unknown";
                break;
            case 0:
                stateKey = "alarmstate.open";
                break;
            case 1:
                stateKey = "alarmstate.acknowledged";
                break;
            case 2:
                stateKey = "alarmstate.cleared";
                break;
            default:
                stateKey = null;
        }

        String stateStr = null;
        if (stateKey != null) {
            stateStr = getLocalizedStr(stateKey, locale);
        }
        return stateStr;
    }    /* end of getStateStr() */

    /**
     * Get localized string representing an alarm severity
     * @param state  the alarm severity value
     * @param locale  the locale for the strings
     * @return String  if the severity is unrecognized, null returned
     */
    public static String getSeverityStr(int state, Locale locale) {

        String stateKey = null;
        switch (state) {
            case -1:
                stateKey = "alarmseverity.unknown";
                break;
            case 1:
                stateKey = "alarmseverity.minor";
                break;
            case 2:
                stateKey = "alarmseverity.major";
                break;
            case 3:
                stateKey = "alarmseverity.critical";
                break;
            case 4:
                stateKey = "alarmseverity.down";
                break;
            default:
                stateKey = null;
        }

        String stateStr = null;
        if (stateKey != null) {
            stateStr = getLocalizedStr(stateKey, locale);
        }
        return stateStr;
    }    /* end of getSeverityStr() */

    /**
     * Get the localized string for a key.
     * This is a generic method for localizing a single string.
     * If the localized string cannot be found, e.g. missing
     * resource bundle or missing key, the String that was input
     * is returned.
     * @param msgKey message key
     * @param locale the locale for the strings
     * @return String  the localized string
     */
    public static String getLocalizedStr(String msgKey, Locale locale) {

        // Any failure falls back to returning msgKey itself, so callers get null only for a null
        // key.
        if (msgKey == null) {
            return null;
        }
        String messageStr = msgKey;

        String bundleName = "com.sun.netstorage.mgmt.esm.logic.alarmservice.api.Alarm";

        try {
            ResourceBundle bundle = ResourceBundle.getBundle(bundleName,
                    LocaleResolution.resolveLocale(locale));
            // getString throws MissingResourceException for a missing key as well as a missing
            // bundle, so both cases land in the first catch.
            messageStr = bundle.getString(msgKey);
        } catch (MissingResourceException e) {
            if (outTrace.on()) {
                outTrace.trace(
                        Level.FINE, CLASSNAME, "getLocalizedStr()",
                        "missing bundle - " + bundleName);
            }
            // return the input string
        }   // end of catch locating bundle
        catch (Exception e) {
            if (outTrace.on()) {
                outTrace.trace(Level.FINE, CLASSNAME, "getLocalizedStr()",
                        StackTrace.asString(e));
            }
            // return the input string
        }   // end of catch general exception
        return messageStr;
    }    /* end of getLocalizedStr() */

    /**
     * Get the localized strings for array of keys.
     * This is a generic method for localizing a set of string keys.
     * All the strings must come from the same resource bundle.
     * If the localized strings cannot be located, e.g. missing
     * resource bundle or missing key, the original input strings are
     * returned.
     * @param msgKeys message keys
     * @param locale the locale for the strings
     * @return String[] array of strings localized for the key.
     */
    public static String[] getLocalizedStrings(String[] msgKeys, Locale locale) {

        if ( (msgKeys == null) || (msgKeys.length == 0)) {
            return new String[]{};
        }

        // If the lookup fails, the caller's own array is returned, not a copy.
        String[] messageStrs = msgKeys;
        String bundleName = "com.sun.netstorage.mgmt.esm.logic.alarmservice.api.Alarm";

        try {
            ResourceBundle bundle = ResourceBundle.getBundle(bundleName,
                    LocaleResolution.resolveLocale(locale));

            String[] localizedStrs = new String[msgKeys.length];
            // One missing key throws and discards the whole batch, so all input keys come back
            // unlocalized even if the others exist.
            for (int ix = 0; ix < msgKeys.length; ix++) {
                localizedStrs[ix] = bundle.getString(msgKeys[ix]);
            }
            messageStrs = localizedStrs;
        } catch (MissingResourceException e) {
            if (outTrace.on()) {
                outTrace.trace(Level.FINE, CLASSNAME, "getLocalizedStrings()",
                        "missing bundle - " + bundleName);
            }
            // return the input strings
        }   // end of catch locating bundle
        catch (Exception e) {
            if (outTrace.on()) {
                outTrace.trace(Level.FINE, CLASSNAME, "getLocalizedStrings()",
                        StackTrace.asString(e));
            }
            // return the input strings
        }   // end of catch general exception
        return messageStrs;
    }    /* end of getLocalizedStrings() */
}
