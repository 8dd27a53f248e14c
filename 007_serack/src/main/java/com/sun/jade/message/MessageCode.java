/*
 * Identifies a localized message by a family key and a number, and formats its text. The bundle
 * lookup key is the "key.code" text from toString. When the bundle or the entry is missing, the
 * text falls back to plain key, code and arguments instead of failing.
 */
package com.sun.jade.message;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * A numbered message of a message family, for example message 13 of
 * <code>event.network.sanbox.stateChange</code>. Its text is the entry
 * <code>key.code</code> of the bundle <code>com.sun.jade.message.Messages</code>, with
 * arguments put in by {@link MessageFormat}.
 */
public class MessageCode implements Serializable {

    /** The bundle of the message texts. */
    public static final String BUNDLE = "com.sun.jade.message.Messages";

    private String key;
    private int code;

    public MessageCode(String key, int code) {
        this.key = key;
        this.code = code;
    }

    public String getKey() {
        return key;
    }

    public int getCode() {
        return code;
    }

    /**
     * @return the message's text with the arguments in it; without a text in the bundle, the
     *         message's key and code followed by the arguments
     */
    public String getMessage(Object[] args, Locale locale) {
        // Null arguments count as none, so both the format and the fallback see an empty array.
        Object[] values = args == null ? new Object[0] : args;
        try {
            String pattern = ResourceBundle.getBundle(BUNDLE, locale).getString(toString());
            return new MessageFormat(pattern, locale).format(values);
        } catch (MissingResourceException e) {
            StringBuffer text = new StringBuffer(toString());
            for (int i = 0; i < values.length; i++) {
                // Fallback layout: key "a.b", code 13 and arguments x and y give "a.b.13: x, y";
                // with no arguments the text is just "a.b.13".
                text.append(i == 0 ? ": " : ", ").append(values[i]);
            }
            return text.toString();
        }
    }

    public String toString() {
        return key + "." + code;
    }
}
