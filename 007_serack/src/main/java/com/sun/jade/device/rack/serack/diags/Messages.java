/*
 * Holds one Localizer, built once when the class loads, and hands it to callers in this package
 * through getLocalizer.
 */
package com.sun.jade.device.rack.serack.diags;

import com.sun.jade.util.locale.Localizer;

class Messages
{
    private static final Localizer msgs =
    new Localizer("com.sun.jade.device.fcswitch.ancor.diag.Messages");
   
    static Localizer getLocalizer() {
	return msgs;
    }

    private static final String sccs_id = "@(#)Messages.java	1.0 05/30/02 SMI";
}
