/*
 * Lets subclasses give an exception a localizable message by filling the LocalizableSupport,
 * usually from their constructors. The text is produced only when getMessage or
 * getLocalizedMessage is called, from the Message that the support builds at that moment.
 */
package com.sun.netstorage.mgmt.esm.util.l10n.exceptions;

import com.sun.netstorage.mgmt.esm.util.l10n.Message;

import java.util.Locale;

/**
 * Base of the exceptions whose message is a localizable {@link Message}.
 * Subclasses set the message pattern and arguments through
 * {@link #getSupport()}. {@link #getMessage()} gives the text of the base
 * bundle; {@link #getLocalizedMessage()} the text in the default locale.
 */
public class LocalizableException extends Exception implements LocalizableThrowable {

    static final long serialVersionUID = -6213870935406129387L;

    /** the message pattern and arguments. */
    private final LocalizableSupport mySupport = new LocalizableSupport();

    /**
     * Constructor without a cause.
     */
    public LocalizableException() {
        super();
    }

    /**
     * Constructor.
     *
     * @param cause the cause, may be null
     */
    public LocalizableException(Throwable cause) {
        // Throwable(Throwable) sets the plain message to cause.toString(), which is what
        // getMessage shows when no pattern was set.
        super(cause);
    }

    /**
     * @return the holder of the message pattern and arguments
     */
    protected final LocalizableSupport getSupport() {
        return mySupport;
    }

    /**
     * {@inheritDoc}
     */
    public Message toMessage() {
        return mySupport.toMessage();
    }

    /**
     * @return the message from the base bundle; without a message pattern, that of Exception
     */
    public String getMessage() {
        // Locale.ROOT asks for the base bundle, so logs get the same text whatever the default
        // locale is.
        return getText(Locale.ROOT);
    }

    /**
     * @return the message in the default locale
     */
    public String getLocalizedMessage() {
        return getText(Locale.getDefault());
    }

    /**
     * Gets the message text in a locale.
     */
    private String getText(Locale theLocale) {
        Message message = mySupport.toMessage();
        if (message == null) {
            // Without a pattern, both getters fall back to Exception's message, which is null when
            // no cause was given.
            return super.getMessage();
        }
        return message.getLocalizedText(theLocale);
    }
}
