package com.sun.netstorage.mgmt.esm.logic.domainmodel.impl.domainobjects;

import com.sun.jade.apps.topology.TopologyService;
import com.sun.netstorage.mgmt.esm.logic.device.component.zoning.api.ZoningHelper;
import com.sun.netstorage.mgmt.esm.logic.device.component.zoning.api.ZoningHelperException;
import com.sun.netstorage.mgmt.esm.logic.device.component.zoning.api.ZoningServerNotRunningException;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.ElementOperationException;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.Fabric;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.Switch;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.WWN;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.Zone;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.ZoneAlias;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.ZoneAliasCreationException;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.ZoneCreationException;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.ZoneSet;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.ZoneSetCreationException;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.ZoneSetDeactivationException;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.impl.repository.DomainObjectRepository;
import com.sun.netstorage.mgmt.esm.logic.identity.api.DeviceFlavor;
import com.sun.netstorage.mgmt.esm.logic.identity.api.Identity;
import com.sun.netstorage.mgmt.esm.logic.identity.api.IdentityException;
import com.sun.netstorage.mgmt.esm.logic.identity.api.IdentityType;
import com.sun.netstorage.mgmt.esm.logic.registry.api.RMIRegistryFacility;
import com.sun.netstorage.mgmt.esm.util.trace.StackTrace;

import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import org.jini.project.component.TraceFacility;

/**
 * The implemenattion object for a fabric.
 */
public class FabricImpl implements Fabric {

    // Instance Variables
    // ------------------------------------------------------------------------

    /** The identity. */
    private final Identity id;

    /** The WWN corresponding to this Fabric. */
    private final WWN fabricWWN;

    /** The repository. */
    private final DomainObjectRepository repository;

    /** The tracer for this class. */
    private final TraceFacility.TraceOut traceOut;

    // Constants
    // ------------------------------------------------------------------------

    /**
     * The guid prefix; the global fabric WWN is appended to it to form the
     * GUID of this fabric.
     */
    private static final String FABRIC_GUID_PREFIX = "1~FABRIC~WWN~";

    /** Topology service. */
    private TopologyService topologyService;

    /** rmi registry key for lookup. */
    private static final String TOPOSVC_KEY =
        "com.sun.jade.apps.topology";

    /** the class name. */
    private static final String CLASSNAME = 
    	loadClass("com.sun.netstorage.mgmt.esm.logic.domainmodel.impl.domainobjects.FabricImpl").getName();

    // Constructor
    // ------------------------------------------------------------------------

    /**
     * Constructor.
     * 
     * @param fabricWWN WWN - fabric WWN to which this object corresponds
     * @param repository DomainObjectRepository - to use for lookups
     */
    public FabricImpl(WWN fabricWWN, DomainObjectRepository repository) {
        // A WWN is required because the identity, name, equality and hash are all derived from it.
        if (fabricWWN == null) {
            throw new IllegalArgumentException("fabricWWN == null");
        }

        // The repository is required because getSwitches resolves every switch identity through
        // it.
        if (repository == null) {
            throw new IllegalArgumentException("repository == null");
        }

        this.fabricWWN = fabricWWN;
        this.repository = repository;
        // The GUID is computed once at construction, so the identity always matches the final WWN
        // field.
        this.id = getGUID(this.fabricWWN);
        // The tracer is obtained per package, not per class.
        traceOut = TraceFacility.Singleton.get().getTracer(
            this.getClass().getPackage());
    }

    // Fabric Implementation
    // ------------------------------------------------------------------------

    /**
     * Gets an identity for this object.
     * 
     * @return Identity
     */
    public Identity getIdentity() {
        return id;
    }

    /**
     * Get the active zone set.
     * 
     * @return ZoneSet - always null
     * @throws ElementOperationException if operation fails
     */
    public ZoneSet getActiveZoneSet() throws ElementOperationException {
        return null;
    }

