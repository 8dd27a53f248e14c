/*
 * Builds a two-level map, from target WWN to initiator WWN to permission, through setPermission
 * and answers lookups from it. LinkedHashMap keeps insertion order, so getTargets and
 * getInitiators list entries in the order they were first set.
 */
package com.sun.netstorage.mgmt.esm.common.array;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An array's masking of one volume: for each target port, the initiators
 * let through and their permission.
 */
public class LunMaskingInfo implements Serializable {

    static final long serialVersionUID = -2618170187532937218L;

    /** target WWN to (initiator WWN to permission) */
    private final Map myTargets = new LinkedHashMap();

    /**
     * Adds an initiator's permission on a target.
     */
    public void setPermission(String theTarget, String theInitiator,
                              StoragePermission thePermission) {
        Map initiators = (Map) myTargets.get(theTarget);
        if (initiators == null) {
            initiators = new LinkedHashMap();
            myTargets.put(theTarget, initiators);
        }
        // Setting the same target and initiator again replaces the earlier permission. For
        // example, READ_ONLY then READ_WRITE leaves READ_WRITE, and the initiator keeps its
        // original position.
        initiators.put(theInitiator, thePermission);
    }

    /** @return the target ports' WWNs */
    public String[] getTargets() {
        return (String[]) myTargets.keySet().toArray(new String[0]);
    }

    /** @return the initiators let through a target */
    public String[] getInitiators(String theTarget) {
        Map initiators = (Map) myTargets.get(theTarget);
        // An unknown target gives an empty array, not null.
        return (initiators == null) ? new String[0]
            : (String[]) initiators.keySet().toArray(new String[0]);
    }

    /** @return an initiator's permission on a target, or null */
    public StoragePermission getPermission(String theTarget, String theInitiator) {
        Map initiators = (Map) myTargets.get(theTarget);
        return (initiators == null) ? null : (StoragePermission) initiators.get(theInitiator);
    }
}
