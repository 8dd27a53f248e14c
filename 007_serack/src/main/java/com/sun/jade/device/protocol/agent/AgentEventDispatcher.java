package com.sun.jade.device.protocol.agent;

/**
 * The station's intake of what agents push: it hands each event and
 * report to the listeners subscribed for its device. Found as a local
 * service (<code>InstallerServiceFinder</code>) under this interface.
 */
public interface AgentEventDispatcher {

    /**
     * Hands the event to the listeners subscribed for its target.
     */
    public void dispatch(AgentEvent event);

    /**
     * Subscribes a listener for the reports pushed for a device.
     *
     * @param key the device's key (the pushing agent's host id)
     */
    public void subscribeListener(String key, AgentReportListener listener);
}
