/*
 * Event listener that passes alert events to AlarmHelper.handleAlert.
 */
package com.sun.jade.policy;

import com.sun.jade.event.AlertEventData;
import com.sun.jade.event.EventData;
import com.sun.jade.event.EventGenerator;

/**
 * Joins the station's events to its alarms: each alert event is handed to
 * {@link AlarmHelper#handleAlert}, which creates an alarm, or clears it for a clear alert.
 */
public class AlertListener implements EventGenerator.Listener {

    public void handleEvent(EventData event) {
        // Any other kind of event falls through and is dropped.
        if (event instanceof AlertEventData) {
            AlarmHelper.handleAlert((AlertEventData) event);
        }
    }
}