    /**
     * Gets zone sets.
     * 
     * @return ZoneSet[]
     * @throws ElementOperationException if operation fails
     */
    public ZoneSet[] getZoneSets() throws ElementOperationException {
        // can i get an operable switch
        Switch theSwitch = SwitchUtil.getOperableSwitch(this);
        // Zoning operations run against a single operable switch chosen by SwitchUtil. If none is
        // available the request fails and no empty result is returned.
        if (theSwitch == null) {
            throw new ElementOperationException(
                "no operable switch in fabric on "
                    + "which to perform getZoneSets operation");
        }

        // get the zone helper
        ZoningHelper zh = SwitchUtil.getZoningHelper(theSwitch);
        if (zh == null) {
            throw new ElementOperationException("zoning helper == null");
        }

        // get the zone set
        String zoneNames[] = null;
        // All three helper and remote failure types collapse into ElementOperationException. Only
        // the message is carried over and the cause is not kept.
        try {
            zoneNames = zh.getZoneSets();
        } catch (ZoningHelperException e) {
            throw new ElementOperationException(e.getMessage());
        } catch (ZoningServerNotRunningException e) {
            throw new ElementOperationException(e.getMessage());
        } catch (RemoteException e) {
            throw new ElementOperationException(e.getMessage());
        }

        // construct a set of domainobjects
        ZoneSet[] zoneSets = null;
        // A null or empty name list from the helper becomes an empty array, so callers never
        // receive null. Each name is wrapped without checking that it exists.
        if ((zoneNames != null) && (zoneNames.length > 0)) {
            zoneSets = new ZoneSet[zoneNames.length];
            for (int i = 0; i < zoneNames.length; i++) {
                zoneSets[i] = new ZoneSetImpl(this, zoneNames[i]);
            }
        } else {
            zoneSets = new ZoneSet[0];
        }
        return zoneSets;
    }

    /**
     * Get a zone set object.
     * 
     * @param name String - name of zoneset
     * @return ZoneSet
     */
    public ZoneSet getZoneSet(String name) {
        // don't blow up, but punt
        return new ZoneSetImpl(this, name);
    }

    /**
     * Get a zone object.
     * 
     * @param name String - name of zone
     * @return Zone
     */
    public Zone getZone(String name) {
        // don't blow up, but punt
        return new ZoneImpl(this, name);
    }

    /**
     * Gets zone aliases.
     * 
     * @return ZoneAlias[]
     * @throws ElementOperationException if operation fails
     */
    public ZoneAlias[] getZoneAliases()
        throws ElementOperationException {
        throw new UnsupportedOperationException();
    }

    /**
     * Gets zones.
     * 
     * @return Zone[]
     * @throws ElementOperationException if fails
     */
    public Zone[] getZones() throws ElementOperationException {
        // can i get an operable switch
        Switch theSwitch = SwitchUtil.getOperableSwitch(this);
        if (theSwitch == null) {
            throw new ElementOperationException(
                "no operable switch in fabric on "
                    + "which to perform getZones operation");
        }

        // get the zone helper
        ZoningHelper zh = SwitchUtil.getZoningHelper(theSwitch);
        if (zh == null) {
            throw new ElementOperationException("zoning helper == null");
        }

        // get the zones
        String zoneNames[] = null;
        try {
            zoneNames = zh.getZones();
        } catch (ZoningHelperException e) {
            throw new ElementOperationException(e.getMessage());
        } catch (ZoningServerNotRunningException e) {
            throw new ElementOperationException(e.getMessage());
        } catch (RemoteException e) {
            throw new ElementOperationException(e.getMessage());
        }

        // construct a set of domainobjects
        Zone[] zones = null;
        // This uses the same rule as getZoneSets: a null or empty list gives a zero-length array.
        if ((zoneNames != null) && (zoneNames.length > 0)) {
            zones = new Zone[zoneNames.length];
            for (int i = 0; i < zoneNames.length; i++) {
                zones[i] = new ZoneImpl(this, zoneNames[i]);
            }
        } else {
            zones = new Zone[0];
        }
        return zones;
    }

