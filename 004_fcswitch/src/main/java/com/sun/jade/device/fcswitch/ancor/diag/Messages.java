package com.sun.jade.device.fcswitch.ancor.diag;

import com.sun.jade.util.locale.Localizer;

/**
 * Code that contains static references to the message
 * localization file.
 */
public class Messages {
    /**
     * One Localizer for the whole package, built from the Messages bundle named by this class.
     */
    private final static Localizer msgs =
        new Localizer("com.sun.jade.device.fcswitch.ancor.diag.Messages", true);

    /** Return a reference to the localized message file */
    public static Localizer getLocalizer() { return msgs; }

    private static final String sccs_id =
        "@(#)Messages.java\t1.3 02/27/03 SMI";
}
