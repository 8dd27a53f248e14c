/*
 * Carries out zoning requests from remote clients. Every public method follows the same path:
 * check the zone or zone set name when there is one, resolve the fabric through the domain-model
 * facility, then call the fabric or the zone or zone set it returns. Any exception from that call,
 * checked or not, becomes a service-call ZoningException that carries only the message text. An
 * unknown fabric raises the invalid-fabric error instead. The class keeps no state, so calls share
 * nothing but the domain model.
 */
package com.sun.netstorage.mgmt.esm.logic.zoning.impl;

import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.DomainModelAccessException;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.DomainModelFacility;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.Fabric;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.Zone;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.ZoneSet;
import com.sun.netstorage.mgmt.esm.logic.identity.api.Identity;
import com.sun.netstorage.mgmt.esm.logic.identity.api.IdentityException;
import com.sun.netstorage.mgmt.esm.logic.identity.api.IdentityType;
import com.sun.netstorage.mgmt.esm.logic.zoning.api.MemberDetails;
import com.sun.netstorage.mgmt.esm.logic.zoning.api.ZoneDetails;
import com.sun.netstorage.mgmt.esm.logic.zoning.api.ZoneSetDetails;
import com.sun.netstorage.mgmt.esm.logic.zoning.api.ZoneSetSummary;
import com.sun.netstorage.mgmt.esm.logic.zoning.api.ZoneSummary;
import com.sun.netstorage.mgmt.esm.logic.zoning.api.ZoningConstants;
import com.sun.netstorage.mgmt.esm.logic.zoning.api.ZoningException;
import com.sun.netstorage.mgmt.esm.logic.zoning.api.ZoningService;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

/**
 * The zoning service of the station: each call finds the fabric in the domain model and
 * works on its zones and zone sets, which the fabric reaches through the zoning helper of
 * an operable switch. A zone's or zone set's identity is the fabric's GUID followed by "~"
 * and the name. A failure of the fabric's operation is raised as the service-call error
 * with the operation's message.
 */
public class ZoningServiceImpl extends UnicastRemoteObject implements ZoningService {

    /**
     * Exports the object on an anonymous port through the implicit UnicastRemoteObject
     * constructor.
     */
    public ZoningServiceImpl() throws RemoteException {
    }

    public void createZoneSet(Identity fabricId, String name, String[] members)
        throws RemoteException, ZoningException, IdentityException {
        // The name is checked before the fabric is fetched, so a bad name fails without a
        // domain-model call. The true flag selects the zone-set error.
        checkName(name, true);
        Fabric fabric = getFabric(fabricId);
        try {
            fabric.createZoneSet(name, members);
        } catch (Exception e) {
            throw failed(e);
        }
    }

    public void addZoneSetMembers(Identity fabricId, String name, String[] members)
        throws RemoteException, ZoningException, IdentityException {
        checkName(name, true);
        Fabric fabric = getFabric(fabricId);
        try {
            // getZoneSet and addZones sit in the same try. A missing zone set and a failed add
            // therefore both end as the same service-call error.
            fabric.getZoneSet(name).addZones(members);
        } catch (Exception e) {
            throw failed(e);
        }
    }

    public void removeZoneSetMembers(Identity fabricId, String name, String[] members)
        throws RemoteException, ZoningException, IdentityException {
        checkName(name, true);
        Fabric fabric = getFabric(fabricId);
        try {
            fabric.getZoneSet(name).removeZones(members);
        } catch (Exception e) {
            throw failed(e);
        }
    }

    public void activateZoneSet(Identity fabricId, String name)
        throws RemoteException, ZoningException, IdentityException {
        checkName(name, true);
        Fabric fabric = getFabric(fabricId);
        try {
            fabric.getZoneSet(name).activate();
        } catch (Exception e) {
            throw failed(e);
        }
    }

