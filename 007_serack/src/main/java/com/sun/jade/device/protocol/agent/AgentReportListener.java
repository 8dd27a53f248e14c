/*
 * Callback interface through which a subscriber receives each report an agent pushes.
 */
package com.sun.jade.device.protocol.agent;

/**
 * Told of the reports an agent pushes for the device it subscribed for.
 */
public interface AgentReportListener {

    public void notify(AgentReport report);
}
