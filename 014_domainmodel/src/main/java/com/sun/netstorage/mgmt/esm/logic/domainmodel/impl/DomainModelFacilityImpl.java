/*
 * Implements the domain model facade. Lookups read an in-memory repository of top-level objects,
 * and fabrics are built on demand from a topology service found in the RMI registry. The
 * constructor wires together a repository, a factory over that repository and a listener that
 * reacts to install events, then registers the instance through Singleton.set. Identity lookups
 * first turn non-GUID identities into GUIDs with a remote identity resolver, then read the
 * repository, and fall back to topology fabrics for ids that carry the fabric GUID prefix. Every
 * write brackets the repository change with lockRepository and an unlockRepository in a finally
 * block.
 */
package com.sun.netstorage.mgmt.esm.logic.domainmodel.impl;

import com.sun.jade.apps.topology.FabricSummary;
import com.sun.jade.apps.topology.TopologyService;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.Asset;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.DomainModelAccessException;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.DomainModelFacility;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.DomainModelUpdateException;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.Fabric;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.Host;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.StorageArray;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.StorageSubSystem;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.Switch;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.ToplevelObject;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.WWN;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.impl.domainobjects.DomainObjectFactory;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.impl.domainobjects.DomainObjectFactoryImpl;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.impl.domainobjects.FabricImpl;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.impl.repository.DomainObjectRepository;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.impl.repository.RepositoryLockException;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.impl.repository.SimpleDomainObjectRepository;
import com.sun.netstorage.mgmt.esm.logic.identity.api.Identity;
import com.sun.netstorage.mgmt.esm.logic.identity.api.IdentityException;
import com.sun.netstorage.mgmt.esm.logic.identity.api.IdentityResolutionException;
import com.sun.netstorage.mgmt.esm.logic.identity.api.IdentityResolver;
import com.sun.netstorage.mgmt.esm.logic.identity.api.IdentityType;
import com.sun.netstorage.mgmt.esm.util.trace.StackTrace;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;

import org.jini.project.component.TraceFacility;

public final class DomainModelFacilityImpl implements DomainModelFacility {
    /**
     * Shared with the factory and the listener built in the constructor, so lookups here read the
     * same repository those objects use.
     */
    private final DomainObjectRepository model;
    private final Properties props;
    private final DomainObjectFactory factory;
    private final DomainModelListener listener;
    private final TraceFacility.TraceOut traceOut;

    /**
     * Static and filled lazily by getIdentityResolver on the first non-GUID lookup, then reused by
     * every instance.
     */
    static private IdentityResolver identityResolver = null;

    private static final String MAP_DIRECTORY_PROP = "mapDirectory";
    private static final String MAP_DIRECTORY_DEFAULT = ".";

    /**
     * Filled on first use by getTopologyService and kept for later calls; it stays null until
     * then.
     */
    private TopologyService topologyService;

    /**
     * Registry key passed to RMIRegistryFacility.lookup to find the topology service.
     */
    private static final String TOPOSVC_KEY
        = "com.sun.jade.apps.topology";
    /**
     * Used to check if an id is a fabric id
     */
    private static final String FABRIC_GUID_PREFIX
        = "1~FABRIC~WWN~";

    /**
     * Trace component support
     */
    private static final String CLASSNAME
        = DomainModelFacilityImpl.class.getName();

    /**
     * Constructor to set the domain model relateed properties.
     *
     * @todo the properties actually aren't used.
     *
     * @param props .
     * @throws IllegalArgumentException .
     */
    public DomainModelFacilityImpl(Properties props)
        throws IllegalArgumentException {

        // A null argument is rejected before any field is assigned or any listener is registered.
        if (null == props) {
            throw new IllegalArgumentException("Unexpected null properties"
                + " argument.");
        }
        this.props = props;
        model = new SimpleDomainObjectRepository();
        factory = new DomainObjectFactoryImpl(model);
        listener = new DomainModelListener(factory, model);
        // Publishes this instance as the facility singleton; the listener created just above has
        // already subscribed to install events.
        Singleton.set(this);
        traceOut = TraceFacility
            .Singleton
            .get()
            .getTracer(this.getClass().getPackage());


    }

