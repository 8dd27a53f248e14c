package com.sun.netstorage.mgmt.esm.logic.discovery.api;

/**
 * A probe that runs the probes hooked under it (a node of the probe tree).
 */
public interface ProbeRoot extends Probe {

    /**
     * Hooks a probe under the root of the given name, this one or one
     * below it.
     *
     * @param subProbe the probe to add
     * @param hooksToSubRootWithName the name of the root it goes under
     * @param loadType "LAST": it runs only when no other probe of that root
     *        finds a device; anything else: it runs with the others
     * @return false when no root of that name is found
     */
    public boolean addSubProbe(Probe subProbe, String hooksToSubRootWithName,
                               String loadType);
}
