/*
 * Carries a change to one element or device. The common fields go to EventData, and the definition
 * type is kept together with the bean before and after. In this code HealthMonitor fills both
 * beans for element status changes and leaves both null for device status and monitoring events.
 */
package com.sun.jade.event;

import com.sun.jade.cim.util.CIMBean;
import com.sun.jade.util.locale.LocalizedString;

/**
 * An element changed: its bean before and after come with the event.
 */
public class ModificationEventData extends EventData {

    private String definitionType;
    private CIMBean oldBean;
    private CIMBean newBean;

    public ModificationEventData(int severity, String source, String subject,
        String topic, String type, String[] correlatedEvents,
        LocalizedString description, String definitionType, CIMBean oldBean,
        CIMBean newBean) {
        super(severity, source, subject, topic, type, correlatedEvents,
            description);
        this.definitionType = definitionType;
        this.oldBean = oldBean;
        this.newBean = newBean;
    }

    public String getDefinitionType() {
        return definitionType;
    }

    public CIMBean getOldBean() {
        return oldBean;
    }

    public CIMBean getNewBean() {
        return newBean;
    }
}
