package com.sun.jade.device.rack.serack.io;

import com.sun.jade.device.rack.serack.service.Messages;
import com.sun.jade.util.locale.Localizer;
import com.sun.jade.util.unittest.UnitTest;

/**
 * Exception whose message is a resource string from the serack service bundle, looked up by key,
 * with up to three values bound into its placeholders.
 */
public class SERackException extends Exception
{
	
 	private static final Localizer msgs = Messages.getLocalizer();
 
	private static final String sccs_id = "@(#)SERackException.java 1.0  05/22/02 SMI";
 
	public SERackException(String key)
	{
	    // The key is resolved when the exception is built, so getMessage already returns the
	    // localized text, not the key.
	    super(msgs.getString(key));
	}
 
	/**
	 * Constructs a SERackException with a format.
	 *
	 * @param   key		key
	 * @param   val		value to bind %s
	 */
	public SERackException(String key, Object val)
	{
	    super(msgs.getFormattedString(key, val));
	}
 
	/**
	 * Constructs a SERackException with a format.
	 *
	 * @param   key		key
	 * @param   val1	value to bind %s
	 * @param   val2	value to bind %s
	 */
	public SERackException(String key, Object val1, Object val2)
	{
	    super(msgs.getFormattedString(key, val1, val2));
	}
 
	/**
	 * Constructs a SERackException with a format.
	 *
	 * @param   key		key
	 * @param   val1	value to bind %s
	 * @param   val2	value to bind %s
	 * @param   val3	value to bind %s
	 */
	public SERackException(String key, Object val1, Object val2, Object val3)
	{
	    super(msgs.getFormattedString(key, val1, val2, val3));
	}
		
	/**
     * @testharness Test methods of this class that do not test an exception
     *	explicitly.
     */
    public static class Test extends UnitTest {
	
	/**
	 * Only checks that each constructor completes without throwing; the message text is never
	 * asserted.
	 */
	public void test() {

	    Integer myInteger = new Integer(52965);
	    
	    SERackException myException = 
		new SERackException("serack.exception.error");
		
	    myException = 
		new SERackException("serack.exception.error", myInteger);
	    
	    myException = 
		new SERackException("serack.exception.error", 
				    myInteger, myInteger);
	    
	    myException = 
		new SERackException("serack.exception.error", 
			    myInteger, myInteger, myInteger);
	}    
    } // class: Test
}
