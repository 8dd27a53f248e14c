/*
 * Holds one shared Localizer, created once at class load from a fixed resource bundle name, and
 * hands it to callers; the nested test fetches it, checks it is not null and prints its version
 * message.
 */
package com.sun.jade.device.hba.sun.service;

import com.sun.jade.util.locale.Localizer;
import com.sun.jade.util.unittest.UnitTest;

/**
 * Provides the localizer for the messages of this package.
 */
public class Messages {

    // Localizer
    private final static Localizer msgs = new Localizer(
        "com.sun.jade.device.rack.serack.service.resources.Messages");

    /**
     * Returns the same instance on every call, so all callers share it.
     */
    public static Localizer getLocalizer() {
        return msgs;
    }


    // Test Code
    public static class Test extends UnitTest {

        public void test() throws Exception {
            Localizer msgs = Messages.getLocalizer();
            assertNotNull(msgs);

            System.out.println(msgs.getString("version"));
        }
    }


    // version string
    private final static String sccs_id = "@(#)Messages.java  1.0 05/22/02 SMI";
}