    /**
     * Gets all the repository objects for the given class. If the class is
     * assignable from Fabric, the fabrics known to the topology service are
     * added as well.
     *
     * @param classType The Class for which object list is desired
     * @return The objects in the repository for the given Class
     * @throws DomainModelAccessException .
     */
    public List getObjectsByType(Class classType)
        throws DomainModelAccessException {
        // look in repository first
        ToplevelObject[] objarr = null;
        // A lock failure in the repository is wrapped, so callers only see
        // DomainModelAccessException.
        try {
            objarr = this.model.getObjectsByType(classType);
        } catch (RepositoryLockException ex) {
            throw new DomainModelAccessException(ex);
        }

        List objects = new ArrayList();
        for (int i = 0; i < objarr.length; i++) {
            objects.add(objarr[i]);
        }
        // True when classType is Fabric or a supertype of it (e.g. Object), so broad queries also
        // get fresh Fabric objects from getAllFabrics on each call, after the repository's
        // objects.
        if (classType.isAssignableFrom(Fabric.class)) {
            Fabric[] fabarr = getAllFabrics();
            for (int i = 0; i < fabarr.length; i++) {
                objects.add(fabarr[i]);
            }
        }
        return objects;
    }

    /**
     * Get me all ye assets!
     *
     * @return (Asset[]) getObjectsByType(Asset.class).toArray(new Asset[0])
     * @throws DomainModelAccessException .
     */
    public Asset[] getAllAssets()
        throws DomainModelAccessException {

        List assets = getObjectsByType(Asset.class);
        return (Asset[])assets.toArray(new Asset[0]);
    }

    /**
     * Get me all ye fabrics!
     *
     * @return plundered fabrics
     * @throws DomainModelAccessException .
     */
    public Fabric[] getAllFabrics()
        throws DomainModelAccessException {


        // Starts from an empty array, so a topology lookup or call that fails is only traced and
        // the method returns an empty array instead of throwing.
        FabricSummary[] fabrics = new FabricSummary[0];
        try {
            fabrics = getTopologyService().getFabrics();
        } catch (Exception ex) {
            trace("getAllFabrics()", "Failure to retrieve list of fabrics", ex);
        }

        List fablist = new ArrayList();
        // Each summary's display name becomes the fabric WWN; a name that WWN or FabricImpl
        // rejects with IllegalArgumentException is traced and skipped, so the result can be
        // shorter than the summary list.
        for (int i = 0; i < fabrics.length; i++) {
            try {
                fablist.add(
                    new FabricImpl(new WWN(fabrics[i].getDisplayName()),
                    model));
            } catch (IllegalArgumentException ex) {
                trace("getAllFabrics()", "Failure to create Fabric object", ex);
            }
        }

        return (Fabric[])fablist.toArray(new Fabric[0]);
    }

    /**
     * Get me all ye ESS'es!
     *
     * @return ess'es
     * @throws DomainModelAccessException .
     */
    public StorageSubSystem[] getAllSubsystems()
        throws DomainModelAccessException {

        List ess = getObjectsByType(StorageSubSystem.class);
        return (StorageSubSystem[])ess.toArray(new StorageSubSystem[0]);
    }

    /**
     * Get me all ye swtiches!
     *
     * @return swtiches
     * @throws DomainModelAccessException .
     */
    public Switch[] getAllSwitches()
        throws DomainModelAccessException {

        List hosts = getObjectsByType(Switch.class);
        return (Switch[])hosts.toArray(new Switch[0]);
    }

