package com.sun.jade.device.protocol.agent;

/**
 * PLACEHOLDER: the local dispatcher of agent reports and events (owned by
 * another work item).
 */
public interface AgentEventDispatcher {

    void subscribeListener(String name, AgentReportListener listener);
}
