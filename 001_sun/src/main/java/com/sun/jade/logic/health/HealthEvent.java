/*
 * Builds and sends events about one element bean of a device. Each method creates a definition or
 * deletion event with severity 0 and source "esm.Health" and hands it to EventGenerator. The
 * subject always names the element bean, even for the FRU events, whose bean array holds the FRU
 * instead.
 */
package com.sun.jade.logic.health;

import com.sun.jade.cim.bean.CIM_FRU;
import com.sun.jade.cim.util.CIMBean;
import com.sun.jade.cim.util.CIMBeanIdentityUtil;
import com.sun.jade.event.DefinitionEventData;
import com.sun.jade.event.DeletionEventData;
import com.sun.jade.event.EventConstants;
import com.sun.jade.event.EventGenerator;
import com.sun.jade.logic.mf.MF;
import com.sun.jade.util.locale.LocalizedString;

/**
 * The events about one element of a device: its definition (a new
 * element), its deletion, and FRU additions and removals.
 */
public class HealthEvent {

    /**
     * This is the same text as HealthMonitor.SOURCE, so the two classes' events cannot be told
     * apart by source.
     */
    public static final String SOURCE = EventConstants.SOURCE_PREFIX + "Health";

    private MF device;
    private CIMBean bean;

    public HealthEvent(MF device, CIMBean bean) {
        this.device = device;
        this.bean = bean;
    }

    public void generateDefinitionEvent() {
        EventGenerator.generateEvent(new DefinitionEventData(0, SOURCE,
            subject(), ".definition.create.element", "Definition",
            new String[0], describe("New element"), "element",
            new CIMBean[] { bean }));
    }

    public void generateDeletionEvent() {
        EventGenerator.generateEvent(new DeletionEventData(0, SOURCE,
            subject(), ".definition.delete.element", "Deletion",
            new String[0], describe("Element removed"), "element",
            new CIMBean[] { bean }));
    }

    /**
     * Sends topic ".definition.create.fru" with definition type "fru". The bean sent is the FRU,
     * while the subject and description still come from the element bean.
     */
    public void generateFRUAdditionEvent(CIM_FRU fru) {
        EventGenerator.generateEvent(new DefinitionEventData(0, SOURCE,
            subject(), ".definition.create.fru", "FRUAddition",
            new String[0], describe("FRU added"), "fru",
            new CIMBean[] { fru }));
    }

    public void generateFRURemovalEvent(CIM_FRU fru) {
        EventGenerator.generateEvent(new DeletionEventData(0, SOURCE,
            subject(), ".definition.delete.fru", "FRURemoval",
            new String[0], describe("FRU removed"), "fru",
            new CIMBean[] { fru }));
    }

    private String subject() {
        return CIMBeanIdentityUtil.getEventSubject(bean);
    }

    /**
     * For example, describe("FRU added") reads "FRU added on <device subject>: <element bean>",
     * using the bean's toString and a device subject that may be null.
     */
    private LocalizedString describe(String what) {
        return new LocalizedString(what + " on "
            + EventGenerator.getDeviceSubject(device) + ": " + bean);
    }
}