    /**
     * Get switches in this fabric.
     * 
     * @return Switch[]
     */
    public Switch[] getSwitches() {
        // ask topology
        Identity[] switchIds = new Identity[0];
        // Any failure leaves the list empty or partial, and it is traced rather than thrown, so
        // getSwitches never throws for lookup errors.
        List switches = new ArrayList();

        try {
            // The topology service is queried with the fabric WWN identity, not with the GUID held
            // in id.
            switchIds = getTopologyService().getDevicesInFabric(
                new Identity(fabricWWN.toString(), 
                    IdentityType.FABRIC_WWN), DeviceFlavor.SWITCH);
        } catch (Exception e) {
            if (traceOut.on()) {
                trace(
                    "getSwitches()",
                    "Failure to retrieve switches for Fabric: "
                    + this.toString(), e);
            }
        }

        // The null check guards against the topology returning null.
        for (int i = 0; (switchIds != null) && (i < switchIds.length); i++) {
            try {
                // Each identity is resolved separately. One that fails to resolve or to cast to
                // Switch is traced and skipped, so the result can be shorter than the topology's
                // list.
                switches.add((Switch) repository.getObject(switchIds[i]));
            } catch (Exception e) {
                if (traceOut.on()) {
                    trace("getSwitches()", 
                        "Failure to retrieve Switch domain object: "
                        + switchIds[i], e);
                }
            }
        }

        return (Switch[]) switches.toArray(new Switch[0]);
    }

    /**
     * Get a switch with the given name in this fabric.
     * 
     * @param wwn String - the name to look for.
     * @return Switch
     */
    public Switch getSwitch(String wwn) {
        // A null name returns null without querying the topology.
        if (wwn != null) {
            Switch[] switches = getSwitches();
            for (int i = 0; i < switches.length; i++) {
                // Matching uses an exact, case-sensitive comparison of the WWN string, and the
                // first match wins. Every call queries the topology again.
                if (switches[i].getWWN().toString().equals(wwn)) {
                    return switches[i];
                }
            }
        } else {
            return null;
        }
        return null;
    }

    /**
     * Delete zone from this fabric.
     * 
     * @param zone String
     * @throws ElementOperationException if fails
     */
    public void deleteZone(String zone) throws ElementOperationException {
        // A null name is rejected before any switch lookup, so no remote work is done for bad
        // input.
        if (zone == null) {
            throw new IllegalArgumentException("zone == null");
        }

        // can i get an operable switch
        Switch theSwitch = SwitchUtil.getOperableSwitch(this);
        // This exception carries no message, unlike the create operations, which say that no
        // operable switch was found.
        if (theSwitch == null) {
            throw new ElementOperationException();
        }

        // get the zone helper
        ZoningHelper zh = SwitchUtil.getZoningHelper(theSwitch);
        if (zh == null) {
            throw new ElementOperationException("zoning helper == null");
        }

        // delete the zone
        try {
            zh.deleteZone(zone);
        } catch (ZoningHelperException e) {
            throw new ElementOperationException(e.getMessage());
        } catch (ZoningServerNotRunningException e) {
            throw new ElementOperationException(e.getMessage());
        } catch (RemoteException e) {
            throw new ElementOperationException(e.getMessage());
        }
    }

    /**
     * Delete a zone set.
     * 
     * @param zoneSet String
     * @throws ElementOperationException if fails
     */
    public void deleteZoneSet(String zoneSet)
        throws ElementOperationException {
        // This applies the same checks and ordering as deleteZone.
        if (zoneSet == null) {
            throw new IllegalArgumentException("zoneSet == null");
        }

        // can i get an operable switch
        Switch theSwitch = SwitchUtil.getOperableSwitch(this);
        if (theSwitch == null) {
            throw new ElementOperationException();
        }

        // get the zone helper
        ZoningHelper zh = SwitchUtil.getZoningHelper(theSwitch);
        if (zh == null) {
            throw new ElementOperationException("zoning helper == null");
        }

        // delete the zone set
        try {
            zh.deleteZoneSet(zoneSet);
        } catch (ZoningHelperException e) {
            throw new ElementOperationException(e.getMessage());
        } catch (ZoningServerNotRunningException e) {
            throw new ElementOperationException(e.getMessage());
        } catch (RemoteException e) {
            throw new ElementOperationException(e.getMessage());
        }
    }

    /**
     * DeleteZoneAlias from this fabric.
     * 
     * @param alias String
     * @throws ElementOperationException if fails
     */
    public void deleteZoneAlias(String alias)
        throws ElementOperationException {
        throw new UnsupportedOperationException();
    }

