package com.sun.jade.util.log;

import com.sun.jade.util.unittest.UnitTest;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * <p>
 * This is a useful extension to the default LogFormatter
 * implementation. It includes the context within the code
 * from where the invocation is made.
 */

public class LogFormatterLocation implements LogFormatter {
    
    private static final String sccs_id =
    "@(#)LogFormatterLocation.java\t1.6 04/03/02 SMI";
    
    private String header;
    
    /**
     * Constructor.
     * <P>
     * @param header header
     */
    public LogFormatterLocation(String header) {
        this.header = header;
    }
    
    /**
     * The method that accomplishes the formatting.
     * <P>
     * @return Formatted message.
     * @param message msg
     */
    public String format(String message) {
        if (header == null)
            return message;
        // A fresh exception captures the stack of this call for getLocation to parse.
        return LogFormatterImpl.getTime() + getLocation(new Exception()) + header + message;
    }
    
    /**
     * Get the current stack trace to know the context from which
     * the invocation is being made.
     *
     * @return location
     * @param e exception
     */
    public String getLocation(Exception e) {
        // Any parse failure is swallowed, and the result is "[]" or whatever was found before the
        // failure.
        String location = "";
        try {
            StringWriter stringwriter = new StringWriter();
            e.printStackTrace(new PrintWriter(stringwriter));
            String trace = stringwriter.toString();
            // Takes "File.java:line" from the parentheses of the frame after the first
            // LoggerPrintStreamImpl.java frame, which is its caller. Without such a frame indexOf
            // gives -1, so the first frame is used; the test expects
            // "[LogFormatterLocation.java:...".
            int start = trace.indexOf('(', trace.indexOf("LoggerPrintStreamImpl.java"));
            location = trace.substring(start + 1, trace.indexOf(')', start));
            
            // Frames without source info print "(Compiled Code)". The class and method name is
            // used instead, skipping the five-character "\n\tat " line prefix.
            if(location.equals("Compiled Code"))
                location = trace.substring(trace.lastIndexOf('\n', start) + 5, start);
        } catch (Exception ex) {//suppress
        }
        return "[" + location + "]";
    }
    
    /**
     * Sets the header.
     * <P>
     * @param header header
     */
    public void setCaption(String header) {
        this.header = header;
    }
    
    /**
     * The inner class provides testcases.
     *
     */
    public static class Test extends UnitTest {
        
        public void test() {
            String header = "test";
            String message = "msg";
            LogFormatterLocation lfi = new LogFormatterLocation(header);
            
            String out = lfi.format(message);
            assertEquals(lfi.getLocation(new Exception()).substring(0,13),"[LogFormatter");
            assertEquals(out.substring(0,1),"[");
        }
    }
    
} // LogFormatterLocation
