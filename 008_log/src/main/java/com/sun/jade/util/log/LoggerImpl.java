package com.sun.jade.util.log;

import com.sun.jade.util.PropertiesPersistenceException;
import com.sun.jade.util.PropertiesPersister;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.logging.ConsoleHandler;
import java.util.logging.FileHandler;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

/**
 * Logging channel backed by one java.util.logging logger shared by all instances. Untagged
 * messages need loggingEnabled and no NODEFAULT tag. Tagged ones need loggingEnabled and either
 * ALL or the tag in tagSet.
 */
public class LoggerImpl implements Logger {
    
    private HashSet tagSet = new HashSet();
    
    private boolean allTags;
    
    private boolean noDefaultTag;
    
    private boolean loggingEnabled;
    
    private LogFormatter formatter;
    
    private String name;
    
    private String header;
    
    private Level level;
    
    /**
     * Static and configured once by the first instance. Later instances reuse its handler whatever
     * their own name.
     */
    private static java.util.logging.Logger logger;
    
    /**
     * Loaded once from Logger.properties; it is left empty when restoring fails.
     */
    private static Properties logProps;
    
    public static final String sccs_id =
            "@(#)LoggerImpl.java\t1.10 05/22/03 SMI";
    
    /** Creates a new instance of LoggerImpl */
    public LoggerImpl(boolean loggingEnabled, String name) {
        this.loggingEnabled = loggingEnabled;
        this.name = name;
        
        // Order matters: setLogger and the property lookups below read logProps, so it must be
        // loaded first.
        setProps();
        setLogger();
        mapLevel();
        
        // jade.log.<name>=enable
        String loglevel = logProps.getProperty("jade.log." + name);
        // A value in Logger.properties overrides the constructor flag; any value other than
        // "enable" disables.
        if(loglevel != null) {
            if(loglevel.equals("enable")) {
                this.loggingEnabled = true;
            } else {
                this.loggingEnabled = false;
            }
        }
        
        String levelkey = "jade.log." + name;
        String levelprop = System.getProperty(levelkey);
        // The system property is read after the file, so it wins. An empty value also disables.
        if(levelprop != null) {
            if(levelprop.equals("enable")) {
                this.loggingEnabled = true;
            } else {
                this.loggingEnabled = false;
            }
        }
        
        // A system value replaces the file value entirely rather than merging with it. Tokens are
        // ':'-separated: "ALL:NODEFAULT:db" sets allTags, suppresses untagged messages and adds
        // "db".
        String tags = System.getProperty("jade.log.tag");
        if(tags == null) {
            tags = logProps.getProperty("jade.log.tag");
        }
        if(tags != null && !tags.equals("")) {
            StringTokenizer st = new StringTokenizer(tags, ":");
            while(st.hasMoreTokens()){
                String tag = st.nextToken();
                if("ALL".equals(tag)){
                    allTags = true;
                } else if("NODEFAULT".equals(tag)) {
                    noDefaultTag = true;
                } else {
                    addTag(tag);
                }
            }
        }
    }
    
    /**
     * Tells whether untagged messages are logged.
     * @return boolean
     */
    public boolean isEnabled() {
        if(loggingEnabled && !noDefaultTag)
            return true;
        else
            return false;
    }
    
    /**
     * Tells whether messages with the given tag are logged.
     * @return boolean
     * @param tag tag
     */
    public boolean isEnabled(String tag) {
        // NODEFAULT does not affect tagged messages; ALL passes every tag.
        if(loggingEnabled && (allTags || tagSet.contains(tag)))
            return true;
        else
            return false;
    }
    
    /**
     * Impl for all log methods.
     * <p>If loggingEnabled is true and no tag set, this message will be logged.
     * @param message the msg
     */
    public void log(Object message){
        // message must be non-null because toString is called on it. Level and header come from
        // mapLevel.
        if(loggingEnabled && !noDefaultTag)
            logger.log(this.level, this.header + format(message));
    }
    
    /**
     * If loggingEnabled is true and tag is in the set, this message will be logged.
     * @param message msg
     * @param tag tag
     */
    public void log(String tag, Object message){
        if(loggingEnabled && (allTags || tagSet.contains(tag))){
            logger.log(this.level, this.header + format(message));
        }
    }
    