    /**
     * Get name of fabric. Getname returns the fabric WWN.
     * 
     * @return String - name of fabric
     */
    public String getName() {
        // The name is the bare WWN string, while toString returns the longer GUID identity string.
        return fabricWWN.toString();
    }

    /**
     * Create a zone on this fabric.
     * 
     * @param name String
     * @param memberNames String[]
     * @throws ZoneCreationException if exception occurs
     */
    public void createZone(String name, String[] memberNames)
        throws ZoneCreationException {
        // All arguments are checked before a switch is contacted: a non-null name, a non-empty
        // member array and no null entries. The message names the first null index. Duplicate
        // members are not checked and go straight to the helper.
        if (name == null) {
            throw new IllegalArgumentException("name == null");
        }
        if (memberNames == null) {
            throw new IllegalArgumentException(
                "members == null");
        }
        if (memberNames.length == 0) {
            throw new IllegalArgumentException(
                "members.length == 0");
        }
        for (int i = 0; i < memberNames.length; i++) {
            if (memberNames[i] == null) {
                throw new IllegalArgumentException(
                    "members[" + i + "] == null");
            }
        }

        // can i get an operable switch
        Switch theSwitch = SwitchUtil.getOperableSwitch(this);
        if (theSwitch == null) {
            throw new ZoneCreationException(
                "no operable switch in fabric on "
                    + "which to perform createZone operation");
        }

        // get the zone helper
        ZoningHelper zh = SwitchUtil.getZoningHelper(theSwitch);
        if (zh == null) {
            throw new ZoneCreationException("zoning helper == null");
        }

        // create the zone
        try {
            zh.createZone(name, memberNames);
        } catch (ZoningHelperException e) {
            throw new ZoneCreationException(e.getMessage());
        } catch (ZoningServerNotRunningException e) {
            throw new ZoneCreationException(e.getMessage());
        } catch (RemoteException e) {
            throw new ZoneCreationException(e.getMessage());
        }
    }

    /**
     * Create a zoneset on this fabric.
     * 
     * @param name String
     * @param memberNames String[]
     * @throws ZoneSetCreationException if fails
     */
    public void createZoneSet(String name, String[] memberNames)
        throws ZoneSetCreationException {
        // The validation rules match createZone.
        if (name == null) {
            throw new IllegalArgumentException("name == null");
        }
        if (memberNames == null) {
            throw new IllegalArgumentException(
                "members == null");
        }
        if (memberNames.length == 0) {
            throw new IllegalArgumentException(
                "members.length == 0");
        }
        for (int i = 0; i < memberNames.length; i++) {
            if (memberNames[i] == null) {
                throw new IllegalArgumentException(
                    "members[" + i + "] == null");
            }
        }

        // can i get an operable switch
        Switch theSwitch = SwitchUtil.getOperableSwitch(this);
        if (theSwitch == null) {
            throw new ZoneSetCreationException(
                "no operable switch in fabric on "
                    + "which to perform createZoneSet operation");
        }

        // get the zone helper
        ZoningHelper zh = SwitchUtil.getZoningHelper(theSwitch);
        if (zh == null) {
            throw new ZoneSetCreationException("zoning helper == null");
        }

        // create the zone set
        try {
        	// The trace is written before the call, so it shows up even when the call then fails.
        	if (traceOut.on())
        		trace("createZoneSet()", "Calling createZoneSet from FabricImpl", null);
            zh.createZoneSet(name, memberNames);
        } catch (ZoningHelperException e) {
            throw new ZoneSetCreationException(e.getMessage());
        } catch (ZoningServerNotRunningException e) {
            throw new ZoneSetCreationException(e.getMessage());
        } catch (RemoteException e) {
            throw new ZoneSetCreationException(e.getMessage());
        }
    }

    /**
     * Create a zone alias
     * 
     * @param name String
     * @param memberIdentities Identity[]
     * @param primaryAliasIdentities Identity[]
     * @throws ZoneAliasCreationException if fails
     * @throws IdentityException if fails
     */
    public void createZoneAlias(String name,
        Identity[] memberIdentities, Identity[] primaryAliasIdentities)
        throws ZoneAliasCreationException, IdentityException {
        throw new UnsupportedOperationException();
    }

