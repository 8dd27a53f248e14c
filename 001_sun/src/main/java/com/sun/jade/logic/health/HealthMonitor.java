/*
 * Links one device's beans and status to the event system. getBeanHandler gives the HealthHandler
 * bound to this monitor, evalFilters passes bean changes to the policy table and sends element
 * status changes, updateBean stores beans, and updateSystemStatus sends device status changes. All
 * events go out through send with type "StateChange". The device status is the only state kept
 * between calls, and the monitor's lock guards it.
 */
package com.sun.jade.logic.health;

import com.sun.jade.apps.persistence.service.CIMBeanPersistence;
import com.sun.jade.apps.persistence.service.ConnectionException;
import com.sun.jade.apps.persistence.service.PersistenceService;
import com.sun.jade.cim.bean.CIM_ManagedSystemElement;
import com.sun.jade.cim.util.CIMBean;
import com.sun.jade.device.util.BeanHandler;
import com.sun.jade.event.EventConstants;
import com.sun.jade.event.EventGenerator;
import com.sun.jade.event.ModificationEventData;
import com.sun.jade.logic.mf.AbstractMF;
import com.sun.jade.logic.mf.MF;
import com.sun.jade.logic.mf.MFStatus;
import com.sun.jade.policy.Policy;
import com.sun.jade.util.locale.LocalizedString;
import com.sun.jade.util.log.Report;

/**
 * Watches the health of one device: its report beans (through a
 * HealthHandler, which keeps the stored beans up to date) and its status.
 * Status changes of the device and of its elements are sent as state
 * events.
 */
public class HealthMonitor {

    public static final String SOURCE = EventConstants.SOURCE_PREFIX + "Health";

    private AbstractMF device;
    private HealthHandler handler;
    /**
     * Starts at NO_CONTACT, so a first status of anything else sends an event, while a first
     * NO_CONTACT sends none.
     */
    private MFStatus status = MFStatus.NO_CONTACT;

    public HealthMonitor(AbstractMF device) {
        this.device = device;
    }

    public MF getDevice() {
        return device;
    }

    /**
     * @return the bean store, or null when it cannot be reached
     */
    public CIMBeanPersistence initPersistence() {
        try {
            // The store is looked up again on every call, so a later call can succeed after a
            // connection failure.
            return PersistenceService.getService().getCIMBeanPersistence();
        } catch (ConnectionException e) {
            Report.error.log(e, "Persistence not available");
            return null;
        }
    }

    /**
     * Evaluates a new or changed bean against its former copy (null for a
     * new bean): a changed Status is sent as a state event, and a changed
     * bean is handed to the filter actions of the policy table.
     */
    public void evalFilters(CIMBean oldBean, CIMBean newBean) {
        // The policy table sees every pair, including a new bean, before the status comparison.
        Policy.evalFilters(device, oldBean, newBean);
        // A new bean (oldBean null) or a bean of another class sends no state event, since
        // instanceof is false for null.
        if (oldBean instanceof CIM_ManagedSystemElement
            && newBean instanceof CIM_ManagedSystemElement) {
            String was = ((CIM_ManagedSystemElement) oldBean).getStatus();
            String is = ((CIM_ManagedSystemElement) newBean).getStatus();
            // A null new status sends nothing; a null old one prints as "null" in the description,
            // for example "null -> OK".
            if (is != null && !is.equals(was)) {
                send(".state.update.element", was + " -> " + is, oldBean, newBean);
            }
        }
    }

    /**
     * @return the handler that keeps the device's stored beans
     */
    public synchronized BeanHandler getBeanHandler() {
        // Synchronized lazy creation gives one handler per monitor, shared by all callers.
        if (handler == null) {
            handler = new HealthHandler(this);
        }
        return handler;
    }

    /**
     * Stores a bean the MF changed.
     */
    public void updateBean(CIMBean bean) {
        CIMBeanPersistence persistence = initPersistence();
        if (persistence != null) {
            try {
                persistence.storeCIMBean(bean);
            } catch (ConnectionException e) {
                // The failure is logged, not thrown, so the caller goes on; when the store cannot
                // be reached, storing is skipped after initPersistence logs it.
                Report.error.log(e, "Unable to store bean " + bean);
            }
        }
    }

    /**
     * Sends a state event when the device status changed.
     */
    public synchronized void updateSystemStatus(MFStatus newStatus) {
        // MFStatus compares by canonical name, so a status built from "no_contact" still counts as
        // unchanged from NO_CONTACT.
        if (newStatus.equals(status)) {
            return;
        }
        MFStatus was = status;
        status = newStatus;
        // For example, going from the initial NO_CONTACT to OK sends ".state.update.device" with
        // "No Contact -> OK".
        send(".state.update.device", was + " -> " + newStatus, null, null);
    }

    private void send(String topic, String change, CIMBean oldBean,
        CIMBean newBean) {
        String subject = EventGenerator.getDeviceSubject(device);
        // The definition type is "device" even for element events; element events carry both
        // beans, and device events carry none.
        EventGenerator.generateEvent(new ModificationEventData(0, SOURCE,
            subject, topic, "StateChange", new String[0],
            new LocalizedString(subject + ": " + change), "device",
            oldBean, newBean));
    }
}
