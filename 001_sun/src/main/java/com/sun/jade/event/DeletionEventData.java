/*
 * Marks a removal with the same data as a definition event and adds nothing but its type.
 * Listeners tell deletion from creation by its class or topic, and a check for instanceof
 * DefinitionEventData also matches deletions.
 */
package com.sun.jade.event;

import com.sun.jade.cim.util.CIMBean;
import com.sun.jade.util.locale.LocalizedString;

/**
 * An element deleted: its last beans come with the event.
 */
public class DeletionEventData extends DefinitionEventData {

    public DeletionEventData(int severity, String source, String subject,
        String topic, String type, String[] correlatedEvents,
        LocalizedString description, String definitionType, CIMBean[] beans) {
        super(severity, source, subject, topic, type, correlatedEvents,
            description, definitionType, beans);
    }
}
