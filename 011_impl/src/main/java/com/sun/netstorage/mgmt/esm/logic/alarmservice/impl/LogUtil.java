package com.sun.netstorage.mgmt.esm.logic.alarmservice.impl;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This is an helper class to wrap message logging from java.util.logging.
 * Messages can be logged either already localized or by key from
 * a resource bundle.
 */
public class LogUtil {
    
    private static final String sccs_id
            = "@(#)LogUtil.java 1.1   03/06/02 SMI";

    /** Logger for the alarm service package */
    private static Logger logger
            = Logger.getLogger(AlarmServiceImpl.class.getPackage().getName());

    /**
     * Private constructor
     */
    private LogUtil() {
    }
    
    /**
     * Log a message that has already been localized with a throwable.
     * @param level  the logging level
     * @param localizedMessage  the localized message
     * @param sourceClass  the name of the class that issued this message
     * @param sourceMethod  the name of the method that issued this message
     * @param thrown  the throwable
     */
    public static void logLocalized( Level level,
                            String localizedMessage,
                            String sourceClass,
                            String sourceMethod,
                            Throwable thrown ) {

        logger.logp( level, sourceClass, sourceMethod,
                    localizedMessage, thrown);

    }   // end of logLocalized( Level Throwable )

    /**
     * Log a message with a throwable.
     * @param level  the logging level
     * @param messageResourceBundle  the resource bundle used to get
     *        the localized message
     * @param sourceClass  the name of the class that issued this message
     * @param sourceMethod  the name of the method that issued this message
     * @param messageKey  the message key used to get the localized message
     * @param thrown  the exception that occurred
     */
    public static void log( Level level,
                            String messageResourceBundle,
                            String sourceClass,
                            String sourceMethod,
                            String messageKey,
                            Throwable thrown ) {

        // The bundle name and key are passed through unchanged, and the logging framework resolves
        // the text when the record is published.
        logger.logrb(level, sourceClass, sourceMethod,
                    messageResourceBundle, messageKey, thrown);
    }   // end of log( Level ResourceBundle Throwable )

    /**
     * Localize a message with substitution parameters.
     * The message is formatted using java.text.MessageFormat.
     * @param bundleName the message bundle
     * @param locale the desired locale (null uses the default locale)
     * @param messageKey  the key of the message with substitution params
     * @param args the Object[] payload
     * @return the localized, formatted message
     */
    public static String localize( String bundleName,
                            Locale locale,
                            String messageKey,
                            Object[] args ) {
        if (locale == null) {
            locale = Locale.getDefault();
        }
        ResourceBundle bundle = ResourceBundle.getBundle(bundleName, locale);
        String msg = bundle.getString(messageKey);

        // Null args become an empty array, so the pattern is still formatted. For example "Found
        // {0} alarms" with {5} gives "Found 5 alarms".
        return MessageFormat.format( msg, args != null ? args : new Object[] {} );
    }   // end of localize()
}
