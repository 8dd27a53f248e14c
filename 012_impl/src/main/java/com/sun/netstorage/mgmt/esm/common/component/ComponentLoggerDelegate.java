/*
 * Turns a component's message records and message keys into localized text in the JVM's default
 * locale, and writes that text to a java.util.logging logger shared by every class in the
 * component's package. Each public method only picks the level (error as SEVERE, warning as
 * WARNING, info as INFO, configuration as CONFIG). It then hands off to one of two private log
 * overloads, which check the level before doing any work.
 */
package com.sun.netstorage.mgmt.esm.common.component;

import com.sun.netstorage.mgmt.esm.util.l10n.Message;
import com.sun.netstorage.mgmt.esm.util.l10n.Resource;

import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A component logger that writes the messages, in the default locale, to
 * the java.util.logging logger named after the component's package.
 */
public class ComponentLoggerDelegate implements ComponentLogger {

    private final Logger myLogger;

    /**
     * @param theComponent the component's class; its package names the logger
     */
    public ComponentLoggerDelegate(Class theComponent) {
        String name = theComponent.getName();
        int dot = name.lastIndexOf('.');
        // The package name is the text before the last dot, so com.a.B and the nested com.a.B$C
        // both give com.a; a class with no dot (dot is -1) uses its own name.
        myLogger = Logger.getLogger(dot > 0 ? name.substring(0, dot) : name);
    }

    private void log(Level theLevel, Message theMessage) {
        // Checks the level before localizing, so the text is built only when it will actually be
        // logged.
        if (myLogger.isLoggable(theLevel)) {
            myLogger.log(theLevel, theMessage.getLocalizedText(Locale.getDefault()));
        }
    }

    private void log(Level theLevel, Resource theKey) {
        if (myLogger.isLoggable(theLevel)) {
            myLogger.log(theLevel, theKey.getLocalizedText(Locale.getDefault()));
        }
    }

    public void logError(Message theMessageRecord) {
        log(Level.SEVERE, theMessageRecord);
    }

    public void logError(Resource theMessageKey) {
        log(Level.SEVERE, theMessageKey);
    }

    public void logWarning(Message theMessageRecord) {
        log(Level.WARNING, theMessageRecord);
    }

    public void logWarning(Resource theMessageKey) {
        log(Level.WARNING, theMessageKey);
    }

    public void logInfo(Message theMessageRecord) {
        log(Level.INFO, theMessageRecord);
    }

    public void logInfo(Resource theMessageKey) {
        log(Level.INFO, theMessageKey);
    }

    public void logConfig(Message theMessageRecord) {
        log(Level.CONFIG, theMessageRecord);
    }

    public void logConfig(Resource theMessageKey) {
        log(Level.CONFIG, theMessageKey);
    }
}
