package com.sun.netstorage.mgmt.esm.logic.discovery.impl;

import com.sun.jade.util.locale.LocalizedString;

/**
 * PLACEHOLDER: posts the status of a search (owned by another work item).
 */
public class DiscoveryStatusEvent {

    public static void postStatus(String search, String subject, int found) {
        throw new UnsupportedOperationException();
    }

    public static void postFailedStatus(String search, String subject,
                                        LocalizedString reason) {
        throw new UnsupportedOperationException();
    }
}
