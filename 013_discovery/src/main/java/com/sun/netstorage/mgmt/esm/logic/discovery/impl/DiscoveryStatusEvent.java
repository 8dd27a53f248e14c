/*
 * Builds the event that a search has ended and posts it through EventGenerator. The two static
 * methods are the entry points: one for success with the number of devices found, one for failure
 * with the count -1. Both fix the source and topic and write an English description. Only the
 * severity (0 or 1), the type name and the count differ.
 */
package com.sun.netstorage.mgmt.esm.logic.discovery.impl;

import com.sun.jade.event.EventConstants;
import com.sun.jade.event.EventData;
import com.sun.jade.event.EventGenerator;
import com.sun.jade.util.locale.LocalizedString;

/**
 * The event that a search ended: how many devices it found, or why it
 * failed. It goes to the station's event listeners (EventGenerator).
 */
public class DiscoveryStatusEvent extends EventData {

    public static final String SOURCE = EventConstants.SOURCE_PREFIX + "Discovery";

    public static final String TOPIC = ".state.update.discovery";

    private String searchType;
    private int numFound;

    /**
     * @param searchType the kind of search ("OOB", "Agent"...)
     * @param subject what was searched (an address range, a host)
     * @param numFound the devices found, -1 when the search failed
     */
    public DiscoveryStatusEvent(int severity, String searchType, String subject,
                                String type, int numFound, LocalizedString description) {
        // No extra data strings are attached. The search type and count are kept in fields
        // instead, for listeners that read this class.
        super(severity, SOURCE, subject, TOPIC, type, new String[0], description);
        this.searchType = searchType;
        this.numFound = numFound;
    }

    public String getSearchType() {
        return searchType;
    }

    public int getNumFound() {
        return numFound;
    }

    /**
     * Posts that a search finished.
     */
    public static void postStatus(String searchType, String subject, int numFound) {
        // Severity 0, type DiscoveryComplete. For example, searchType "Agent", subject "host1" and
        // 3 found give "Agent discovery of host1 found 3 device(s)".
        EventGenerator.generateEvent(new DiscoveryStatusEvent(0, searchType, subject,
            "DiscoveryComplete", numFound, new LocalizedString(searchType
            + " discovery of " + subject + " found " + numFound + " device(s)")));
    }

    /**
     * Posts that a search failed.
     */
    public static void postFailedStatus(String searchType, String subject,
                                        LocalizedString reason) {
        // Severity 1, type DiscoveryFailed, count -1. The reason's localized text is appended
        // after "failed: ".
        EventGenerator.generateEvent(new DiscoveryStatusEvent(1, searchType, subject,
            "DiscoveryFailed", -1, new LocalizedString(searchType + " discovery of "
            + subject + " failed: " + (reason == null ? null : reason.getLocalizedMessage()))));
    }
}
