package com.sun.netstorage.mgmt.esm.logic.domainmodel.impl.domainobjects;

import com.sun.netstorage.mgmt.esm.logic.device.component.zoning.api.ZoningHelper;
import com.sun.netstorage.mgmt.esm.logic.device.component.zoning.api.ZoningHelperException;
import com.sun.netstorage.mgmt.esm.logic.device.component.zoning.api.ZoningServerNotRunningException;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.ElementOperationException;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.Fabric;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.Switch;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.Zone;
import com.sun.netstorage.mgmt.esm.logic.identity.api.Identity;
import com.sun.netstorage.mgmt.esm.logic.identity.api.IdentityType;

import java.rmi.RemoteException;

/**
 * Implementation of the Zone interface.
 */
public class ZoneImpl implements Zone {
    private Fabric fabric;
    private String name;
    private Identity id;
    /**
     * The GUID is this prefix, then the fabric name, then "~", then the zone name. For fabric F1
     * and zone z1 the GUID is 1~ZONE~CUSTOM~F1~z1.
     */
    private static final String ZONE_GUID_PREFIX =
            "1~ZONE~CUSTOM~";
    private static final String UNKNOWN_ZONE_TYPE = "Unknown";
    private static final String sccs_id =
            "@(#)ZoneImpl.java 1.11    03/12/09 SMI";

    /**
     * Constructor. Should NOT be instantiated by clients.
     *
     * @param fabric Fabric on which the particular zone resides
     * @param name Name of the zone
     */
    public ZoneImpl(Fabric fabric,
                    String name) {
        this.fabric = fabric;
        this.name = name;
        // The identity is computed once here and cached. A null fabric throws NullPointerException
        // at this point, and a later change to the fabric's name does not update the identity. A
        // null zone name appears as the text null in the GUID.
        this.id = this.getGUID();
    }

    /**
     * Textual string representing this zone
     *
     * @return A String object representing this zone
     */
    public String toString() {
        // equals and hashCode are inherited from Object, so two ZoneImpl objects for the same
        // fabric and zone name are not equal. Compare their identities instead.
        return super.toString();
    }

    /**
     * Return the name of the zone
     *
     * @return The name of this zone
     */
    public String getName() {
        return this.name;
    }

    /**
     * Return the fabric on which this zone exists
     *
     * @return The fabric on which this zone exists
     */
    Fabric getFabric() {
        return this.fabric;
    }

    /**
     * Return the type of the zone
     *
     * @return The type of this zone, or "Unknown" if the zoning operation
     * fails
     *
     * @exception com.sun.netstorage.mgmt.esm.logic.domainmodel.
     * api.ElementOperationException if no operable switch or zoning helper
     * is available
     */
    public String getZoneType() throws ElementOperationException {
        // The switch and helper are looked up again on every call; nothing is cached between
        // calls.
        Switch swtch = SwitchUtil.getOperableSwitch(this.getFabric());

        /* if we couldn't find the switch, we can't perform the operation */
        if (swtch == null)
            throw new ElementOperationException("no operable switch in fabric" +
                                                " on which to perform" +
                                                " getZoneType operation");

        ZoningHelper helper = SwitchUtil.getZoningHelper(swtch);
        if (helper == null)
            throw new ElementOperationException("zoning helper == null");

        // Unlike the other operations here, zoning failures are not raised: any of the three
        // exceptions yields Unknown. A missing switch or helper still throws.
        String type = null;
        try {
            type = helper.getZoneType(this.getName());
        } catch (ZoningHelperException zhe) {
            type = UNKNOWN_ZONE_TYPE;
        } catch (ZoningServerNotRunningException zsnre) {
            type = UNKNOWN_ZONE_TYPE;
        } catch (RemoteException re) {
            type = UNKNOWN_ZONE_TYPE;
        }
        return type;
    }

    /**
     * Return the members of this zone (array of wwns of the members of this
     * zone
     *
     * @return Array of WWNs of the members of this zone
     *
     * @exception com.sun.netstorage.mgmt.esm.logic.domainmodel.
     * api.ElementOperationException Propagates the exception for lower
     * layer zoning operation failures.
     */
    public String[] getMembers() throws ElementOperationException {
        Switch swtch = SwitchUtil.getOperableSwitch(this.getFabric());

        /* if we couldn't find the switch, we can't perform the operation */
        if (swtch == null)
            throw new ElementOperationException("no operable switch in fabric" +
                                                " on which to perform" +
                                                " getZoneType operation");

        ZoningHelper helper = SwitchUtil.getZoningHelper(swtch);
        if (helper == null)
            throw new ElementOperationException("zoning helper == null");

        // Whatever the helper returns is passed back unchanged.
        String[] wwns = null;
        try {
            wwns = helper.getZoneMembers(this.getName());
        } catch (ZoningHelperException zhe) {
            // Only the message of the lower-level exception is kept; its type and stack trace are
            // dropped.
            throw new ElementOperationException(zhe.getMessage());
        } catch (ZoningServerNotRunningException zsnre) {
            throw new ElementOperationException(zsnre.getMessage());
        } catch (RemoteException re) {
            throw new ElementOperationException(re.getMessage());
        }
        return wwns;
    }

