package com.sun.netstorage.mgmt.esm.logic.jobservice.api;

import com.sun.jade.util.locale.Localizer;

/**
 * This is the helper class for getting a Job localizer.
 *
 */
class JobMessages {

    /**
     * One Localizer serves the whole package. It is created when the class loads, and every caller
     * shares this instance through getLocalizer.
     */
    private static final Localizer msgs = new Localizer(
            "com.sun.netstorage.mgmt.service.jobservice.api.resources.JobMessages",
            false);

    /**
     * Get a handle to the Localizer for JobMessages.
     *
     * @return Localizer for JobMessages.
     */
    static Localizer getLocalizer() {
        return msgs;
    }

    // Prevent default constructor.
    private JobMessages() {}

    // Source control file version identifier.
    private static final String sccs_id =
            "@(#)JobMessages.java\t1.4 02/20/03 SMI";
}
