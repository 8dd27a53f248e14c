/*
 * Sends one modification event with topic ".state.update.monitor" whether monitoring is turned on
 * or off. Only the type (MonitoringOn or MonitoringOff) and the description tell them apart, and
 * no beans are carried. The subject is null when the MF cannot be read.
 */
package com.sun.jade.logic.health;

import com.sun.jade.event.EventConstants;
import com.sun.jade.event.EventGenerator;
import com.sun.jade.event.ModificationEventData;
import com.sun.jade.logic.mf.MF;
import com.sun.jade.util.locale.LocalizedString;

/**
 * Sends the event that a device's monitoring was turned on or off.
 */
public class MonitorEventHelper {

    public static final String SOURCE = EventConstants.SOURCE_PREFIX + "Monitor";

    public static void sendEvent(MF mf, boolean monitored) {
        String subject = EventGenerator.getDeviceSubject(mf);
        EventGenerator.generateEvent(new ModificationEventData(0, SOURCE,
            subject, ".state.update.monitor",
            monitored ? "MonitoringOn" : "MonitoringOff", new String[0],
            new LocalizedString((monitored ? "Monitoring on: " : "Monitoring off: ")
                + subject), "device", null, null));
    }
}
