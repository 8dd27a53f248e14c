package com.sun.jade.device.protocol.agent;

import com.sun.jade.device.util.DeviceProperties;

/**
 * PLACEHOLDER: a report an agent pushes (owned by another work item).
 */
public class AgentReport implements DeviceProperties {

    public AgentReport(String report) {
        throw new UnsupportedOperationException();
    }

    public String getProperty(String key) {
        throw new UnsupportedOperationException();
    }

    public String getStringValue(String key) {
        throw new UnsupportedOperationException();
    }

    public String getStringValue(String element, String key) {
        throw new UnsupportedOperationException();
    }

    public int getIntValue(String key) {
        throw new UnsupportedOperationException();
    }

    public int getIntValue(String element, String key) {
        throw new UnsupportedOperationException();
    }
}
