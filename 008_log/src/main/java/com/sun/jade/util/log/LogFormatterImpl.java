package com.sun.jade.util.log;

import com.sun.jade.util.unittest.UnitTest;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * A default formatter.
 * For the message <em>msg</em>, it produces
 * the following output:
 *<PRE>
 *----------------------------
 * &lt;time&gt; &lt;header&gt; &lt;msg&gt;
 *
 *P.S. if <b>header</b> is null, only the <b>msg</b> will be logged
 *-----------------------------
 *</PRE>
 */
public class LogFormatterImpl implements LogFormatter{
    
    private String header;
    
    private String service;
    
    private String operation;
    
    public final int DATE      = 1;
    
    public final int TIME      = 2;
    
    public final int MEMORY    = 3;
    
    public final int CLASS     = 4;
    
    public final int METHOD    = 5;
    
    public final int LINE      = 6;
    
    public final int OPERATION = 7;
    
    public final int SERVICE   = 8;
    
    /**
     * Constructor.
     * <p>
     * @param header header
     */
    public LogFormatterImpl(String header) {
        this.header = header;
    }
    
    /**
     * The method that accomplishes the formatting.
     * <P>
     * @return formatted message
     * @param message msg
     */
    public String format(String message) {
        // A null header turns off all decoration, so a null message comes back as null instead of
        // failing.
        if (header == null)
            return message;
        // No separator is added: header "test" and message "msg" give "[14:03:07]testmsg". The
        // bracketed time is always 10 characters.
        return getTime() + header + message;
    }
    
    /**
     * Returns the current time as "[HH:MM:SS]".
     *
     * @return a string
     */
    static String getTime(){
        // Uses the JVM's default time zone and locale.
        Calendar calendar = new GregorianCalendar();
        StringBuffer buf = new StringBuffer();
        buf.append("[");
        calendar.get(Calendar.HOUR_OF_DAY);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // Pads single digits so each field is two wide; hour 7 becomes "07".
        if(hour <= 9)
            buf.append("0");
        buf.append(hour);
        buf.append(":");
        int minute = calendar.get(Calendar.MINUTE);
        if(minute <= 9)
            buf.append("0");
        buf.append(minute);
        buf.append(":");
        int second = calendar.get(Calendar.SECOND);
        if(second <= 9)
            buf.append("0");
        buf.append(second);
        buf.append("]");
        return buf.toString();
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
     * Test cases.
     *
     */
    public static class Test extends UnitTest {
        
        public void test() {
            String header = "test";
            String message = "msg";
            LogFormatter lfi = new LogFormatterImpl(header);
            String out = lfi.format(message);
            // The first 10 characters are the "[HH:MM:SS]" prefix.
            assertEquals(out.substring(10),header+message);
            
            header = null;
            lfi.setCaption(header);
            out = lfi.format(message);
            assertEquals(out,message);
            
            header = null;
            message = null;
            lfi.setCaption(header);
            out = lfi.format(message);
            // With a null header the message passes through unchanged, even when it is null.
            assertNull(out);
        }
    }
    
}
