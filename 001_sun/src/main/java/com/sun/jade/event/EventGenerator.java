/*
 * Dispatches events synchronously to one static, process-wide listener list. Listeners are only
 * ever added, never removed here, and generateEvent calls each one in the caller's thread in the
 * order they were added. getDeviceSubject builds the subject string that the other event classes
 * use to name a device.
 */
package com.sun.jade.event;

import com.sun.jade.cim.util.CIMBeanIdentityUtil;
import com.sun.jade.cim.util.CIMBeanUtil;
import com.sun.jade.logic.mf.MF;
import com.sun.jade.util.log.Report;

import java.util.ArrayList;

import javax.wbem.cim.CIMObjectPath;
import javax.wbem.cim.CIMValue;

/**
 * Hands the station's events to its event listeners.
 */
public class EventGenerator {

    /**
     * Told of every event generated in the station.
     */
    public interface Listener {
        public void handleEvent(EventData event);
    }

    /**
     * Guarded by synchronizing on the list itself, both when adding and when taking the dispatch
     * snapshot.
     */
    private static ArrayList listeners = new ArrayList();

    public static void addListener(Listener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    /**
     * Hands the event to every listener; a failing listener is logged.
     */
    public static void generateEvent(EventData event) {
        Report.debug.log("Event " + event);
        Object[] all;
        synchronized (listeners) {
            // Copying under the lock and calling outside it lets a listener add listeners, or take
            // its time, without blocking other threads' events. A listener added during dispatch
            // only hears later events.
            all = listeners.toArray();
        }
        for (int i = 0; i < all.length; i++) {
            try {
                ((Listener) all[i]).handleEvent(event);
            } catch (RuntimeException e) {
                // Only RuntimeException is caught, so one listener's failure does not stop the
                // rest; an Error still ends the loop.
                Report.error.log(e, "Event listener failed on " + event);
            }
        }
    }

    /**
     * @return the subject that events name a device by: the object path
     *         of its system (class, Name, CreationClassName); null if the
     *         MF cannot be read
     */
    public static String getDeviceSubject(MF mf) {
        try {
            String cls = mf.getClassName();
            CIMObjectPath path = new CIMObjectPath(cls);
            path.addKey("Name", new CIMValue(mf.getName()));
            path.addKey("CreationClassName", new CIMValue(cls));
            return CIMBeanIdentityUtil.getEventSubject(CIMBeanUtil.createBean(path));
        } catch (java.rmi.RemoteException e) {
            // A remote failure while reading the class or name gives a null subject, which callers
            // put into their events unchanged.
            return null;
        }
    }
}
