package com.sun.jade.device.protocol.agent;

import java.io.Serializable;
import java.util.Properties;

/**
 * PLACEHOLDER (issue 13 owns this type): an event that an agent posts, as its properties.
 */
public class AgentEvent implements Serializable {

    private Properties props;

    public AgentEvent(Properties props) {
        this.props = props;
    }

    public String getProperty(String name) {
        throw new UnsupportedOperationException();
    }
}
