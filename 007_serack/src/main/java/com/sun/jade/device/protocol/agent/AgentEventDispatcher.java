package com.sun.jade.device.protocol.agent;

/**
 * PLACEHOLDER (issue 13 owns this type): the station's intake of the events agents post.
 */
public interface AgentEventDispatcher {

    public void dispatch(AgentEvent event);
}
