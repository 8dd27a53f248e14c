/*
 * Writes a component's call traces to its own java.util.logging logger, whose level an optional
 * property can set when the delegate is built. Every traceEntry takes a number from a counter
 * shared by all instances and returns identity#number, which the caller passes back to traceReturn
 * or traceThrow so the lines of one call can be matched. For example, the first entry of get in
 * the JVM returns get#1, and its return is logged as get#1: return.
 */
package com.sun.netstorage.mgmt.esm.common.component;

import java.util.Arrays;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A component tracer that writes to the java.util.logging logger named
 * after the component's class. Entries and returns are traced at FINER, the
 * messages at their own level. The property <code>&lt;class name&gt;.trace</code>
 * of the properties given, when set, names the logger's level.
 */
public class ComponentTracerDelegate implements ComponentTracer {

    /**
     * Shared by every tracer in the JVM and changed only under the class lock in nextId, so ids
     * stay unique across components.
     */
    private static long ourCallId = 0;

    private final Logger myLogger;

    /**
     * @param theComponent the component's class
     * @param theProperties the component's properties (may be null)
     */
    public ComponentTracerDelegate(Class theComponent, Properties theProperties) {
        myLogger = Logger.getLogger(theComponent.getName());
        // A null properties object is treated like a missing property and leaves the logger's
        // level as it was.
        String level = (theProperties == null) ? null
            : theProperties.getProperty(theComponent.getName() + ".trace");
        if (level != null) {
            // Level.parse accepts a level name such as FINE or a number; an unknown value makes it
            // throw IllegalArgumentException, and the constructor fails. Loggers with the same
            // name are shared, so the level applies to every user of this logger.
            myLogger.setLevel(Level.parse(level));
        }
    }

    /**
     * @param theComponent the component's class
     */
    public ComponentTracerDelegate(Class theComponent) {
        this(theComponent, null);
    }

    private static synchronized long nextId() {
        return ++ourCallId;
    }

    private void trace(Level theLevel, String theIdentity, String theText) {
        if (myLogger.isLoggable(theLevel)) {
            myLogger.log(theLevel, theIdentity + ": " + theText);
        }
    }

    public String traceEntry(String theIdentity) {
        // The id is taken even when FINER is off, so callers always get a fresh id to pass on.
        String id = theIdentity + "#" + nextId();
        trace(Level.FINER, id, "entry");
        return id;
    }

    public String traceEntry(String theIdentity, Object theParameter) {
        String id = theIdentity + "#" + nextId();
        // Guarding here keeps the parameter's toString from running when the entry would not be
        // logged.
        if (myLogger.isLoggable(Level.FINER)) {
            trace(Level.FINER, id, "entry " + toString(theParameter));
        }
        return id;
    }

    public String traceEntry(String theIdentity, Object[] theParameters) {
        String id = theIdentity + "#" + nextId();
        if (myLogger.isLoggable(Level.FINER)) {
            trace(Level.FINER, id, "entry " + toString(theParameters));
        }
        return id;
    }

    private static String toString(Object theValue) {
        if (theValue instanceof Object[]) {
            // An array is shown by its elements, so {a, 2} gives [a, 2]; other values, null
            // included, go through String.valueOf.
            return Arrays.asList((Object[]) theValue).toString();
        }
        return String.valueOf(theValue);
    }

    public void traceReturn(String theIdentity) {
        trace(Level.FINER, theIdentity, "return");
    }

    public void traceReturn(String theIdentity, Object theResult) {
        if (myLogger.isLoggable(Level.FINER)) {
            trace(Level.FINER, theIdentity, "return " + toString(theResult));
        }
    }

    public void traceThrow(String theIdentity, Throwable theError) {
        if (myLogger.isLoggable(Level.FINER)) {
            // Passes the throwable to the logger, so the record carries it and handlers can print
            // its stack trace.
            myLogger.log(Level.FINER, theIdentity + ": throw", theError);
        }
    }

    public void traceError(String theIdentity, String theError) {
        trace(Level.SEVERE, theIdentity, theError);
    }

    public void traceWarning(String theIdentity, String theWarning) {
        trace(Level.WARNING, theIdentity, theWarning);
    }

    public void traceInfo(String theIdentity, String theInfo) {
        trace(Level.INFO, theIdentity, theInfo);
    }

    public void traceConfig(String theIdentity, String theConfig) {
        trace(Level.CONFIG, theIdentity, theConfig);
    }

    public void traceFine(String theIdentity, String theFine) {
        trace(Level.FINE, theIdentity, theFine);
    }

    public void traceFiner(String theIdentity, String theFiner) {
        trace(Level.FINER, theIdentity, theFiner);
    }

    public void traceFinest(String theIdentity, String theFinest) {
        trace(Level.FINEST, theIdentity, theFinest);
    }

    public boolean isTraceError() {
        return myLogger.isLoggable(Level.SEVERE);
    }

    public boolean isTraceWarning() {
        return myLogger.isLoggable(Level.WARNING);
    }

    public boolean isTraceInfo() {
        return myLogger.isLoggable(Level.INFO);
    }

    public boolean isTraceConfig() {
        return myLogger.isLoggable(Level.CONFIG);
    }

    public boolean isTraceFine() {
        return myLogger.isLoggable(Level.FINE);
    }

    public boolean isTraceFiner() {
        return myLogger.isLoggable(Level.FINER);
    }

    public boolean isTraceFinest() {
        return myLogger.isLoggable(Level.FINEST);
    }
}
