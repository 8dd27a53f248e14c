/*
 * Per-device context handed to filter actions. It holds the MF being checked and turns a bean
 * change into a state change alert event. Whether the alert creates or clears an alarm follows
 * isHealthy of the observed bean, so callers supply only the message and its arguments.
 */
package com.sun.jade.policy;

import com.sun.jade.cim.bean.CIM_LogicalDevice;
import com.sun.jade.cim.bean.CIM_ManagedSystemElement;
import com.sun.jade.cim.util.CIMBean;
import com.sun.jade.cim.util.CIMBeanIdentityUtil;
import com.sun.jade.event.AlertEventData;
import com.sun.jade.event.EventConstants;
import com.sun.jade.event.EventGenerator;
import com.sun.jade.logic.mf.MF;
import com.sun.jade.message.MessageCode;
import com.sun.jade.util.locale.LocalizedString;

import java.util.Locale;

/**
 * What a filter action may do about the device whose report it looks at: send a state change
 * alert. The alert creates an alarm on the element when the element is no longer healthy and
 * clears it when it is healthy again.
 */
public class FilterActionInfo {

    /** The source of the alerts. */
    public static final String SOURCE = EventConstants.SOURCE_PREFIX + "Policy";

    /** The event type of the alerts, which AlarmHelper takes for a state change alarm. */
    public static final String STATE_CHANGE = "StateChangeAlert";

    /** The (old-style) severity of the alerts: error, a critical alarm. */
    public static final int SEVERITY = 6;

    /**
     * Set once at construction; Policy builds a new instance for each action it runs.
     */
    private MF device;

    /**
     * @param device the device whose report is looked at
     */
    public FilterActionInfo(MF device) {
        this.device = device;
    }

    public MF getDevice() {
        return device;
    }

    /**
     * Sends a state change alert about the observed element.
     *
     * @param origBean the element as it was
     * @param obs      the element as it is
     * @param message  the alert's description
     * @param args     the arguments of the description
     */
    public void sendStateChangeEvent(CIMBean origBean, CIMBean obs, MessageCode message,
                                     Object[] args) {
        // The alert's subject is the observed bean, or the stored bean when the observed one is
        // null.
        CIMBean bean = obs != null ? obs : origBean;
        // A null observed bean is never healthy, so it always yields a create alert.
        String action = isHealthy(obs) ? "clear" : "create";
        // The event key becomes e.g. .alert.clear.stateChange, and the description is the message
        // formatted with args in the JVM's default locale.
        EventGenerator.generateEvent(new AlertEventData(SEVERITY, SOURCE,
            CIMBeanIdentityUtil.getEventSubject(bean), ".alert." + action + ".stateChange",
            STATE_CHANGE, new String[0],
            new LocalizedString(message.getMessage(args, Locale.getDefault())), null));
    }

    /**
     * @return true when a device is running (availability 3) or, when it reports no
     *         availability, when an element's status is OK
     */
    static boolean isHealthy(CIMBean bean) {
        // A logical device that reports an availability is judged on it alone, so availability 3
        // counts as healthy even when its Status is not OK.
        if (bean instanceof CIM_LogicalDevice
            && ((CIM_LogicalDevice) bean).getAvailability() != null) {
            return ((CIM_LogicalDevice) bean).getAvailability().intValue() == 3;
        }
        // Otherwise Status must equal OK exactly; a null bean, or a bean of neither type, is never
        // healthy.
        return bean instanceof CIM_ManagedSystemElement
            && "OK".equals(((CIM_ManagedSystemElement) bean).getStatus());
    }
}
