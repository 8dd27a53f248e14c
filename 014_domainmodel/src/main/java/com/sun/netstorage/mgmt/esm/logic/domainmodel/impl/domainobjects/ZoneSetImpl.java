package com.sun.netstorage.mgmt.esm.logic.domainmodel.impl.domainobjects;

import com.sun.netstorage.mgmt.esm.logic.device.component.zoning.api.ZoningHelper;
import com.sun.netstorage.mgmt.esm.logic.device.component.zoning.api.ZoningHelperException;
import com.sun.netstorage.mgmt.esm.logic.device.component.zoning.api.ZoningServerNotRunningException;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.ElementOperationException;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.Fabric;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.Switch;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.Zone;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.ZoneSet;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.ZoneSetActivationException;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.ZoneSetDeactivationException;
import com.sun.netstorage.mgmt.esm.logic.identity.api.Identity;
import com.sun.netstorage.mgmt.esm.logic.identity.api.IdentityType;

import java.rmi.RemoteException;

/**
 * Implementation of the ZoneSet interface
 */
public class ZoneSetImpl implements ZoneSet {
    private Fabric fabric;
    private String name;
    private Identity id;
    /**
     * Same layout as the zone GUID, with a different prefix: fabric F1 and zoneset set1 give
     * 1~ZONESET~CUSTOM~F1~set1.
     */
    private static final String ZONESET_GUID_PREFIX =
            "1~ZONESET~CUSTOM~";
    static final String sccs_id = "@(#)ZoneSetImpl.java 1.12    03/12/09 SMI";

    /**
     * Constructor. Should NOT be called by clients
     *
     * @param fabric Fabric on which the zoneset resides
     * @param name The name of the zoneset
     */
    public ZoneSetImpl(Fabric fabric,
                       String name) {
        this.fabric = fabric;
        this.name = name;
        // The identity is computed once and cached. A null fabric throws NullPointerException
        // here, and later fabric name changes are not reflected.
        this.id = this.getGUID();
    }

    /**
     * Equality check
     *
     * @param o The object which is compared against the zone set
     *
     * @return true if the object (parameter) is equal to the current zoneset.
     * false otherwise
     */
    public boolean equals(Object o) {
        // Equality is object identity, as inherited from Object. Two ZoneSetImpl objects naming
        // the same zoneset on the same fabric are not equal even though their GUIDs match. equals
        // and hashCode must be changed together.
        return super.equals(o);
    }

    /**
     * hashcode implementation
     *
     * @return The hashcode associated with the zoneset
     */
    public int hashCode() {
        return super.hashCode();
    }

    /**
     * Textual string representing this zoneset
     *
     * @return A String object representing this zoneset
     */
    public String toString() {
        return super.toString();
    }

    /**
     * Return the fabric on which this zoneset exists
     *
     * @return The fabric on which this zoneset exists
     */
    Fabric getFabric() {
        return this.fabric;
    }

    /**
     * Activate the current zoneset
     *
     * @exception com.sun.netstorage.mgmt.esm.logic.domainmodel.
     * api.ZoneSetActivationException Propagates the exception for lower
     * layer zoning operation failures.
     */
    public void activate() throws ZoneSetActivationException {
        // The switch is looked up on every call. If none is found, activation fails with an
        // exception that carries no message.
        Switch swtch = SwitchUtil.getOperableSwitch(this.fabric);

        /* if we couldn't find the switch, we can't perform the activate */
        if (swtch == null) throw new ZoneSetActivationException();

        ZoningHelper helper = SwitchUtil.getZoningHelper(swtch);
        if (helper == null)
            throw new ZoneSetActivationException("zoning helper == null");

        // Each lower-level failure is rethrown as ZoneSetActivationException carrying only its
        // message; the original type and stack trace are dropped.
        try {
            helper.activateZoneSet(this.getName());
        } catch (ZoningHelperException zhe) {
            throw new ZoneSetActivationException(zhe.getMessage());
        } catch (ZoningServerNotRunningException zsnre) {
            throw new ZoneSetActivationException(zsnre.getMessage());
        } catch (RemoteException re) {
            throw new ZoneSetActivationException(re.getMessage());
        }
    }

