package com.sun.jade.device.protocol.agent;

/**
 * PLACEHOLDER for the agent report converter (owner: issue11); replaced at the merge.
 */
public interface StoradeReportConverter {
}
