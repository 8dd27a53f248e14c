package com.sun.netstorage.mgmt.esm.logic.domainmodel.api;

/**
 * Exception to throw when domain model cannot is unable to be accessed.  This
 * can be due to failure of the domain model or the identity service, or
 * access to the data source for the element in question.
 */
public class DomainModelAccessException extends Exception {

    /**
     * Constructor.
     */
    public DomainModelAccessException() { }

    /**
     * Constructor that takes a message.
     * @param message The message to pass through the exception.
     */
    public DomainModelAccessException(String message) {
        // The cause stays unset here, so it can still be attached once later with initCause.
        super(message);
    }

    /**
     * Constructor that takes a <CODE>Throwable</CODE> object.  This
     * is useful when a domain model layer wishes to wrap an exception
     * from the identity service and transmit it as a
     * <CODE>DomainModelAccessException</CODE> instance.
     * @param wrapped
     */
    public DomainModelAccessException(Throwable wrapped) {
        // The message becomes wrapped.toString(), or null when wrapped is null, so the cause's
        // text shows in logs.
        super(wrapped);
    }

    /**
     * Constructor that takes a message and a <CODE>Throwable</CODE>
     * object to wrap.
     * @param message The message to pass.
     * @param wrapped The exception to wrap.
     */
    public DomainModelAccessException(String message, Throwable wrapped) {
        // Keeps both the caller's message and the cause; use this form when the cause's own text
        // is not descriptive enough.
        super(message, wrapped);
    }

}
