/*
 * Carries the beans of a created element with an event. The common fields go to EventData, and the
 * definition type ("host", "device", "element" or "fru" from the generators here) and the bean
 * array are kept as given. DeletionEventData reuses this class for removals.
 */
package com.sun.jade.event;

import com.sun.jade.cim.util.CIMBean;
import com.sun.jade.util.locale.LocalizedString;

/**
 * An element defined (discovered, created): its beans come with the event.
 */
public class DefinitionEventData extends EventData {

    private String definitionType;
    private CIMBean[] beans;

    public DefinitionEventData(int severity, String source, String subject,
        String topic, String type, String[] correlatedEvents,
        LocalizedString description, String definitionType, CIMBean[] beans) {
        super(severity, source, subject, topic, type, correlatedEvents,
            description);
        this.definitionType = definitionType;
        this.beans = beans;
    }

    public String getDefinitionType() {
        return definitionType;
    }

    public CIMBean[] getBeans() {
        return beans;
    }
}
