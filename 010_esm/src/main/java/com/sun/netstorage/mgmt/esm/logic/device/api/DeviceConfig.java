/*
 * Reads one device type's properties from DevInfo's table and turns their keys into ConfigItems.
 * The facade comes from the "facade" key. A probe comes from each number n used in keys of the
 * form probe.n.something, with its attributes and constructor properties split out by prefix.
 */
package com.sun.netstorage.mgmt.esm.logic.device.api;

import com.sun.jade.device.util.DevInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Properties;
import java.util.TreeSet;

/**
 * The entry of one device type in the device-type table (see
 * com.sun.jade.device.util.DevInfo): its facade and its probes. Not to be
 * confused with com.sun.jade.device.util.DeviceConfig, the store of
 * configured devices.
 */
public class DeviceConfig {

    private String type;
    private Properties props;

    /**
     * @param type a device type of the table
     */
    public DeviceConfig(String type) {
        this.type = type;
        // Looked up once here and kept; getFacade and getProbes both read this object.
        props = DevInfo.getDeviceProperties(type);
    }

    /**
     * @return every device type of the table
     */
    public static String[] getDeviceTypes() {
        return DevInfo.getDeviceTypes();
    }

    /**
     * @return the facade class of this type, null if it has none
     */
    public ConfigItem getFacade() {
        // The facade gets its class and the device type as attributes, and always an empty
        // constructor property set.
        String cls = props.getProperty("facade");
        if (cls == null) {
            return null;
        }
        Properties attrs = new Properties();
        attrs.setProperty("class", cls);
        attrs.setProperty("type", type);
        return new ConfigItem(attrs, new Properties());
    }

    /**
     * @return the probes of this type (ConfigItems), in the order of
     *         their numbers
     */
    public Collection getProbes() {
        // A TreeSet of Integers sorts the probes numerically and counts each number once, so keys
        // probe.10.class, probe.2.class and probe.2.props.x give the numbers 2 and 10, in that
        // order.
        TreeSet numbers = new TreeSet();
        for (Iterator i = props.keySet().iterator(); i.hasNext(); ) {
            String key = (String) i.next();
            if (key.startsWith("probe.")) {
                // The number runs from index 6, just after "probe.", to the next dot, or to the
                // end of the key when there is none; a key such as probe.x.class has no number and
                // is skipped.
                int end = key.indexOf('.', 6);
                try {
                    numbers.add(new Integer(key.substring(6,
                        end < 0 ? key.length() : end)));
                } catch (NumberFormatException e) {
                    // not a probe key
                }
            }
        }
        ArrayList probes = new ArrayList();
        for (Iterator i = numbers.iterator(); i.hasNext(); ) {
            String prefix = "probe." + i.next() + ".";
            Properties attrs = new Properties();
            Properties probeProps = new Properties();
            for (Iterator k = props.keySet().iterator(); k.hasNext(); ) {
                String key = (String) k.next();
                // The trailing dot in the prefix keeps probe.2. from matching probe.20 keys. Keys
                // under probe.n.props. lose that prefix (the 6 is the length of "props.") and go
                // to the constructor properties, so probe.2.props.host=h gives host=h. This test
                // comes first because those keys also start with probe.n.
                if (key.startsWith(prefix + "props.")) {
                    probeProps.setProperty(
                        key.substring(prefix.length() + 6),
                        props.getProperty(key));
                } else if (key.startsWith(prefix)) {
                    // Other keys under probe.n. become attributes, e.g. probe.2.class=C gives
                    // class=C.
                    attrs.setProperty(key.substring(prefix.length()),
                        props.getProperty(key));
                }
            }
            // A number with no class attribute, such as one with only props keys, yields no probe.
            if (attrs.getProperty("class") != null) {
                probes.add(new ConfigItem(attrs, probeProps));
            }
        }
        return probes;
    }
}
