/*
 * Wraps an agent's text answer in a token list and reads its values by element and key, as strings
 * or as integers. The token list's checked SERackException becomes an unchecked
 * IllegalArgumentException that names the failing key.
 */
package com.sun.jade.device.protocol.agent;

import com.sun.jade.device.rack.serack.io.SERackException;
import com.sun.jade.device.rack.serack.io.SERackTokenList;
import com.sun.jade.device.util.DeviceProperties;

/**
 * A report an agent sent: its "element.key TAB value" lines.
 */
public class AgentReport implements DeviceProperties {

    private SERackTokenList tokens;

    /**
     * @param text the agent's answer
     */
    public AgentReport(String text) {
        tokens = new SERackTokenList(text);
    }

    /**
     * @param name "element.key", for example "info.ipno"
     * @return the value, or null
     */
    public String getProperty(String name) {
        // Splits at the last dot, so "info.ipno" reads key "ipno" of element "info", and
        // "fru.3.name" reads key "name" of element "fru.3"; a name with no dot is read as a bare
        // key.
        int dot = name.lastIndexOf('.');
        return dot < 0 ? getStringValue(name) : getStringValue(name.substring(0, dot),
            name.substring(dot + 1));
    }

    public String getStringValue(String key) {
        return tokens.getStringValue(key);
    }

    public String getStringValue(String elementID, String key) {
        return tokens.getStringValue(elementID, key);
    }

    public int getIntValue(String key) {
        try {
            return tokens.getIntValue(key);
        } catch (SERackException e) {
            throw new IllegalArgumentException(key + ": " + e.getMessage());
        }
    }

    public int getIntValue(String elementID, String key) {
        try {
            return tokens.getIntValue(elementID, key);
        } catch (SERackException e) {
            throw new IllegalArgumentException(elementID + "." + key + ": " + e.getMessage());
        }
    }
}
