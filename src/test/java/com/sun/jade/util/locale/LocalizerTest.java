/*
 * Checks Localizer lookup and formatting through a device's message bundle, the fallbacks when a
 * key or bundle is missing, and LocalizedString built from a bundle key or from an exception.
 */
package com.sun.jade.util.locale;

import static org.junit.Assert.assertEquals;

import com.sun.jade.device.fcswitch.ancor.diag.Messages;

import java.util.Locale;

import org.junit.Test;

public class LocalizerTest {

    @Test
    public void messagesComeFromTheBundleElseTheKeyOrDefault() {
        Localizer msgs = Messages.getLocalizer();
        assertEquals("Port 3 online.", msgs.getFormattedString("status.port.online", "3"));
        assertEquals("Port 1: 42 CRC errors.",
            msgs.getFormattedString("status.port.crc", "1", new Integer(42)));
        // A key that is absent from the bundle comes back unchanged.
        assertEquals("no.such.key", msgs.getString(Locale.GERMAN, "no.such.key"));
        // When no bundle is found the key itself is the pattern, and MessageFormat quotes make
        // '{0}' literal, so only the second {0} becomes 7.
        assertEquals("Job {0} done: 7", new Localizer(null, "no.such.Bundle", false)
            .getFormattedString("Job '{0}' done: {0}", new String[] {"7"}));

        String bundle = "com.sun.jade.device.array.hds.service.resources.Messages";
        assertEquals("1.0", new LocalizedString(bundle, "version", "?").getLocalizedMessage());
        // An absent key gives the default text.
        assertEquals("?", new LocalizedString(bundle, "nothing", "?").toString());
        assertEquals("boom", new LocalizedString(new RuntimeException("boom")).getString());
        // An exception without a message gives its class name.
        assertEquals("java.lang.IllegalStateException",
            new LocalizedString(new IllegalStateException()).getString());
    }
}
