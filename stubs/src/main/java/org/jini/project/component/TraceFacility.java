/*
 * Stand-in for the trace facility of the jini.org "container" project
 * (org.jini.project.component.TraceFacility), which no registry serves.
 * Written from its callers: only the members they use. Trace goes to
 * java.util.logging, one logger per traced package.
 */
package org.jini.project.component;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Hands out trace channels, one per package.
 */
public class TraceFacility {

    /**
     * Holder of the one trace facility of the process.
     */
    public static class Singleton {

        private static TraceFacility facility;

        /**
         * @return the trace facility, created on first use
         */
        public static synchronized TraceFacility get() {
            if (facility == null) {
                facility = new TraceFacility();
            }
            return facility;
        }
    }

    /**
     * Gets the trace channel of a package.
     *
     * @param thePackage the traced package
     * @return its trace channel
     */
    public TraceOut getTracer(Package thePackage) {
        return new TraceOut(Logger.getLogger(thePackage.getName()));
    }

    /**
     * A trace channel.
     */
    public static class TraceOut {

        private final Logger logger;

        TraceOut(Logger theLogger) {
            logger = theLogger;
        }

        /**
         * @return true if fine trace of this channel is switched on
         */
        public boolean on() {
            return logger.isLoggable(Level.FINE);
        }

        /**
         * Writes a trace record.
         *
         * @param level level of the record
         * @param className class that traces
         * @param method method that traces
         * @param message the text
         */
        public void trace(Level level, String className, String method, String message) {
            logger.logp(level, className, method, message);
        }
    }
}
