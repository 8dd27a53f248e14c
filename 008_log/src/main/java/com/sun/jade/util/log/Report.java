package com.sun.jade.util.log;

import com.sun.jade.util.unittest.UnitTest;

/**
 * <p>To log a message, send a log(message) to the
 * appropriate Report. For instance, to log an error:
 * <p><pre>
 *   Report.error.log("Could not connect to server");
 *</pre>
 * The above could be used as a default for the
 * environment. To change the default, for instance,
 * to disable logging errors, doing the following would work:
 * <p><pre>
 *   Report.error.disableLogging();
 *</pre>
 * Logging does not need to be immediately disabled. More
 * functionality is described by the Logger class.
 *
 * @see com.sun.jade.util.log.Logger
 */
public class Report {
    
    /**
     * A Logger for informational messages. Defaults to on.
     */
    public static Logger info = new LoggerImpl(true, "info");
    
    /**
     * A Logger for debug messages. Defaults to on.
     */
    public static Logger debug = new LoggerImpl(true, "debug");
    
    /**
     * A Logger for audit messages. Defaults to on.
     */
    public static Logger audit = new LoggerImpl(true, "audit");
    
    /**
     * A Logger for warnings. Defaults to on.
     */
    public static Logger warning = new LoggerImpl(true, "warning");
    
    /**
     * A Logger for errors. Defaults to on.
     */
    public static Logger error = new LoggerImpl(true, "error");
    
    /**
     * A Logger for detailed trace messages. Defaults to on.
     */
    public static Logger trace = new LoggerImpl(true, "trace");
    
    /**
     * Set by setApplicationName and shared by all callers.
     */
    private static String appName;
    
    /**
     * The set command of Report.setApplicationName.
     *
     * @param appName application name
     */
    public static void setApplicationName(String appName) {
        // Static, so the last call wins.
        Report.appName = appName;
    }
    
    /**
     * Test cases.
     */
    public static class Test extends UnitTest {
        
        public void testStatic() {
            Report.setApplicationName("Test");
            // Touching Report creates all six loggers, which also reads Logger.properties.
            assertNotNull(info);
        }
        
        /**
         * Writes one message to each logger.
         *
         * @param args array of args
         */
        public static void main(String[] args) {
            // The loggers are created at class load in declaration order, so info configures the
            // shared handler. Each prints only if jade.log.<name> and the tag settings allow
            // untagged messages.
            info.log("info test");
            debug.log("debug test");
            audit.log("audit test");
            warning.log("warning test");
            error.log("error test");
            trace.log("trace test");
        }
        
    }
    
}
