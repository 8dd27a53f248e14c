package com.sun.jade.util.log;

/**
 * <p>Defines a common interface that classes may implement
 * if they desire to customize the message before it is sent to the logger.
 * <p>This can be useful if the message content may need
 * special formatting such as adding a timestamp or thread reference.
 */

public interface LogFormatter {
    
    /**
     * Allows the LogFormatter to supply a custom message format.
     *
     * @return The message which will be sent to the logger.
     *
     * @param message msg
     */
    public String format(String message);
    
    /**
     * Replaces the header. In the shown implementations a null caption makes format return the
     * message untouched, without a timestamp.
     */
    public void setCaption(String caption);
}
