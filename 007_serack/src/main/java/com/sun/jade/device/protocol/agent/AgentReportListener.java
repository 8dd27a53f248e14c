package com.sun.jade.device.protocol.agent;

/**
 * PLACEHOLDER: receiver of pushed agent reports (owned by another work item).
 */
public interface AgentReportListener {

    void notify(AgentReport report);
}