    /**
     * Delegates to getObject; when the found object is not an Asset the cast throws
     * ClassCastException, which is caught and returned as null.
     */
    public Asset getAsset(Identity id)
        throws DomainModelAccessException,
            IdentityException {

        ToplevelObject obj = getObject(id);
        if (null == obj) {
            return null;
        }
        try {
            return (Asset)obj;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Get me ye fabric!
     *
     * @param id the fabric's (GUID) identity
     * @return the ye fabric or null if not found
     * @throws DomainModelAccessException .
     * @throws IdentityException .
     */
    public Fabric getFabric(Identity id)
        throws DomainModelAccessException,
            IdentityException {

        // The fabric list is fetched from topology before the identity is resolved, so a topology
        // call is made even when resolution then fails.
        Fabric[] flist = getAllFabrics();
        Identity indentity = null;
        // Each of the three remote or resolution failures is traced and wrapped in
        // DomainModelAccessException; an IdentityException from resolution passes through
        // unchanged.
        try {
            indentity = resolveToGUID(id);
        } catch (java.rmi.RemoteException ex) {
            trace("getFabric",
                "Exception resolving Identity to GUID:" + id, ex);
            throw new DomainModelAccessException(ex);
        } catch (java.rmi.NotBoundException ex) {
            trace("getFabric",
                "Exception resolving Identity to GUID:" + id, ex);
            throw new DomainModelAccessException(ex);
        } catch (IdentityResolutionException ex) {
            trace("getFabric",
                "Exception resolving Identity to GUID:" + id, ex);
            throw new DomainModelAccessException(ex);
        }
        // Linear scan comparing each fabric's identity with the resolved GUID by equals; returns
        // null when none match.
        for (int i = 0; i < flist.length; i++) {
            if (flist[i].getIdentity().equals(indentity)) {
                return flist[i];
            }
        }

        return null;
    }

    public Host[] getAllHosts()
        throws DomainModelAccessException {

        List hosts = getObjectsByType(Host.class);
        return (Host[])hosts.toArray(new Host[0]);
    }

    public ToplevelObject getObject(Identity id)
        throws DomainModelAccessException,
            IdentityException {

        // A null id fails with an unchecked IllegalArgumentException, not one of the declared
        // exceptions.
        if (id == null) {
            throw new IllegalArgumentException(
                "Unexpected null identity parameter");
        }
        Identity guid = null;
        ToplevelObject obj = null;
        // Resolution and the repository read share one try, so a failure in either is traced with
        // the same message and wrapped the same way.
        try {
            guid = resolveToGUID(id);
            obj = this.model.getObject(guid);
        } catch (java.rmi.RemoteException ex) {
            trace("getObject",
                "Exception resolving Identity to GUID:" + id, ex);
            throw new DomainModelAccessException(ex);
        } catch (java.rmi.NotBoundException ex) {
            trace("getObject",
                "Exception resolving Identity to GUID:" + id, ex);
            throw new DomainModelAccessException(ex);
        } catch (IdentityResolutionException ex) {
            trace("getObject",
                "Exception resolving Identity to GUID:" + id, ex);
            throw new DomainModelAccessException(ex);
        } catch (RepositoryLockException ex) {
            trace("getObject",
                "Exception resolving Identity to GUID:" + id, ex);
            throw new DomainModelAccessException(ex);
        }

        // The fabric fallback tests the caller's id, not the resolved guid, so only an id that is
        // already a GUID with the fabric prefix reaches getFabric; a non-GUID id that resolves to
        // a fabric GUID gets no fallback.
        if (null == obj && isFabricID(id)) {
            obj = getFabric(id);
        }

        // A miss ends in an exception, so this method never returns null and the typed getters
        // propagate DomainModelAccessException for unknown ids.
        if (null == obj) {
            throw new DomainModelAccessException(
                "null object reference: object not found");
        }

        return obj;
    }

    /**
     * Removes the object found under the resolved GUID; an id that resolves to nothing in the
     * repository returns quietly.
     */
    public void removeObject(Identity id)
        throws DomainModelUpdateException,
            DomainModelAccessException,
            IdentityException {

        if (id == null) {
            throw new IllegalArgumentException(
                "Unexpected null identity parameter");
        }
        Identity guid = null;
        ToplevelObject obj = null;
        try {
            guid = resolveToGUID(id);
            obj = this.model.getObject(guid);
            if (null == obj) {
                return;
            }
            // The lock is held only around remove; the lookup above runs without it.
            this.model.lockRepository();
            try {
                this.model.remove(obj);
            } finally {
                this.model.unlockRepository();
            }
        } catch (java.rmi.RemoteException ex) {
            throw new DomainModelUpdateException(ex);
        } catch (java.rmi.NotBoundException ex) {
            throw new DomainModelUpdateException(ex);
        } catch (IdentityResolutionException ex) {
            throw new DomainModelUpdateException(ex);
        } catch (RepositoryLockException ex) {
            throw new DomainModelUpdateException(ex);
        }
    }

    /**
     * Get me ye host.
     *
     * @param id the host's identity.
     * @return the ye host or null if not found
     * @throws DomainModelAccessException .
     * @throws IdentityException .
     */
    public Host getHost(Identity id)
        throws DomainModelAccessException,
            IdentityException {

        ToplevelObject obj = getObject(id);
        if (null == obj) {
            return null;
        }
        try {
            // Same pattern as getAsset: an object of another type yields null rather than an
            // exception.
            return (Host)obj;
        } catch (Exception ex) {
            return null;
        }
    }

    public StorageSubSystem getSubsystem(Identity id)
        throws DomainModelAccessException,
            IdentityException {

        ToplevelObject obj = getObject(id);
        if (null == obj) {
            return null;
        }
        try {
            // A found object that is not a StorageSubSystem makes the cast fail and the method
            // returns null.
            return (StorageSubSystem)obj;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Get me ye s-a!
     *
     * @param id the array's identity.
     * @return the ye array or null if not found
     * @throws DomainModelAccessException .
     * @throws IdentityException .
     */
    public StorageArray getStorageArray(Identity id)
        throws DomainModelAccessException, IdentityException {

        ToplevelObject obj = getObject(id);
        if (null == obj) {
            return null;
        }
        try {
            // A found object that is not a StorageArray makes the cast fail and the method returns
            // null.
            return (StorageArray)obj;
        } catch (Exception ex) {
            return null;
        }
    }

    public Switch getSwitch(Identity id)
        throws DomainModelAccessException,
            IdentityException {

        ToplevelObject obj = getObject(id);
        if (null == obj) {
            return null;
        }
        try {
            // A found object that is not a Switch makes the cast fail and the method returns null.
            return (Switch)obj;
        } catch (Exception ex) {
            return null;
        }
    }
    /**
     * Add the list of domain objects to the data model.
     *
     * @param toAdd the list of domain objects to add
     */
    void addDomainObjects(ToplevelObject[] toAdd) {

        // Package-private bulk add. Any failure, including failure to lock, is printed to standard
        // output and swallowed, so callers cannot tell whether the objects were added.
        try {
            model.lockRepository();
            try {
                // The finally block releases the lock even when add throws, before the outer catch
                // handles the error.
                model.add(toAdd);
            } finally {
                model.unlockRepository();
            }
        } catch (Exception ex) {
            System.out.println("Exception adding objects:" + ex);
        }
    }

    // Method to get the topology service
    private TopologyService getTopologyService() throws java.rmi.NotBoundException,
        java.rmi.RemoteException {

        // A failed registry lookup throws before the field is set, so it stays null and the next
        // call tries again.
        if (this.topologyService == null) {
            com.sun.netstorage.mgmt.esm.logic.registry.api.RMIRegistryFacility rmiRegFacility =
                com.sun.netstorage.mgmt.esm.logic.registry.api.RMIRegistryFacility.Singleton.get();
            this.topologyService = (TopologyService)rmiRegFacility.lookup(TOPOSVC_KEY);
        }
        return this.topologyService;

    }

    /**
     * Only GUID-typed identities qualify. For example, a GUID whose value begins with
     * 1~FABRIC~WWN~ returns true, while a WWN-typed identity returns false whatever its value.
     */
    private static boolean isFabricID(Identity id) {
        if (id == null || !id.getType().equals(IdentityType.GUID)) {
            return false;
        }
        return id.getValue().startsWith(FABRIC_GUID_PREFIX);
    }

    /**
     * Writes the details at FINE, and when an error is given writes its stack trace as a second
     * entry; nothing is formatted when tracing is off.
     */
    private void trace(String message, String details, Throwable error) {
        if (traceOut.on()) {
            traceOut.trace(Level.FINE, CLASSNAME, message, details);
            if (null != error) {
                traceOut.trace(Level.FINE, CLASSNAME, message,
                    StackTrace.asString(error));
            }
        }
    }

    /**
     * The interface Class is loaded once by name into identityResolverClass, and its package name
     * is the registry key for the resolver service.
     */
    private static IdentityResolver getIdentityResolver()
        throws java.rmi.NotBoundException, java.rmi.RemoteException {

        if (identityResolver == null) {

             Class clazz;
             // loadClass turns a missing class into NoClassDefFoundError, which escapes this
             // method unchecked.
             if (identityResolverClass == null) {
                    identityResolverClass =
                    loadClass("com.sun.netstorage.mgmt.esm.logic"
                        + ".identity.api.IdentityResolver");
             }
                    clazz = identityResolverClass;


            // The cast result is cached only after a successful lookup; a thrown lookup leaves
            // identityResolver null for a retry on the next call.
            identityResolver = (IdentityResolver)
                com.sun.netstorage.mgmt.esm.logic.registry.api.RMIRegistryFacility.Singleton
                .get()
                .lookup(clazz.getPackage().getName());

        }
        return identityResolver;
    }

    /**
     * GUID-typed ids are returned unchanged with no remote call; any other type is sent to the
     * resolver for its GUID alternate identifier.
     */
    private Identity resolveToGUID(Identity id)
        throws java.rmi.RemoteException, java.rmi.NotBoundException,
        IdentityResolutionException, IdentityException {
        Identity guid = null;
        if (!id.getType().equals(IdentityType.GUID)) {
           trace("resolveToGUID", "Getting identity resolver:" + id, null);
           IdentityResolver ri = getIdentityResolver();
           trace("resolveToGUID", "getting GUID for " + id, null);
           guid = ri.getAlternateIdentifier(id, IdentityType.GUID);
        } else {

            guid = id;
        } // if
        return guid;
    }
    /**
     * Loads a Class for use by the static initializer of this Class.
     *
     * @param name Class name
     * @return Loaded Class
     */
     static Class loadClass(final String name) {

         // Converts the checked ClassNotFoundException into an Error carrying the same message, so
         // callers declare nothing.
         try {
             return Class.forName(name);
         } catch (ClassNotFoundException e) {
             throw new NoClassDefFoundError(e.getMessage());
         }

     }


     /**
      * Class cache filled by getIdentityResolver on first use.
      */
     static Class identityResolverClass;


}
