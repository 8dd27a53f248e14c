/*
 * Names a managed element by four strings and derives its CIM object path from them; equality,
 * hashing, text and COP identity all come from that path. A reference is a system when its class
 * and key equal the system class and name, as the two-argument constructor makes them. A system's
 * path then keys on Name instead of on the system keys and DeviceID.
 */
package com.sun.jade.cim.util;

import com.sun.netstorage.mgmt.esm.logic.identity.api.Identity;
import com.sun.netstorage.mgmt.esm.logic.identity.api.IdentityType;

import java.io.Serializable;

import javax.wbem.cim.CIMObjectPath;
import javax.wbem.cim.CIMValue;

/**
 * A reference to a managed system element: a device of a system (class and DeviceID within the
 * system), or the system itself.
 */
public class ReferenceForMSE implements Serializable {

    private final String className;
    private final String keyValue;
    private final String systemClassName;
    private final String systemName;

    public ReferenceForMSE(String className, String keyValue, String systemClassName,
                           String systemName) {
        this.className = className;
        this.keyValue = keyValue;
        this.systemClassName = systemClassName;
        this.systemName = systemName;
    }

    /** A reference to a system. */
    public ReferenceForMSE(String systemClassName, String systemName) {
        // Repeats the system class and name as the class and key, which is what makes isSystem
        // true.
        this(systemClassName, systemName, systemClassName, systemName);
    }

    public String getClassName() { return className; }
    public String getKeyValue() { return keyValue; }
    public String getSystemClassName() { return systemClassName; }
    public String getSystemName() { return systemName; }

    /** The element kinds that getType tells apart. */
    public static final int OTHER = 0;
    public static final int LOGICAL_PORT = 5;
    public static final int STORAGE_VOLUME = 8;
    public static final int FIBRE_PORT = 11;
    public static final int FIBRE_CHANNEL_ADAPTER = 12;

    /**
     * @return the kind of element, read from the end of its CIM class name: FIBRE_PORT,
     *         LOGICAL_PORT (other ports), STORAGE_VOLUME (volumes and logical disks),
     *         FIBRE_CHANNEL_ADAPTER, else OTHER
     */
    public int getType() {
        // FibrePort is tested before Port because it ends in Port too: XX_FibrePort gives
        // FIBRE_PORT and XX_FCPort gives LOGICAL_PORT. Matching is case sensitive.
        if (className.endsWith("FibrePort")) {
            return FIBRE_PORT;
        }
        if (className.endsWith("Port")) {
            return LOGICAL_PORT;
        }
        if (className.endsWith("StorageVolume") || className.endsWith("LogicalDisk")) {
            return STORAGE_VOLUME;
        }
        if (className.endsWith("FibreChannelAdapter")) {
            return FIBRE_CHANNEL_ADAPTER;
        }
        return OTHER;
    }

    private boolean isSystem() {
        // A device whose class and DeviceID equal its system's class and name is treated as the
        // system.
        return className.equals(systemClassName) && keyValue.equals(systemName);
    }

    /** A system's path keys CreationClassName and Name; a device's adds its system and DeviceID. */
    public CIMObjectPath getCIMObjectPath() {
        CIMObjectPath path = new CIMObjectPath(className);
        // Both forms start with CreationClassName; for a system this is the system class.
        path.addKey("CreationClassName", new CIMValue(className));
        if (isSystem()) {
            path.addKey("Name", new CIMValue(systemName));
        } else {
            path.addKey("SystemCreationClassName", new CIMValue(systemClassName));
            path.addKey("SystemName", new CIMValue(systemName));
            path.addKey("DeviceID", new CIMValue(keyValue));
        }
        return path;
    }

    /** The element's COP identity, from its object path. */
    public Identity getIdentity() {
        return new Identity(getCIMObjectPath().toString(), IdentityType.COP);
    }

    public boolean equals(Object o) {
        // Equal paths mean equal references, so a four-argument reference whose class and key
        // repeat the system class and name equals the two-argument one.
        return o instanceof ReferenceForMSE
            && getCIMObjectPath().equals(((ReferenceForMSE) o).getCIMObjectPath());
    }

    public int hashCode() {
        return getCIMObjectPath().hashCode();
    }

    public String toString() {
        return getCIMObjectPath().toString();
    }
}
