package com.sun.jade.device.array.hds.io;

import com.sun.jade.device.array.hds.service.Messages;
import com.sun.jade.util.locale.Localizer;
import com.sun.jade.util.unittest.UnitTest;

/**
 * This class encapsulates an HDS exception with a localized message.
 * @version 1.6 02/09/21 SMI
 */
public class HDSException extends Exception {

    //
    // Possible error keys in Localized bundle
    //

    public static final String ABORTED = "hds.exception.aborted";
    public static final String PROTOCOL = "hds.exception.protocol";
    public static final String COMM = "hds.exception.communicationError";
    public static final String UNKN_HOST = "hds.exception.unknownHost";
    public static final String CONNECT = "hds.exception.connect";
    public static final String AUTH = "hds.exception.notAllowed";
    public static final String AUTH_ERR = "hds.exception.notAllowedOrError";

    private static final Localizer msgs = Messages.getLocalizer();

    /** A fixed-sized unique message classifying this exception */
    private String key;

    private final static String sccs_id =
	"@(#)HDSException.java 1.6  02/09/21 SMI";

    /**
     * The message is looked up in the localized bundle when the exception is built. The key itself
     * is kept unchanged, so callers can compare getError() against the constants above.
     */
    public HDSException(String key) {
	super(msgs.getString(key));
	this.key = key;
    }

    /**
     * The one-, two- and three-argument constructors pass their objects as format arguments for
     * the message stored under key.
     */
    public HDSException(String key, Object o) {
	super(msgs.getFormattedString(key, o));
	this.key = key;
    }

    public HDSException(String key, Object o1, Object o2) {
	super(msgs.getFormattedString(key, o1, o2));
	this.key = key;
    }

    public HDSException(String key, Object o1, Object o2, Object o3) {
	super(msgs.getFormattedString(key, o1, o2, o3));
	this.key = key;
    }

    /**
     * Return the fixed-size unique field identifying this exception
     *
     * @return a unique identifier describing this exception
     */
    public String getError() {
	// This returns the bundle key, such as COMM, and not the localized text.
	return key;
    }

    public static class Test extends UnitTest {
        public void test(){
	    // Each constructor is run once with the same key and argument.
	    Integer i = new Integer(0xcee5);
	    new HDSException("hds.exception.error");
	    new HDSException("hds.exception.error", i);
	    new HDSException("hds.exception.error", i, i);
	    new HDSException("hds.exception.error", i, i, i);
	}
    }
}