    /**
     * Deactivate the current zoneset
     *
     * @exception com.sun.netstorage.mgmt.esm.logic.domainmodel.
     * api.ZoneSetDeactivationException Propagates the exception for lower
     * layer zoning operation failures.
     */
    public void deactivate() throws ZoneSetDeactivationException {
        Switch swtch = SwitchUtil.getOperableSwitch(this.fabric);

        /* if we couldn't find the switch, we can't perform the deactivate */
        if (swtch == null) throw new ZoneSetDeactivationException();

        ZoningHelper helper = SwitchUtil.getZoningHelper(swtch);
        if (helper == null)
            throw new ZoneSetDeactivationException("zoning helper == null");

        // As in activate, only the message of the lower-level failure is kept.
        try {
            helper.deactivateZoneSet(this.getName());
        } catch (ZoningHelperException zhe) {
            throw new ZoneSetDeactivationException(zhe.getMessage());
        } catch (ZoningServerNotRunningException zsnre) {
            throw new ZoneSetDeactivationException(zsnre.getMessage());
        } catch (RemoteException re) {
            throw new ZoneSetDeactivationException(re.getMessage());
        }
    }

    /**
     * Returns the name of the current zoneset
     *
     * @return The name of the current zoneset
     */
    public String getName() {
        return this.name;
    }

    /**
     * Returns the zones within this zoneset
     *
     * @return An array of zone objects that belong to the current zoneset
     *
     * @exception com.sun.netstorage.mgmt.esm.logic.domainmodel.
     * api.ElementOperationException Propagates the exception for lower
     * layer zoning operation failures.
     */
    public Zone[] getZones() throws ElementOperationException {
        Switch swtch = SwitchUtil.getOperableSwitch(this.fabric);

        /* if we couldn't find the switch, we can't perform the getZones */
        if (swtch == null) throw new ElementOperationException();

        ZoningHelper helper = SwitchUtil.getZoningHelper(swtch);
        if (helper == null)
            throw new ElementOperationException("zoning helper == null");

        String[] memberNames = null;
        try {
            memberNames = helper.getZoneSetMembers(this.getName());
        } catch (ZoningHelperException zhe) {
            throw new ElementOperationException(zhe.getMessage());
        } catch (ZoningServerNotRunningException zsnre) {
            throw new ElementOperationException(zsnre.getMessage());
        } catch (RemoteException re) {
            throw new ElementOperationException(re.getMessage());
        }

        // A null or empty member list gives an empty array, so callers never receive null.
        Zone[] zones = null;

        if (memberNames != null && memberNames.length > 0) {
            zones = new Zone[memberNames.length];
            // Every call builds new ZoneImpl objects on this zoneset's fabric, so repeated calls
            // return distinct objects. Each one derives its GUID from the fabric name and the
            // member name.
            for (int i = 0; i < memberNames.length; i++)
                zones[i] = new ZoneImpl(this.getFabric(), memberNames[i]);
        } else {
            zones = new Zone[0];
        }
        return zones;
    }

    /**
     * Get the status of the current zoneset
     *
     * @return true if the zoneset is active else false
     *
     * @exception com.sun.netstorage.mgmt.esm.logic.domainmodel.
     * api.ElementOperationException Propagates lower level operation failures
     */
    public boolean isActive() throws ElementOperationException {
        Switch swtch = SwitchUtil.getOperableSwitch(this.getFabric());

        /* if we couldn't find the switch, we can't perform the isActive */
        if (swtch == null) throw new ElementOperationException();

        ZoningHelper helper = SwitchUtil.getZoningHelper(swtch);
        if (helper == null)
            throw new ElementOperationException("zoning helper == null");

        // The initial false is only a default; every failure path throws instead of returning it.
        boolean isZoneSetActive = false;
        try {
            isZoneSetActive = helper.isZoneSetActive(this.getName());
        } catch (ZoningHelperException zhe) {
            throw new ElementOperationException(zhe.getMessage());
        } catch (ZoningServerNotRunningException zsnre) {
            throw new ElementOperationException(zsnre.getMessage());
        } catch (RemoteException re) {
            throw new ElementOperationException(re.getMessage());
        }
        return isZoneSetActive;
    }