    public void deactivateZoneSet(Identity fabricId, String name)
        throws RemoteException, ZoningException, IdentityException {
        checkName(name, true);
        Fabric fabric = getFabric(fabricId);
        try {
            fabric.getZoneSet(name).deactivate();
        } catch (Exception e) {
            throw failed(e);
        }
    }

    /**
     * Unlike the named overload, this one takes no name, so nothing is checked. Deactivation is
     * asked of the fabric itself.
     */
    public void deactivateZoneSet(Identity fabricId)
        throws RemoteException, ZoningException, IdentityException {
        Fabric fabric = getFabric(fabricId);
        try {
            fabric.deactivate();
        } catch (Exception e) {
            throw failed(e);
        }
    }

    public void deleteZoneSet(Identity fabricId, String name)
        throws RemoteException, ZoningException, IdentityException {
        checkName(name, true);
        Fabric fabric = getFabric(fabricId);
        try {
            fabric.deleteZoneSet(name);
        } catch (Exception e) {
            throw failed(e);
        }
    }

    public ZoneSetSummary[] getZoneSets(Identity fabricId)
        throws RemoteException, ZoningException, IdentityException {
        Fabric fabric = getFabric(fabricId);
        try {
            // Builds one summary per zone set, in the order the fabric returns them. A fabric with
            // no zone sets gives an empty array.
            ZoneSet[] sets = fabric.getZoneSets();
            ZoneSetSummary[] result = new ZoneSetSummary[sets.length];
            for (int i = 0; i < sets.length; i++) {
                result[i] = new ZoneSetSummary(getId(fabricId, sets[i].getName()),
                    sets[i].getName(), status(sets[i].isActive()));
            }
            return result;
        } catch (Exception e) {
            throw failed(e);
        }
    }

    public ZoneSetDetails getZoneSetDetails(Identity fabricId, String name)
        throws RemoteException, ZoningException, IdentityException {
        checkName(name, true);
        Fabric fabric = getFabric(fabricId);
        try {
            ZoneSet set = fabric.getZoneSet(name);
            Zone[] zones = set.getZones();
            Identity[] ids = new Identity[zones.length];
            String[] names = new String[zones.length];
            for (int i = 0; i < zones.length; i++) {
                names[i] = zones[i].getName();
                // Each zone's identity is built from the fabric and the zone's name, so it matches
                // what getZones gives for the same zone.
                ids[i] = getId(fabricId, names[i]);
            }
            return new ZoneSetDetails(getId(fabricId, name), name, status(set.isActive()),
                ids, names);
        } catch (Exception e) {
            throw failed(e);
        }
    }

    public ZoneSummary[] getZones(Identity fabricId)
        throws RemoteException, ZoningException, IdentityException {
        Fabric fabric = getFabric(fabricId);
        try {
            Zone[] zones = fabric.getZones();
            // Type and status come straight from each zone; status() maps the active flag to a
            // status string.
            ZoneSummary[] result = new ZoneSummary[zones.length];
            for (int i = 0; i < zones.length; i++) {
                result[i] = new ZoneSummary(getId(fabricId, zones[i].getName()),
                    zones[i].getName(), zones[i].getZoneType(), status(zones[i].isActive()));
            }
            return result;
        } catch (Exception e) {
            throw failed(e);
        }
    }

    public ZoneDetails getZoneDetails(Identity fabricId, String name)
        throws RemoteException, ZoningException, IdentityException {
        // false selects the zone-name error for a bad name.
        checkName(name, false);
        Fabric fabric = getFabric(fabricId);
        try {
            Zone zone = fabric.getZone(name);
            String[] members = zone.getMembers();
            MemberDetails[] details = new MemberDetails[members.length];
            for (int i = 0; i < members.length; i++) {
                // Each member string is wrapped in a WWN identity and is also passed as is,
                // together with the fabric's identity and name. The last two arguments are left
                // null.
                details[i] = new MemberDetails(new Identity(members[i], IdentityType.WWN),
                    members[i], fabric.getIdentity(), fabric.getName(), null, null);
            }
            return new ZoneDetails(getId(fabricId, name), name, details, zone.getZoneType(),
                status(zone.isActive()));
        } catch (Exception e) {
            throw failed(e);
        }
    }

