/*
 * Builds up a volume's masking one entry at a time and returns it as three parallel arrays, where
 * index i of the ports, initiators and permissions belongs to the same entry. Entries keep the
 * order they were added in, and duplicates are kept, so a port and initiator pair set twice
 * appears twice.
 */
package com.sun.netstorage.mgmt.esm.logic.array.api;

import com.sun.netstorage.mgmt.esm.common.array.StoragePermission;
import com.sun.netstorage.mgmt.esm.logic.identity.api.Identity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A volume's masking: the permission of each initiator through each target
 * port.
 */
public class LunMasking implements Serializable {

    static final long serialVersionUID = -4920186125561870319L;

    private final Identity myVolume;

    /** entries {port, initiator, permission} */
    private final List myEntries = new ArrayList();

    public LunMasking(Identity theVolume) {
        myVolume = theVolume;
    }

    public Identity getVolume() {
        return myVolume;
    }

    /**
     * Gives an initiator a permission through a port.
     */
    public void setPermission(Identity thePort, Identity theInitiator,
                              StoragePermission thePermission) {
        // Each entry is a three-element array in port, initiator, permission order; column() reads
        // entries by these positions, so the order must not change.
        myEntries.add(new Object[] {thePort, theInitiator, thePermission});
    }

    /** @return the ports, one per permission */
    public Identity[] getPorts() {
        return (Identity[]) column(0, new Identity[0]);
    }

    /** @return the initiators, one per permission */
    public Identity[] getInitiators() {
        return (Identity[]) column(1, new Identity[0]);
    }

    /** @return the permissions */
    public StoragePermission[] getPermissions() {
        return (StoragePermission[]) column(2, new StoragePermission[0]);
    }

    /**
     * Copies one position of every entry into an array of the given type. For example, the entries
     * {p1,i1,perm1} and {p2,i2,perm2} give [i1, i2] for index 1. With no entries the result is
     * empty.
     */
    private Object[] column(int theIndex, Object[] theType) {
        List result = new ArrayList();
        for (int i = 0; i < myEntries.size(); i++) {
            result.add(((Object[]) myEntries.get(i))[theIndex]);
        }
        // Passing an array of the wanted element type makes toArray return that runtime type, so
        // the casts in the getters hold.
        return result.toArray(theType);
    }

    public String toString() {
        StringBuffer buf = new StringBuffer(String.valueOf(myVolume));
        for (int i = 0; i < myEntries.size(); i++) {
            Object[] entry = (Object[]) myEntries.get(i);
            // Each entry prints as initiator->port:permission after the volume text.
            buf.append(' ').append(entry[1]).append("->").append(entry[0])
                .append(':').append(entry[2]);
        }
        return buf.toString();
    }
}