    /**
     * Add zones to this zoneset
     *
     * @param zoneNames Array of zone names to be added to the zoneset
     *
     * @exception IllegalArgumentException if zoneNames == null or if any entry
     * in zoneNames is null
     * @exception com.sun.netstorage.mgmt.esm.logic.domainmodel.
     * api.ElementOperationException Propagates the exception for lower
     * layer zoning operation failures.
     */
    public void addZones(String[] zoneNames)
            throws IllegalArgumentException, ElementOperationException {
        // All entries are checked before any switch is contacted, so a null entry fails without
        // side effects. An empty array passes the checks and is forwarded to the helper.
        if (zoneNames == null)
            throw new IllegalArgumentException("zones == null");
        int i = 0;
        for (; i < zoneNames.length; i++)
            if (zoneNames[i] == null)
                throw new IllegalArgumentException("zones[" + i + "] == null");

        Switch swtch = SwitchUtil.getOperableSwitch(this.fabric);

        /* if we couldn't find the switch, we can't perform the addZones */
        if (swtch == null) throw new ElementOperationException();

        ZoningHelper helper = SwitchUtil.getZoningHelper(swtch);
        if (helper == null)
            throw new ElementOperationException("zoning helper == null");

        try {
            helper.addZoneSetMembers(this.getName(), zoneNames);
        } catch (ZoningHelperException zhe) {
            throw new ElementOperationException(zhe.getMessage());
        } catch (ZoningServerNotRunningException zsnre) {
            throw new ElementOperationException(zsnre.getMessage());
        } catch (RemoteException re) {
            throw new ElementOperationException(re.getMessage());
        }
    }

    /**
     * Remove zones from this zoneset
     *
     * @param zoneNames Array of zone names to be removed from the zoneset
     *
     * @exception IllegalArgumentException if zoneNames == null or if any entry
     * in zoneNames is null
     * @exception com.sun.netstorage.mgmt.esm.logic.domainmodel.
     * api.ElementOperationException Propagates the exception for lower
     * layer zoning operation failures.
     */
    public void removeZones(String[] zoneNames)
            throws IllegalArgumentException, ElementOperationException {
        // Validation comes before the switch lookup, as in addZones. An empty array is forwarded
        // to the helper.
        if (zoneNames == null)
            throw new IllegalArgumentException("zones == null");
        int i = 0;
        for (; i < zoneNames.length; i++)
            if (zoneNames[i] == null)
                throw new IllegalArgumentException("zones[" + i + "] == null");

        Switch swtch = SwitchUtil.getOperableSwitch(this.fabric);

        /* if we couldn't find the switch, we can't perform the removeZones */
        if (swtch == null) throw new ElementOperationException();

        ZoningHelper helper = SwitchUtil.getZoningHelper(swtch);
        if (helper == null)
            throw new ElementOperationException("zoning helper == null");

        try {
            helper.removeZoneSetMembers(this.getName(), zoneNames);
        } catch (ZoningHelperException zhe) {
            throw new ElementOperationException(zhe.getMessage());
        } catch (ZoningServerNotRunningException zsnre) {
            throw new ElementOperationException(zsnre.getMessage());
        } catch (RemoteException re) {
            throw new ElementOperationException(re.getMessage());
        }
    }

    /**
     * Return the identity that represents this ZoneSet. By default this implies
     * a GUID of the type 1~ZONESET~CUSTOM~<fabric name>~<zoneset name>
     *
     * @return The identity that represents this Zone Set
     */
    public Identity getIdentity() {
        return this.id;
    }

    /**
     * This is the method used to construct the GUID of this object to be made
     * use of in the Identity method.
     * By default this implies a GUID of the type 1~ZONESET~CUSTOM~
     * <fabric name>~
     * <zoneset name>
     *
     * @return GUID for the object
     *
     * @see #getIdentity()
     */
    public Identity getGUID() {
        // Uses getFabric() where the constructor path reads the same field directly, so both give
        // the same GUID. A null fabric throws NullPointerException.
        return new Identity(ZONESET_GUID_PREFIX +
                            this.getFabric().getName() + "~" + this.getName(),
                            IdentityType.GUID);
    }
}
