/*
 * Runtime exception carrying a text message, which callers need not declare.
 */
package com.sun.jade.device.fcswitch.ancor.sanbox;

import com.sun.jade.util.unittest.UnitTest;

/** Unchecked exception for Sanbox switch errors.
 */
public class SanboxException extends RuntimeException {
    public SanboxException(Exception ex) {
	// Only the text of ex.toString() is kept; the wrapped exception is not set as the cause.
	super(ex.toString());
    }
    public SanboxException(String msg) {
	super(msg);
    }

    public static class Test extends UnitTest {
	public void test() {
	    String msg = "this is an exception";
	    SanboxException ex  = new SanboxException(msg);

	    assertEquals(msg, ex.getMessage());
	}
    }
}