    /**
     * Impl for all log methods.
     * <p>If loggingEnabled is true and no tag set, this message will be logged.
     * @param message object
     * @param throwable Throwable
     */
    public void log(Throwable throwable, Object message){
        // Header and message go on the first line and the stack trace follows, all in one record,
        // so the formatter stamps them once.
        if(loggingEnabled && !noDefaultTag) {
            StringWriter text = new StringWriter();
            PrintWriter out = new PrintWriter(text);
            out.print(this.header);
            out.println(format(message));
            throwable.printStackTrace(out);
            String exception = text.toString();
            logger.log(this.level, exception);
        }
    }
    
    /**
     * If loggingEnabled is true and tag is in the set, this message will be logged.
     * @param throwable Throwable
     * @param message object
     * @param tag tag
     */
    public void log(String tag, Throwable throwable, Object message){
        if(loggingEnabled && (allTags || tagSet.contains(tag))){
            StringWriter text = new StringWriter();
            PrintWriter out = new PrintWriter(text);
            out.print(this.header);
            out.println(format(message));
            throwable.printStackTrace(out);
            String exception = text.toString();
            logger.log(this.level, exception);
        }
    }
    
    /**
     * Disables the logging
     */
    public void disableLogging() {
        loggingEnabled = false;
    }
    
    /**
     * Enables the logging
     */
    public void enableLogging(){
        loggingEnabled = true;
    }
    
    /**
     * adds the tag to the tagSet
     * @param tag tag
     */
    public void addTag(String tag){
        tagSet.add(tag);
    }
    
    /**
     * removes tag from tagSet
     * @param tag tag.
     */
    public void clearTag(String tag){
        // ALL and NODEFAULT are flags rather than set entries, so this cannot undo them.
        tagSet.remove(tag);
    }
    
    /**
     * Sets the formatter; null is ignored.
     * @param formatter formatter
     */
    public void setFormatter(LogFormatter formatter){
        // A null argument keeps the previous formatter.
        if(formatter == null)
            return;
        this.formatter = formatter;
    }

    /** The message as the formatter set by setFormatter gives it; unchanged when none is set. */
    private String format(Object message) {
        return formatter == null ? message.toString() : formatter.format(message.toString());
    }
    
    private void setProps() {
        // Static, so only the first instance reads the file.
        if(logProps == null)  {
            try {
                logProps = PropertiesPersister.restoreProperties("Logger.properties");
            } catch (PropertiesPersistenceException ex) {
                logProps = new Properties();
            }
        }
    }
    
    private void setLogger() {
        // only do this once!
        if(logger != null){
            return;
        }
        
        // Defaults: roll over after 50000 bytes per file and keep 4 files. Non-numeric overrides
        // keep these values.
        int limit = 50000;
        int count = 4;
        
        logger = java.util.logging.Logger.getAnonymousLogger();
        // The logger passes every level. Filtering is done by the enabled and tag checks and by
        // the handler's own level.
        logger.setLevel(Level.ALL);
        
        String limitKey = "jade.log.file.limit";
        String limitValue = logProps.getProperty(limitKey);
        if(limitValue != null) {
            try {
                limit = Integer.parseInt(limitValue);
            } catch (Exception ex) {
            //nothing to do
        }
        }
        
        String countKey = "jade.log.file.count";
        String countValue = logProps.getProperty(countKey);
        if(countValue != null) {
            try {
                count = Integer.parseInt(countValue);
            } catch (Exception ex) {
            //nothing to do
        }
        }
        
        // The system property overrides the file value. A missing or empty value logs to the
        // console on System.err.
        String logToFile = System.getProperty("jade.log.output");
        if(logToFile == null) {
            logToFile = logProps.getProperty("jade.log.output");
        }
        
        Handler handler = null;
        if(logToFile == null || logToFile.equals("")) {
            handler = new ConsoleHandler();
        } else {
            // do log to a file
            try {
                // FileHandler treats the value as a file pattern and rotates among count files of
                // up to limit bytes.
                handler = new FileHandler(logToFile, limit, count);
            } catch (IOException ex) {
                System.err.println("Failed to assign logger to file");
                ex.printStackTrace();                
            }
        }
        
        // When the file cannot be opened no handler is added, and records go to the root logger's
        // handlers.
        if(handler != null) {
            handler.setFormatter(new DefaultFormatter(this));
            logger.addHandler(handler);
            // Keeps records from also reaching the root logger's console handler, which would
            // print them twice.
            logger.setUseParentHandlers(false);
        }
    }

