package com.sun.jade.util.log;

/**
 * <p>Represents a logging channel.
 * <p> Logging is considered enabled if the overall LoggingEnabled property
 * is set to enabled. The resulting effect depends on which methods are used.
 * If no tag is used for a given method, the call will not be logged if the
 * default tag is disabled, otherwise, all messages will be logged.
 *
 * <p>If a tag is used in a logging statement that contains a tag added with
 * <code>addTag(...)</code> method, the statement will be logged providing
 * that the channel is enabled.
 */
public interface Logger {
   

    /**
     * Impl for all log methods.
     * <p>If loggingEnabled is true and no tag set, this message will be logged.
     * @param message object
     * @param throwable Throwable
     */
    public void log(Throwable throwable, Object message);
    
    /**
     * Impl for all log methods.
     * <p>If loggingEnabled is true and no tag set, this message will be logged.
     * @param message the msg
     */
    public void log(Object message);
    
    /**
     * If loggingEnabled is true and tag is in the set, this message will be logged.
     * @param throwable Throwable
     * @param message object
     * @param tag tag
     */
    public void log(String tag, Throwable throwable, Object message);
    
    /**
     * If loggingEnabled is true and tag is in the set, this message will be logged.
     * @param message msg
     * @param tag tag
     */
    public void log(String tag, Object message);
    
    /**
     * Disables the logging
     */
    public void disableLogging();

    /**
     * Enables the logging
     */
    public void enableLogging();
    
    /**
     * adds the tag to the tagSet
     * @param tag tag
     */
    public void addTag(String tag);
    
    /**
     * removes tag from tagSet
     * @param tag tag.
     */
    public void clearTag(String tag);
    
    /**
     * Tells whether untagged messages are logged.
     * @return boolean
     */
    public boolean isEnabled();

    /**
     * Tells whether messages with the given tag are logged.
     * @return boolean
     * @param tag tag
     */
    public boolean isEnabled(String tag);
    
    /**
     * Sets the formatter used for messages; null is ignored.
     * @param formatter formatter
     */
    public void setFormatter(LogFormatter formatter);
}
