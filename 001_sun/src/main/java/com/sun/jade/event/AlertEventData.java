/*
 * Adds cause information to the common event fields. The constructor passes the usual fields to
 * EventData and keeps an array of CauseInformation, each pairing probable causes with recommended
 * actions as localized strings. The arrays are kept as given, not copied, so a caller's later
 * changes to them show in the event.
 */
package com.sun.jade.event;

import com.sun.jade.util.locale.LocalizedString;

import java.io.Serializable;

/**
 * An alert about an element; a topic starting ".alert.clear" clears the
 * alert of the same type.
 */
public class AlertEventData extends EventData {

    /**
     * A probable cause of an alert and the actions recommended for it.
     */
    public static class CauseInformation implements Serializable {
        private LocalizedString[] probableCauses;
        private LocalizedString[] recommendedActions;

        public CauseInformation(LocalizedString[] probableCauses,
            LocalizedString[] recommendedActions) {
            this.probableCauses = probableCauses;
            this.recommendedActions = recommendedActions;
        }

        public LocalizedString[] getProbableCauses() {
            return probableCauses;
        }

        public LocalizedString[] getRecommendedActions() {
            return recommendedActions;
        }
    }

    /**
     * May be null or empty; nothing here checks it.
     */
    private CauseInformation[] causeInformation;

    public AlertEventData(int severity, String source, String subject,
        String topic, String type, String[] correlatedEvents,
        LocalizedString description, CauseInformation[] causeInformation) {
        super(severity, source, subject, topic, type, correlatedEvents,
            description);
        this.causeInformation = causeInformation;
    }

    public CauseInformation[] getCauseInformation() {
        return causeInformation;
    }
}
