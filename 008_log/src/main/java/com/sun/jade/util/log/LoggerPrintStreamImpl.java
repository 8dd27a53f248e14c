package com.sun.jade.util.log;

import com.sun.jade.util.unittest.UnitTest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.HashSet;
import java.util.StringTokenizer;

/**
 * <p>Represents a logging channel that writes to a PrintStream.
 * <p> Logging is considered enabled if the overall LoggingEnabled property
 * is set to enabled. The resulting effect depends on which methods are used.
 * If no tag is used for a given method, the call will not be logged if the
 * noDefault boolean is true.
 * otherwise, all messages will be logged, unless a tag not in the tagset is used.
 *
 * <p>If a tag is used in a logging statement that contains a tag added with
 * <code>addTag(...)</code> method, the statement will be logged providing
 * that the channel is enabled.
 */
public class LoggerPrintStreamImpl implements Logger {
    
    /**
     * Constructor.
     * <P>
     * @param out out stream
     * @param formatter formatter
     * @param loggingEnabled flag
     */
    public LoggerPrintStreamImpl(PrintStream out, LogFormatter formatter, boolean loggingEnabled) {
        // This constructor reads no system properties, so it has no per-name switch, no tags and
        // no shared log file.
        this.output = out;
        this.formatter = formatter;
        this.loggingEnabled = loggingEnabled;
    }
    
    /** Creates a new instance of LoggerPrintStreamImpl */
    public LoggerPrintStreamImpl(PrintStream out, LogFormatter formatter, boolean loggingEnabled, String name) {
        output = out;
        this.formatter = formatter;
        this.loggingEnabled = loggingEnabled;
        this.name = name;
        
        // Unlike LoggerImpl, only system properties are consulted, and an empty value leaves the
        // constructor flag alone.
        String loglevel = System.getProperty("jade.log." + name);
        if(loglevel != null && !loglevel.equals("")) {
            if(loglevel.equals("enable")) {
                this.loggingEnabled = true;
            } else {
                this.loggingEnabled = false;
            }
        }
        
        // fileStream is static: the first instance that opens jade.log.output shares that stream
        // with all later ones, even if the property has changed since.
        if(fileStream != null) {
            output = fileStream;
        } else {
            String file = System.getProperty("jade.log.output");
            if(file != null && !file.equals("")){
                try{
                    // On failure, output stays on the stream passed in.
                    fileStream = getOutput(file);
                }catch(IOException e){
                    System.err.println("Error opening log file. (" +
                            file + ") " + e.getLocalizedMessage());
                }
                if(fileStream != null) {
                    output = fileStream;
                }
            }
        }
        // Parsed as ':'-separated tokens like LoggerImpl: ALL and NODEFAULT become flags, and
        // other tokens become tag names.
        String tags = System.getProperty("jade.log.tag");
        if(tags != null && !tags.equals("")){
            StringTokenizer st = new StringTokenizer(tags, ":");
            while(st.hasMoreTokens()){
                String tag = st.nextToken();
                if("ALL".equals(tag)){
                    allTags = true;
                }else if("NODEFAULT".equals(tag)){
                    noDefaultTag = true;
                }else{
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
        if(loggingEnabled && (allTags || tagSet.contains(tag)))
            return true;
        else
            return false;
    }
    
    /**
     * If loggingEnabled is true and no tag set, this message will be logged.
     * <p>
     * @param message the msg
     */
    public void log(Object message){
        // formatter and message must both be non-null.
        if(loggingEnabled && !noDefaultTag)
            output.println(formatter.format(message.toString()));
    }
    
    /**
     * If loggingEnabled is true and tag is in the set, this message will be logged.
     * <p>
     * @param message msg
     * @param tag tag
     */
    public void log(String tag, Object message){
        if(loggingEnabled && (allTags || tagSet.contains(tag))){
            output.println(formatter.format(message.toString()));
        }
    }
    
    /**
     * If loggingEnabled is true and no tag set, this message will be logged.
     * <p>
     * @param message object
     * @param throwable Throwable
     */
    public void log(Throwable throwable, Object message){
        if(loggingEnabled && !noDefaultTag) {
            output.println(formatter.format(message.toString()));
            // The stack trace is written unformatted after the formatted message line.
            throwable.printStackTrace(output);
        }
    }
    
    /**
     * If loggingEnabled is true and tag is in the set, this message will be logged.
     * <p>
     * @param throwable Throwable
     * @param message object
     * @param tag tag
     */
    public void log(String tag, Throwable throwable,Object message){
        if(loggingEnabled && (allTags || tagSet.contains(tag))){
            output.println(formatter.format(message.toString()));
            throwable.printStackTrace(output);
        }
    }
    
    /**
     * Disables logging
     */
    public void disableLogging() {
        loggingEnabled = false;
    }

    /**
     * Enables logging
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
        tagSet.remove(tag);
    }
    
    /**
     * Sets the formatter used for messages; null is ignored.
     * @param formatter formatter
     */
    public void setFormatter(LogFormatter formatter) {
        if(formatter == null)
            return;
        this.formatter = formatter;
    }
    
    /**
     * Convenience method to get the printstream.
     *
     * @return print stream.
     * @param file file name
     * @throws IOException ex.
     */
    private PrintStream getOutput(String file) throws IOException{
        // classOutput takes precedence when set. Otherwise the file is opened without append,
        // which replaces its earlier contents.
        if(classOutput != null) {
            return classOutput;
        } else {
            return new PrintStream(new FileOutputStream(new File(file)));
        }
    }
    
    private PrintStream output;
    
    private boolean allTags;
    private boolean noDefaultTag;
    private boolean loggingEnabled;
    
    private LogFormatter formatter;
    
    private HashSet tagSet = new HashSet();
    
    
    private String name;
    
    /**
     * Both streams are static and shared by every instance.
     */
    private static PrintStream classOutput;
    private static PrintStream fileStream;
    
    /**
     * Test cases.
     *
     */
    static public class Test extends UnitTest {
        
        /**
         * Checks enabling, disabling and tag filtering.
         * @throws IOException msg
         */
        public void testAll() throws IOException {
            Integer integer = new Integer("1");
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            LogFormatter lfi = new LogFormatterImpl("X");
            // A null caption makes the formatter return messages unchanged, so the output can be
            // compared exactly.
            lfi.setCaption(null);
            LoggerPrintStreamImpl lpsi =
                    new LoggerPrintStreamImpl(new PrintStream(baos), lfi, true);
            lpsi.log("msga");
            lpsi.log(integer);
            lpsi.disableLogging();
            lpsi.log("msgb");
            lpsi.enableLogging();
            lpsi.addTag("a");
            lpsi.log("a", "msgc");
            lpsi.log("b", "msgd");
            lpsi.clearTag("b");
            lpsi.clearTag("a");
            lpsi.log("a", "msge");
            // msgb is dropped while logging is disabled, msgd because "b" was never added, and
            // msge after "a" is cleared. println uses line.separator, so the expected string
            // assumes "\n".
            assertEquals("msga\n1\nmsgc\n", baos.toString());
        }
    }
}
