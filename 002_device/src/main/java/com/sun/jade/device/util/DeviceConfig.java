/*
 * Keeps the configured devices as a list in memory and mirrors that list to one properties file.
 * The constructor fills the list once, through load. The finders, addDevice and removeDevice then
 * work on the list only, and nothing reaches the disk until store rewrites the whole file from the
 * list. The public methods that touch the list hold the instance lock, and getSystemConfig hands
 * out one shared instance. Indexes in the file are positions in the list, and every store numbers
 * them again from 0.
 */
package com.sun.jade.device.util;

import com.sun.jade.util.StoradeEnvironment;
import com.sun.jade.util.log.Report;
import com.sun.netstorage.mgmt.esm.util.system.Configuration;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Properties;
import java.util.TreeSet;

/**
 * The store of configured devices: one Properties object per device
 * (type, name, ip, OID, active...). The system store is kept in one
 * properties file, each key prefixed by the device's index:
 * <pre>
 *   0.type=generic
 *   0.name=array1
 *   1.type=generic
 *   ...
 * </pre>
 * The file is named by the setting <code>storade.deviceConfig</code>
 * (default <code>devices.properties</code> in the output folder of
 * StoradeEnvironment).
 * The Properties objects handed out are the stored ones: a caller may
 * change one and then call <code>store</code>.
 */
public class DeviceConfig {

    /**
     * Setting that names the file of the system store.
     */
    public static final String FILE_PROPERTY = "storade.deviceConfig";

    private static DeviceConfig systemConfig;

    private File file;
    private ArrayList devices = new ArrayList();

    /**
     * @param file the file the devices are read from and stored to
     */
    public DeviceConfig(File file) {
        this.file = file;
        load();
    }

    /**
     * @return the store of the station's configured devices
     */
    public static synchronized DeviceConfig getSystemConfig() {
        if (systemConfig == null) {
            // The file name is the setting if it is present, else the output folder plus
            // devices.properties. It is fixed at this first call, so a later change of the setting
            // does not move the system store.
            systemConfig = new DeviceConfig(new File(
                Configuration.getProperty(FILE_PROPERTY,
                StoradeEnvironment.getOutputDirName() + File.separator
                + "devices.properties")));
        }
        return systemConfig;
    }

    /**
     * @return the file the devices are read from and stored to
     */
    public File getFile() {
        return file;
    }

    /**
     * @return the Properties of every configured device (a copy of the
     *         list; the elements are the stored objects)
     */
    public synchronized Collection getConfigProperties() {
        // The list is copied so a caller can iterate while other threads add or remove devices,
        // but a change to a returned Properties goes straight into the store.
        return new ArrayList(devices);
    }

    /**
     * @return the first device whose property <code>key</code> equals
     *         <code>value</code>, or null
     */
    public synchronized Properties findDevice(String key, String value) {
        if (key == null || value == null) {
            return null;
        }
        for (Iterator i = devices.iterator(); i.hasNext(); ) {
            Properties p = (Properties) i.next();
            if (value.equals(p.getProperty(key))) {
                return p;
            }
        }
        return null;
    }

    /**
     * Adds a device unless one with the same values of all the
     * <code>nameProperties</code> keys is already configured.
     *
     * @return true if the device was added
     */
    public synchronized boolean addDevice(Properties props,
        String[] nameProperties) {
        // Duplicates are judged only by the nameProperties keys. With {type, name}, a new device
        // type=generic name=array1 is refused when a stored device has both values, whatever its
        // other properties are. The object itself is stored, not a copy.
        if (findDevice(props, nameProperties) != null) {
            return false;
        }
        devices.add(props);
        return true;
    }