    /**
     * Deactivate the active zone set in this fabric.
     * 
     * @throws ZoneSetDeactivationException if fails
     */
    public void deactivate() throws ZoneSetDeactivationException {
        // can i get an operable switch
        Switch theSwitch = SwitchUtil.getOperableSwitch(this);
        if (theSwitch == null) {
            // This exception also carries no message.
            throw new ZoneSetDeactivationException();
        }

        // get the zone helper
        ZoningHelper zh = SwitchUtil.getZoningHelper(theSwitch);
        if (zh == null) {
            throw new ZoneSetDeactivationException(
                "zoning helper == null");
        }

        // deactivate the active zone set
        try {
            // No name is passed, so whichever zone set is active on the fabric gets deactivated.
            zh.deactivateZoneSet();
        } catch (ZoningHelperException e) {
            throw new ZoneSetDeactivationException(e.getMessage());
        } catch (ZoningServerNotRunningException e) {
            throw new ZoneSetDeactivationException(e.getMessage());
        } catch (RemoteException e) {
            throw new ZoneSetDeactivationException(e.getMessage());
        }
    }

    // Object Implementation
    // ------------------------------------------------------------------------

    /**
     * Simple equals method.
     * 
     * @param obj Object
     * @return boolean
     */
    public boolean equals(final Object obj) {
        boolean result = false;
        FabricImpl theGuy = null;
        try {
            theGuy = (FabricImpl) obj;
            if (theGuy == null) {
                return false;
            }
            // Equality depends only on the fabric WWN, which matches hashCode.
            result = fabricWWN.equals(theGuy.fabricWWN);
        } catch (ClassCastException e) {
            result = false;
        }

        return result;
    }

    /**
     * Simple hashcode method.
     * 
     * @return int
     */
    public int hashCode() {
        // The hash follows the WWN so that it agrees with equals.
        return fabricWWN.hashCode();
    }

    /**
     * Simple toString method.
     * 
     * @return String
     */
    public String toString() {
        // This prints the GUID identity, for example "1~FABRIC~WWN~" followed by the WWN string.
        return getIdentity().toString();
    }

    // Public Static Methods
    // ------------------------------------------------------------------------

    /**
     * GetGUID returns the globally unique identifier for this fabric.
     *
     * @param fabricWWN wwn
     *
     * @return Identity
     */
    public static Identity getGUID(WWN fabricWWN) {
        // The method is static so that callers can build a fabric GUID from a WWN without creating
        // a FabricImpl. For example, a WWN whose string is "100000051e0250e5" gives
        // "1~FABRIC~WWN~100000051e0250e5".
        return new Identity(
            FABRIC_GUID_PREFIX + fabricWWN.toString(), IdentityType.GUID);
    }
    
    
    // Private Methods
    // ------------------------------------------------------------------------

    /**
     * Gets topology service.
     * 
     * @return Topology Service
     * @throws NotBoundException if fails
     * @throws RemoteException if fails
     */
    private TopologyService getTopologyService()
        throws NotBoundException, RemoteException {
        // The service is looked up lazily and cached. A failed lookup leaves the field null, so
        // the next call tries again. Lookup exceptions go to the caller, and getSwitches catches
        // them.
        if (topologyService == null) {
            topologyService = (TopologyService) RMIRegistryFacility
                .Singleton.get().lookup(TOPOSVC_KEY);
        }
        return topologyService;
    }
    
    /**
     * The message is written at FINE. When a throwable is given, its stack trace follows as a
     * second FINE entry.
     */
    private void trace(String method, String msg, Throwable t){
    	if (traceOut.on()){
			traceOut.trace(Level.FINE, CLASSNAME, method, msg);
			if (t != null)
				traceOut.trace(Level.FINE, CLASSNAME, method, StackTrace.asString(t));
		}
    }
    
    /**
     * A static field initializer cannot throw a checked exception, so ClassNotFoundException is
     * turned into NoClassDefFoundError.
     */
    static Class loadClass(String s) {
	    try {
	    	return Class.forName(s);
	    } catch (ClassNotFoundException ex) {
	    	throw new NoClassDefFoundError(ex.getMessage());
	    }
	}

}
