/*
 * Wraps one device's configuration properties and parses the multi-valued ones. The wrapped
 * Properties object is kept, not copied.
 */
package com.sun.netstorage.mgmt.esm.logic.device.registry;

import java.util.ArrayList;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * Reads the registry values out of a configured device's properties.
 */
public class DeviceProperties {

    private Properties props;

    public DeviceProperties(Properties props) {
        this.props = props;
    }

    /**
     * @return the WWNs of the comma-separated "wwnList" property; empty
     *         when the device has none
     */
    public String[] getWWNList() {
        // Returns a new array on each call, never null. With no "wwnList" property it is empty.
        ArrayList list = new ArrayList();
        String value = props.getProperty("wwnList");
        if (value != null) {
            StringTokenizer st = new StringTokenizer(value, ",");
            while (st.hasMoreTokens()) {
                // Tokens are trimmed, and any that are blank after trimming are dropped, so "a,
                // ,b" yields {"a","b"}.
                String wwn = st.nextToken().trim();
                if (wwn.length() > 0) {
                    list.add(wwn);
                }
            }
        }
        return (String[]) list.toArray(new String[list.size()]);
    }
}
