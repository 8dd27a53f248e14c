/*
 * Turns a group specification into an array of device identities read from the domain model.
 * Explicit groups return their member array as the spec gives it. Implicit groups first collect
 * candidate devices of the requested flavor, then filter them by scope: every candidate for SAN,
 * those linked to the scope fabric, or those with a port whose normalized WWN is a zone member.
 * Every failure, domain-model errors included, reaches the caller as `GroupResolveException`.
 * Failed scope lookups carry a `ScopeException` naming the fabric or zone id.
 */
package com.sun.netstorage.mgmt.esm.logic.groupresolver.impl;

import com.sun.netstorage.mgmt.esm.common.group.ExplicitGroupSpecificationIF;
import com.sun.netstorage.mgmt.esm.common.group.GroupScopeType;
import com.sun.netstorage.mgmt.esm.common.group.GroupSpecificationIF;
import com.sun.netstorage.mgmt.esm.common.group.ImplicitGroupSpecificationIF;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.DomainModelFacility;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.Fabric;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.HBA;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.Host;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.Identifiable;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.Port;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.StorageArray;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.StorageSubSystem;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.Switch;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.Zone;
import com.sun.netstorage.mgmt.esm.logic.groupresolver.api.GroupResolveException;
import com.sun.netstorage.mgmt.esm.logic.groupresolver.api.GroupResolverFacility;
import com.sun.netstorage.mgmt.esm.logic.identity.api.DeviceFlavor;
import com.sun.netstorage.mgmt.esm.logic.identity.api.Identity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The group resolver over the domain model. An explicit group is its
 * members; an implicit group is the devices of its flavor (arrays, hosts or
 * switches) in its scope: the whole SAN, a fabric (the devices with a port
 * attached to one of the fabric's switches, and its switches), or a zone
 * (the devices with a port whose WWN is a member of the zone).
 */
public class GroupResolverFacilityImpl implements GroupResolverFacility {

    /**
     * The source of all devices, fabrics and zones. It is read again on every resolve; nothing is
     * cached here.
     */
    private final DomainModelFacility myDomainModel;

    /**
     * @param theDomainModel the domain model that the groups are resolved in
     */
    public GroupResolverFacilityImpl(DomainModelFacility theDomainModel) {
        myDomainModel = theDomainModel;
    }

    public Identity[] resolveMembers(GroupSpecificationIF groupSpecification)
        throws GroupResolveException {
        if (groupSpecification instanceof ExplicitGroupSpecificationIF) {
            // The explicit members are not checked against the domain model, so identities of
            // unknown devices pass through.
            return ((ExplicitGroupSpecificationIF) groupSpecification).getExplicitMembers();
        }
        // A null spec fails both instanceof tests and ends here with the message "unknown group:
        // null".
        if (!(groupSpecification instanceof ImplicitGroupSpecificationIF)) {
            throw new GroupResolveException(new ScopeException("unknown group: "
                                                               + groupSpecification));
        }
        ImplicitGroupSpecificationIF spec = (ImplicitGroupSpecificationIF) groupSpecification;
        try {
            // Candidates are fetched before the scope is examined, so the domain model is read
            // even when the scope matches nothing.
            Identifiable[] candidates = getDevices(spec.getDeviceFlavor());
            GroupScopeType scope = spec.getScopeType();
            // `LinkedHashSet` drops identities equal under `Identity.equals`/`hashCode` and keeps
            // candidate order: arrays, then hosts, then switches.
            Set result = new LinkedHashSet();
            // A scope type that is none of SAN, FABRIC or ZONE, null included, matches no branch
            // and yields an empty array rather than an error.
            if (GroupScopeType.SAN.equals(scope)) {
                for (int i = 0; i < candidates.length; i++) {
                    result.add(candidates[i].getIdentity());
                }
            } else if (GroupScopeType.FABRIC.equals(scope)) {
                // An unknown fabric throws `GroupResolveException`, which the first catch below
                // lets through unchanged.
                Fabric fabric = findFabric(spec.getScopeIdentity());
                for (int i = 0; i < candidates.length; i++) {
                    if (inFabric(candidates[i], fabric)) {
                        result.add(candidates[i].getIdentity());
                    }
                }
            } else if (GroupScopeType.ZONE.equals(scope)) {
                Set members = new LinkedHashSet();
                // Zone members are normalized once into a set, so each port check is a hash lookup
                // instead of a scan of the member list.
                String[] wwns = findZone(spec.getScopeIdentity()).getMembers();
                for (int i = 0; i < wwns.length; i++) {
                    members.add(plain(wwns[i]));
                }
                for (int i = 0; i < candidates.length; i++) {
                    Port[] ports = getPorts(candidates[i]);
                    for (int p = 0; p < ports.length; p++) {
                        // Ports without a WWN are skipped. Both sides go through `plain`, so a
                        // port "20:00:00:E0:8B:01:02:03" matches a member "200000e08b010203".
                        if (ports[p].getWWN() != null
                            && members.contains(plain(ports[p].getWWN().toString()))) {
                            result.add(candidates[i].getIdentity());
                            // One matching port is enough; the `break` stops checking this
                            // candidate's remaining ports.
                            break;
                        }
                    }
                }
            }
            return (Identity[]) result.toArray(new Identity[result.size()]);
        } catch (GroupResolveException e) {
            // Rethrown as is, so scope failures are not wrapped a second time by the generic catch
            // below.
            throw e;
        } catch (Exception e) {
            // Domain-model access errors and runtime exceptions alike are wrapped, so callers only
            // need to handle one checked type.
            throw new GroupResolveException(e);
        }
    }

    /**
     * A null flavor gathers all three kinds. A flavor that is none of ARRAY, HOST or SWITCH
     * gathers nothing, which gives an empty group.
     */
    private Identifiable[] getDevices(DeviceFlavor theFlavor) throws Exception {
        List result = new ArrayList();
        if (theFlavor == null || DeviceFlavor.ARRAY.equals(theFlavor)) {
            StorageSubSystem[] systems = myDomainModel.getAllSubsystems();
            for (int i = 0; i < systems.length; i++) {
                // Only subsystems that are `StorageArray`s count as arrays; other subsystem kinds
                // are left out.
                if (systems[i] instanceof StorageArray) {
                    result.add(systems[i]);
                }
            }
        }
        if (theFlavor == null || DeviceFlavor.HOST.equals(theFlavor)) {
            result.addAll(Arrays.asList(myDomainModel.getAllHosts()));
        }
        if (theFlavor == null || DeviceFlavor.SWITCH.equals(theFlavor)) {
            result.addAll(Arrays.asList(myDomainModel.getAllSwitches()));
        }
        return (Identifiable[]) result.toArray(new Identifiable[result.size()]);
    }

    /**
     * A fabric matches by identity or by the scope's value equalling its name; the first match in
     * domain-model order wins. A null scope matches nothing and throws "fabric id: null".
     */
    private Fabric findFabric(Identity theScope) throws Exception {
        Fabric[] fabrics = myDomainModel.getAllFabrics();
        for (int i = 0; i < fabrics.length; i++) {
            if (fabrics[i].getIdentity().equals(theScope)
                || (theScope != null && theScope.getValue().equals(fabrics[i].getName()))) {
                return fabrics[i];
            }
        }
        throw new GroupResolveException(new ScopeException("fabric id: " + theScope));
    }

    /**
     * Searches the zones of every fabric in turn and returns the first matching by identity or by
     * name, so equally named zones in two fabrics resolve to the one in the earlier fabric.
     */
    private Zone findZone(Identity theScope) throws Exception {
        Fabric[] fabrics = myDomainModel.getAllFabrics();
        for (int i = 0; i < fabrics.length; i++) {
            Zone[] zones = fabrics[i].getZones();
            for (int z = 0; z < zones.length; z++) {
                if (zones[z].getIdentity().equals(theScope)
                    || (theScope != null && theScope.getValue().equals(zones[z].getName()))) {
                    return zones[z];
                }
            }
        }
        throw new GroupResolveException(new ScopeException("zone id: " + theScope));
    }

    /**
     * A switch belongs to the fabric if its own fabric matches. Any other device belongs if one of
     * its ports is attached to a port on a switch of that fabric. Fabrics are compared by
     * identity, not by object reference.
     */
    private static boolean inFabric(Identifiable theDevice, Fabric theFabric) throws Exception {
        if (theDevice instanceof Switch) {
            Fabric fabric = ((Switch) theDevice).getFabric();
            return fabric != null && fabric.getIdentity().equals(theFabric.getIdentity());
        }
        Port[] ports = getPorts(theDevice);
        for (int p = 0; p < ports.length; p++) {
            // A null attached-port array is allowed and just means no links from this port.
            Port[] attached = ports[p].getAttachedPorts();
            for (int a = 0; attached != null && a < attached.length; a++) {
                Object system = attached[a].getContainingSystem();
                // Links to ports on devices other than switches, such as a direct host-to-array
                // cable, never place a device in a fabric.
                if (system instanceof Switch) {
                    Fabric fabric = ((Switch) system).getFabric();
                    if (fabric != null
                        && fabric.getIdentity().equals(theFabric.getIdentity())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Hosts have no ports of their own here, so their ports are gathered over all their HBAs.
     * Device kinds other than subsystem, switch and host get an empty array.
     */
    private static Port[] getPorts(Identifiable theDevice) {
        if (theDevice instanceof StorageSubSystem) {
            return ((StorageSubSystem) theDevice).getPorts();
        } else if (theDevice instanceof Switch) {
            return ((Switch) theDevice).getPorts();
        } else if (theDevice instanceof Host) {
            List ports = new ArrayList();
            HBA[] hbas = ((Host) theDevice).getHBAs();
            // A null HBA array is treated like no HBAs.
            for (int i = 0; hbas != null && i < hbas.length; i++) {
                ports.addAll(Arrays.asList(hbas[i].getPorts()));
            }
            return (Port[]) ports.toArray(new Port[ports.size()]);
        }
        return new Port[0];
    }

    /**
     * Drops ':' and '-' and lowercases the rest, so "50:06:0E:80-AB" becomes "50060e80ab". A null
     * WWN throws NullPointerException, which resolve reports as a `GroupResolveException`.
     */
    private static String plain(String theWwn) {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < theWwn.length(); i++) {
            char c = theWwn.charAt(i);
            if (c != ':' && c != '-') {
                buf.append(Character.toLowerCase(c));
            }
        }
        return buf.toString();
    }

    /**
     * A scope that names nothing in the domain model; its text ("fabric id:
     * ...", "zone id: ...") is what the array service reads the kind of the
     * invalid group from.
     */
    private static class ScopeException extends Exception {
        ScopeException(String theMessage) {
            super(theMessage);
        }

        /**
         * Returns only the message without the class name, so anything that prints this exception
         * shows just text such as "zone id: ...".
         */
        public String toString() {
            return getMessage();
        }
    }
}
