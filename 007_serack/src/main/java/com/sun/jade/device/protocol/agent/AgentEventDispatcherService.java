package com.sun.jade.device.protocol.agent;

import com.sun.jade.apps.discovery.InstallerServiceFinder;
import com.sun.jade.util.log.Report;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Properties;

/**
 * The station's event dispatcher: listeners subscribe for the events of
 * one device; the dispatcher asks the device's agent to post them to this
 * station and hands each event dispatched to it to the listeners whose
 * device key is the event's target. One service per station, registered
 * as the local <code>AgentEventDispatcher</code>.
 */
public class AgentEventDispatcherService implements AgentEventDispatcher {

    private static AgentEventDispatcherService service;

    /** Subscriptions: {key, listener}. */
    private ArrayList subscriptions = new ArrayList();

    /**
     * @param filter not used: every subscription names its device
     * @return the station's dispatcher
     */
    public static synchronized AgentEventDispatcherService getService(Properties filter) {
        if (service == null) {
            service = new AgentEventDispatcherService();
            if (InstallerServiceFinder.findLocalService(AgentEventDispatcher.class) == null) {
                InstallerServiceFinder.registerLocalService(AgentEventDispatcher.class, service);
            }
        }
        return service;
    }

    /**
     * Subscribes the listener for the events of the device, then asks the agent to post them
     * to this host at the local port.
     *
     * @param remoteHost the agent's host
     * @param remotePort the agent's port
     * @param localPort  the port the agent posts the events to
     * @param tabFormat  events posted as tab lines, else as XML
     * @param deviceKey  the device's key, the target of its events
     * @throws HTTPException if the agent refuses or is not reached (the listener stays
     *                       subscribed)
     */
    public void subscribeListener(String remoteHost, int remotePort, int localPort,
        boolean tabFormat, String deviceKey, AgentEventListener listener)
        throws HTTPException, IOException {
        synchronized (subscriptions) {
            subscriptions.add(new Object[] {deviceKey, listener});
        }
        String request = HTTPConnection.SUBSCRIBE_REQUEST
            + "&host=" + InetAddress.getLocalHost().getHostAddress()
            + "&port=" + localPort
            + "&format=" + (tabFormat ? "tab" : "xml")
            + "&key=" + URLEncoder.encode(deviceKey == null ? "" : deviceKey, "UTF-8");
        new HTTPConnection(remoteHost, remotePort).get(request);
        Report.debug.log("Subscribed for the events of " + deviceKey + " at " + remoteHost);
    }

    /**
     * Ends every subscription of the listener.
     */
    public void unsubscribeListener(AgentEventListener listener) {
        synchronized (subscriptions) {
            for (Iterator i = subscriptions.iterator(); i.hasNext();) {
                if (((Object[]) i.next())[1] == listener) {
                    i.remove();
                }
            }
        }
    }

    public void subscribeListener(String key, AgentReportListener listener) {
        synchronized (subscriptions) {
            subscriptions.add(new Object[] {key, listener});
        }
    }

    /**
     * Hands the event to each event listener subscribed for its target. A listener that fails
     * is logged; the others are still told.
     */
    public void dispatch(AgentEvent event) {
        Object[] all;
        synchronized (subscriptions) {
            all = subscriptions.toArray();
        }
        for (int i = 0; i < all.length; i++) {
            Object[] s = (Object[]) all[i];
            if (s[1] instanceof AgentEventListener
                && (s[0] == null || s[0].equals(event.getTarget()))) {
                try {
                    ((AgentEventListener) s[1]).notify(event);
                } catch (RuntimeException e) {
                    Report.error.log(e, "Event listener failed on " + event.getEventID());
                }
            }
        }
    }
}