    /**
     * Add members to the zone
     *
     * @param wwns Array of WWNs of the members to be added to the zone
     *
     * @exception IllegalArgumentException if wwns == null or if any entry in
     * wwns is null
     * @exception com.sun.netstorage.mgmt.esm.logic.domainmodel.
     * api.ElementOperationException Propagates the exception for lower
     * layer zoning operation failures.
     */
    public void addMembers(String[] wwns)
            throws IllegalArgumentException, ElementOperationException {

        // All entries are checked before any switch is contacted, so a null entry fails without
        // side effects. An empty array passes the checks and is forwarded to the helper.
        if (wwns == null)
            throw new IllegalArgumentException("members == null");
        int i = 0;
        for (; i < wwns.length; i++)
            if (wwns[i] == null)
                throw new IllegalArgumentException("members[" + i + "] == null");

        /* get the switch on this fabric that it is zoned against */
        Switch swtch = SwitchUtil.getOperableSwitch(this.getFabric());

        /* if we couldn't find the switch, we can't perform the add */
        if (swtch == null)
            throw new ElementOperationException("no operable switch in fabric" +
                                                " on which to perform" +
                                                " getZoneType operation");

        ZoningHelper helper = SwitchUtil.getZoningHelper(swtch);
        if (helper == null)
            throw new ElementOperationException("zoning helper == null");

        try {
            helper.addZoneMembers(this.getName(), wwns);
        } catch (ZoningHelperException zhe) {
            throw new ElementOperationException(zhe.getMessage());
        } catch (ZoningServerNotRunningException zsnre) {
            throw new ElementOperationException(zsnre.getMessage());
        } catch (RemoteException re) {
            throw new ElementOperationException(re.getMessage());
        }
    }

    /**
     * Remove members from a zone
     *
     * @param wwns Array of WWNs of the members to be removed from the zone
     *
     * @exception IllegalArgumentException if wwns == null or if any entry in
     * wwns is null
     * @exception com.sun.netstorage.mgmt.esm.logic.domainmodel.
     * api.ElementOperationException Propagates the exception for lower
     * layer zoning operation failures.
     */
    public void removeMembers(String[] wwns)
            throws IllegalArgumentException, ElementOperationException {

        // Validation comes before the switch lookup, as in addMembers. An empty array is forwarded
        // to the helper.
        if (wwns == null)
            throw new IllegalArgumentException("members == null");
        int i = 0;
        for (; i < wwns.length; i++)
            if (wwns[i] == null)
                throw new IllegalArgumentException("members[" + i + "] == null");

        /* get the switch on this fabric that it is zoned against */
        Switch swtch = SwitchUtil.getOperableSwitch(this.getFabric());

        /* if we couldn't find the switch, we can't perform the remove */
        if (swtch == null)
            throw new ElementOperationException("no operable switch in fabric" +
                                                " on which to perform" +
                                                " getZoneType operation");

        ZoningHelper helper = SwitchUtil.getZoningHelper(swtch);
        if (helper == null)
            throw new ElementOperationException("zoning helper == null");

        try {
            helper.removeZoneMembers(this.getName(), wwns);
        } catch (ZoningHelperException zhe) {
            throw new ElementOperationException(zhe.getMessage());
        } catch (ZoningServerNotRunningException zsnre) {
            throw new ElementOperationException(zsnre.getMessage());
        } catch (RemoteException re) {
            throw new ElementOperationException(re.getMessage());
        }
    }

    /**
     * Return the identity that represents this zone. By default this implies
     * a GUID of the type 1~ZONE~CUSTOM~<fabric name>~<zone name>
     *
     * @return The identity that represents this zone
     */
    public Identity getIdentity() {
        return this.id;
    }

    /**
     * This is the method used to construct the GUID of this object to be made
     * use of in the Identity method.
     * By default this implies a GUID of the type 1~ZONE~CUSTOM~
     * <fabric name>~
     * <zone name>
     *
     * @return GUID for the object
     *
     * @see #getIdentity()
     */
    public Identity getGUID() {
        // Must keep the format given for getIdentity. The fabric must be non-null, since its name
        // is read here.
        return new Identity(ZONE_GUID_PREFIX + this.fabric.getName() + "~" +
                            this.getName(), IdentityType.GUID);
    }

    /**
     * Get the status of the zone in question
     *
     * @return true if the zone in question is active else false
     *
     * @exception com.sun.netstorage.mgmt.esm.logic.domainmodel.
     * api.ElementOperationException Propagates lower level operation failures
     */
    public boolean isActive() throws ElementOperationException {
        // A missing switch throws an exception with no message, unlike the messages given by the
        // other zone operations.
        Switch swtch = SwitchUtil.getOperableSwitch(this.getFabric());

        /* if we couldn't find the switch, we can't check */
        if (swtch == null) throw new ElementOperationException();

        ZoningHelper helper = SwitchUtil.getZoningHelper(swtch);
        if (helper == null)
            throw new ElementOperationException("zoning helper == null");

        // The initial false is only a default. Every failure path throws, so it is never returned
        // in place of a real answer.
        boolean isActive = false;
        try {
            isActive = helper.isZoneActive(this.getName());
        } catch (ZoningHelperException zhe) {
            throw new ElementOperationException(zhe.getMessage());
        } catch (ZoningServerNotRunningException zsnre) {
            throw new ElementOperationException(zsnre.getMessage());
        } catch (RemoteException re) {
            throw new ElementOperationException(re.getMessage());
        }
        return isActive;
    }

}
