/*
 * Callback interface through which a subscriber receives each agent event for its device.
 */
package com.sun.jade.device.protocol.agent;

/**
 * Told of the events of the device it subscribed for.
 */
public interface AgentEventListener {

    public void notify(AgentEvent event);
}