    /**
     * @return the configured device whose values of all the
     *         <code>nameProperties</code> keys equal those of
     *         <code>props</code>, or null
     */
    public synchronized Properties findDevice(Properties props,
        String[] nameProperties) {
        for (Iterator i = devices.iterator(); i.hasNext(); ) {
            Properties p = (Properties) i.next();
            boolean same = true;
            // The loop stops at the first key that differs. With an empty nameProperties array,
            // same stays true and the first stored device matches, so addDevice then refuses every
            // device once the store holds one.
            for (int k = 0; same && k < nameProperties.length; k++) {
                String v = props.getProperty(nameProperties[k]);
                // A key missing from props counts as a mismatch, so props without a name key never
                // matches and addDevice always adds it.
                same = v != null && v.equals(p.getProperty(nameProperties[k]));
            }
            if (same) {
                return p;
            }
        }
        return null;
    }

    /**
     * Removes a device: the stored object itself, else the first device
     * with equal properties.
     */
    public synchronized void removeDevice(Properties props) {
        for (Iterator i = devices.iterator(); i.hasNext(); ) {
            // Identity is tried first so that, of two devices with equal properties, the very
            // object handed in is the one removed.
            if (i.next() == props) {
                i.remove();
                return;
            }
        }
        // Falls back to ArrayList.remove, which uses Properties equality (same keys and values)
        // and removes only the first such device. Nothing happens when none matches.
        devices.remove(props);
    }

    /**
     * Writes the store to its file. Errors are logged.
     */
    public synchronized void store() {
        Properties all = new Properties();
        // Each device is written under its current list position, so after a removal the later
        // devices shift down: of devices 0, 1 and 2, with 1 removed, the rest are written as 0 and
        // 1.
        for (int n = 0; n < devices.size(); n++) {
            // a copy: the MFs change their properties while the store is written
            Properties p = (Properties) ((Properties) devices.get(n)).clone();
            for (Iterator k = p.keySet().iterator(); k.hasNext(); ) {
                String key = (String) k.next();
                all.setProperty(n + "." + key, p.getProperty(key));
            }
        }
        OutputStream out = null;
        try {
            File dir = file.getAbsoluteFile().getParentFile();
            if (dir != null) {
                dir.mkdirs();
            }
            out = new FileOutputStream(file);
            all.store(out, "Configured devices");
        } catch (IOException e) {
            Report.error.log(e, "Unable to store device configuration " + file);
        } finally {
            close(out, null);
        }
    }

    private void load() {
        // A missing or unreadable file leaves the store empty.
        if (!file.canRead()) {
            return;
        }
        Properties all = new Properties();
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            all.load(in);
        } catch (IOException e) {
            Report.error.log(e, "Unable to read device configuration " + file);
            return;
        } finally {
            close(null, in);
        }
        // indexes in numeric order
        TreeSet indexes = new TreeSet();
        for (Iterator k = all.keySet().iterator(); k.hasNext(); ) {
            String key = (String) k.next();
            // A key without a dot gives -1 here, and substring(0, -1) throws. A non-numeric prefix
            // makes the Integer constructor throw. Both land in the catch below, so such a key
            // only draws a warning and adds no index.
            int dot = key.indexOf('.');
            try {
                indexes.add(new Integer(key.substring(0, dot)));
            } catch (RuntimeException e) {
                Report.warning.log("Bad device configuration key " + key);
            }
        }
        for (Iterator i = indexes.iterator(); i.hasNext(); ) {
            // Indexes come out of the TreeSet as Integers, so 2 comes before 10, and each index is
            // seen once however many keys it has.
            String prefix = i.next() + ".";
            Properties p = new Properties();
            for (Iterator k = all.keySet().iterator(); k.hasNext(); ) {
                String key = (String) k.next();
                // The trailing dot in the prefix keeps index 1 from taking the keys of index 10,
                // as 10.name does not start with 1 followed by a dot.
                if (key.startsWith(prefix)) {
                    p.setProperty(key.substring(prefix.length()),
                        all.getProperty(key));
                }
            }
            // Gaps in the file's numbering close here: indexes 0 and 3 become list positions 0 and
            // 1.
            devices.add(p);
        }
    }

    private static void close(OutputStream out, InputStream in) {
        try {
            if (out != null) {
                out.close();
            }
            if (in != null) {
                in.close();
            }
        } catch (IOException e) {
            Report.warning.log("Unable to close device configuration");
        }
    }
}