    /**
     * Only these six names get a level and header; all of them except error and warning log at
     * INFO.
     */
    private void mapLevel() {
        if("error".equals(name)) {
            this.level = Level.SEVERE;
            this.header = "ERROR:";
        } else if("warning".equals(name)) {
            this.level = Level.WARNING;
            this.header = "WARNING:";
        } else if("info".equals(name)) {
            this.level = Level.INFO;
            this.header = "INFO:";
        } else if("audit".equals(name)) {
            this.level = Level.INFO;
            this.header = "AUDIT:";
        } else if("debug".equals(name)) {
            this.level = Level.INFO;
            this.header = "DEBUG:";
        } else if("trace".equals(name)) {
            this.level = Level.INFO;
            this.header = "TRACE:";
        }
    }
    
    /**
     * Provide default formatting.
     *
     */
    private static class DefaultFormatter extends Formatter {
        
        private final LoggerImpl impl;
        
        private DefaultFormatter(LoggerImpl impl) {
            this.impl = impl;
        }
        
        /**
         * Format LogRecord to String.
         * @param logRecord msg
         * @return message
         */
        public String format(LogRecord logRecord) {
            // Output is "time location", a newline, the message, then a blank line. The record's
            // level is not printed; only the header inside the message shows it.
            StringBuffer message = new StringBuffer();
            message.append(getTime());
            message.append(" ");
            message.append(getLocation(new Exception()));
            message.append("\n");
            message.append(logRecord.getMessage());
            message.append("\n\n");
            return message.toString();
        }
        
        /**
         * Get the current stack trace to know the context from which
         * the invocation is being made.
         *
         * @return location
         * @param ex exception
         */
        private String getLocation(Exception ex) {
            String ret = "?";
            try {
                StackTraceElement[] stack = ex.getStackTrace();
                // The stack holds this formatter's frames and java.util.logging frames. The last
                // LoggerImpl.java frame is LoggerImpl.log, so the frame after it is the caller,
                // e.g. "pkg.Foo.bar:42".
                int impl = 0;
                int method = 1;
                for(int i=0; i<stack.length; i++) {
                    String fileName = stack[i].getFileName();
                    if("LoggerImpl.java".equals(fileName)) {
                        impl = i;
                    }
                }
                // Stays "?" when no frame follows. Frames without file info never match.
                if(impl + method < stack.length) {
                    StackTraceElement source = stack[impl + method];
                    ret = source.getClassName() + "." + source.getMethodName()+ ":" + source.getLineNumber();
                }
            } catch (Exception ex2) {
        }
            return ret;
        }
        
        /**
         * Provide human readable timestamp.
         * @return timestamp
         */
        private String getTime(){
            Calendar calendar = new GregorianCalendar();
            StringBuffer buf = new StringBuffer();
            // Calendar.MONTH starts at 0. The result is "MM/DD HH:MM.SS", with a dot before the
            // seconds.
            int month = calendar.get(Calendar.MONTH) + 1;
            if(month <= 9)
                buf.append("0");
            buf.append(month);
            buf.append("/");
            int date = calendar.get(Calendar.DATE);
            if(date <= 9)
                buf.append("0");
            buf.append(date);
            buf.append(" ");
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            if(hour <= 9)
                buf.append("0");
            buf.append(hour);
            buf.append(":");
            int minute = calendar.get(Calendar.MINUTE);
            if(minute <= 9)
                buf.append("0");
            buf.append(minute);
            buf.append(".");
            int second = calendar.get(Calendar.SECOND);
            if(second <= 9)
                buf.append("0");
            buf.append(second);
            return buf.toString();
        }
    }
}
