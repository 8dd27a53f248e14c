package com.sun.jade.device.rack.serack.service;

import com.sun.jade.util.locale.Localizer;
import com.sun.jade.util.unittest.UnitTest;

/**
 * Shares one Localizer over the serack service resource bundle; SERackException takes all its
 * message text from it.
 */
public class Messages
{
    private static final Localizer msgs = 
	new Localizer("com.sun.jade.device.rack.serack.service.resources.Messages");

    public static Localizer getLocalizer()
    {
	return (msgs);
    }
	
    private static final String sccs_id = "@(#)Messages.java	1.0 05/22/02 SMI";
	
    /**
     * @testharness Test methods of this class that do not test an exception
     *	explicitly.
     */
    public static class Test extends UnitTest {
	
	public void test() throws Exception  {
	       
	    Localizer lzer = getLocalizer();
	    
	    assertNotNull(lzer);
	    // Only the non-null check is asserted; the "version" entry is just printed.
	    System.out.println(lzer.getString("version"));
	    
	}    
    } // class: Test    
}
