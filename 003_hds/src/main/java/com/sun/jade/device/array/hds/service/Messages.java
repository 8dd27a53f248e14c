package com.sun.jade.device.array.hds.service;

import com.sun.jade.util.locale.Localizer;
import com.sun.jade.util.unittest.UnitTest;

/**
 *
 * A Messages hold NLS properties for the Localizer class.
 *
 */
public class Messages  {

    /**
     * One Localizer serves the whole package and is built once when the class loads. HDSException
     * also takes its messages from it.
     */
    private static final Localizer msgs =
	new Localizer("com.sun.jade.device.array.hds.service.resources.Messages",
	    true);

	private final static String sccs_id =
    "@(#)Messages.java	1.4 02/27/03 SMI"; 


    /**
     * Get the localizer instance.
     */
    public static Localizer getLocalizer() {
        return msgs;
    }

    // Unit tests

    public static class Test extends UnitTest {
		public void test () throws Exception {
		    Localizer l = Messages.getLocalizer();
		    assertNotNull(l);
		    // This test needs a "version" key in the bundle.
		    System.out.println(l.getString("version"));
		}
    }
}
