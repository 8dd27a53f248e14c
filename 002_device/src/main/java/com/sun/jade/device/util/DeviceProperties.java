package com.sun.jade.device.util;

/**
 * Name and value data read from a device, where each value sits under
 * an element id and a key.
 */
public interface DeviceProperties {

    /**
     * @return the value of the first key of that name under any element,
     *         or null
     */
    public String getStringValue(String key);

    /**
     * @return the value of the key under the element, or null
     */
    public String getStringValue(String elementID, String key);

    /**
     * @throws IllegalArgumentException if the key is missing or not a number
     */
    public int getIntValue(String key);

    /**
     * @throws IllegalArgumentException if the key is missing or not a number
     */
    public int getIntValue(String elementID, String key);
}