    public void createZone(Identity fabricId, String name, String[] members)
        throws RemoteException, ZoningException, IdentityException {
        checkName(name, false);
        Fabric fabric = getFabric(fabricId);
        try {
            // The members go to the fabric together with the name, so a zone is created with its
            // first members in one fabric call.
            fabric.createZone(name, members);
        } catch (Exception e) {
            throw failed(e);
        }
    }

    public void addZoneMembers(Identity fabricId, String name, String[] members)
        throws RemoteException, ZoningException, IdentityException {
        checkName(name, false);
        Fabric fabric = getFabric(fabricId);
        try {
            fabric.getZone(name).addMembers(members);
        } catch (Exception e) {
            throw failed(e);
        }
    }

    public void removeZoneMembers(Identity fabricId, String name, String[] members)
        throws RemoteException, ZoningException, IdentityException {
        checkName(name, false);
        Fabric fabric = getFabric(fabricId);
        try {
            fabric.getZone(name).removeMembers(members);
        } catch (Exception e) {
            throw failed(e);
        }
    }

    public void deleteZone(Identity fabricId, String name)
        throws RemoteException, ZoningException, IdentityException {
        checkName(name, false);
        Fabric fabric = getFabric(fabricId);
        try {
            fabric.deleteZone(name);
        } catch (Exception e) {
            throw failed(e);
        }
    }

    /**
     * @return the fabric of the domain model with that identity
     * @throws ZoningException (invalid fabric) if the model has none
     */
    private Fabric getFabric(Identity fabricId) throws ZoningException, IdentityException {
        Fabric fabric = null;
        try {
            // A failure of the domain-model lookup is reported as a service-call error with the
            // cause's message. This is separate from the null case below.
            fabric = DomainModelFacility.Singleton.get().getFabric(fabricId);
        } catch (DomainModelAccessException e) {
            throw ZoningException.svcCallFailed(e.getMessage());
        }
        if (fabric == null) {
            // String.valueOf keeps a null fabricId from failing here; the message then shows
            // "null".
            throw ZoningException.invalidFabric(String.valueOf(fabricId));
        }
        return fabric;
    }

    /**
     * A name must begin with a letter and hold letters, digits and -$^_ only, at most 64.
     */
    private static void checkName(String name, boolean zoneSet) throws ZoningException {
        // The null test runs first, so null never reaches length() or matches. matches must cover
        // the whole name, so one bad character anywhere rejects it.
        if (name == null || name.length() > ZoningConstants.MAX_ZONE_ELEMENT_NAME_LEN
            || !name.matches(ZoningConstants.ZONE_ELEMENT_NAME_CHARS)) {
            // The same check serves zones and zone sets; only the error, and so its message text,
            // differs.
            throw zoneSet ? ZoningException.invalidZoneSetName(name)
                : ZoningException.invalidZoneName(name);
        }
    }

    private static ZoningException failed(Exception e) {
        // Only the message text is carried over. A caller sees what failed but not the original
        // exception's type or stack.
        return ZoningException.svcCallFailed(e.getMessage());
    }

    private static Identity getId(Identity fabricId, String name) {
        // For a fabric identity with value "F1" and the name "zoneA", this gives the GUID identity
        // "F1~zoneA". Nothing is looked up, so the result is the same for every caller.
        return new Identity(fabricId.getValue() + "~" + name, IdentityType.GUID);
    }

    private static String status(boolean active) {
        // Maps the fabric's boolean to the status strings that the summary and detail beans carry.
        return active ? ZoningConstants.ACTIVE : ZoningConstants.INACTIVE;
    }
}
