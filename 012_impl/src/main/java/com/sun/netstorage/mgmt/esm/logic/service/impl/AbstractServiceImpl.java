/*
 * Common base of the remote logic services. The constructor exports the object, fixes the service
 * name, the properties and the stub-mode flag, and builds the logger and tracer that all the log
 * and trace methods forward to. The facility getters fetch process-wide singletons on every call.
 * getIdentityResolver looks up a remote object in the RMI registry by the same package-name rule
 * used for the service's own name.
 */
package com.sun.netstorage.mgmt.esm.logic.service.impl;

import com.sun.netstorage.mgmt.esm.common.component.ComponentLogger;
import com.sun.netstorage.mgmt.esm.common.component.ComponentLoggerDelegate;
import com.sun.netstorage.mgmt.esm.common.component.ComponentTracer;
import com.sun.netstorage.mgmt.esm.common.component.ComponentTracerDelegate;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.DomainModelFacility;
import com.sun.netstorage.mgmt.esm.logic.groupresolver.api.GroupResolverFacility;
import com.sun.netstorage.mgmt.esm.logic.identity.api.IdentityResolver;
import com.sun.netstorage.mgmt.esm.logic.jobservice.api.SSMJobFacility;
import com.sun.netstorage.mgmt.esm.logic.registry.api.RMIRegistryFacility;
import com.sun.netstorage.mgmt.esm.util.l10n.Message;
import com.sun.netstorage.mgmt.esm.util.l10n.Resource;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Properties;

/**
 * The base of the logic services: a remote object, exported when it is
 * created, named after the package of its service interface (the name the
 * station binds it under and ServiceLocator looks it up by). It logs and
 * traces for the service's parts and hands them the in-process facilities:
 * the RMI registry, the domain model, the group resolver, the job facility,
 * and the identity resolver bound in the registry.
 * <p>
 * With the property <code>esm.service.stubMode</code> set to true the
 * services answer with their canned data instead of the devices'.
 */
public abstract class AbstractServiceImpl extends UnicastRemoteObject
        implements ComponentLogger, ComponentTracer {

    /** The property that turns stub mode on. */
    public static final String STUB_MODE = "esm.service.stubMode";

    /**
     * Derived from the service interface's package and fixed for the object's lifetime.
     */
    private final String myServiceName;
    private final Properties myProperties;
    /**
     * Read once in the constructor, so changing the property afterwards has no effect on this
     * object.
     */
    private final boolean myStubMode;
    private final ComponentLogger myLogger;
    private final ComponentTracer myTracer;

    /**
     * @param theServiceInterface the service's interface
     * @param theProperties the service's properties
     */
    protected AbstractServiceImpl(Class theServiceInterface, Properties theProperties)
        throws RemoteException {
        // Example: com.sun.netstorage.mgmt.esm.logic.array.api.ArrayService gives
        // "com.sun.netstorage.mgmt.esm.logic.array.api", the name ArrayService is documented to be
        // bound under.
        this(packageOf(theServiceInterface.getName()), theProperties);
    }

    /**
     * @param theServiceName the service's name: its interface's package name
     * @param theProperties the service's properties
     */
    protected AbstractServiceImpl(String theServiceName, Properties theProperties)
        throws RemoteException {
        // UnicastRemoteObject's no-argument constructor exports the object on an anonymous port
        // and may throw RemoteException, which is why both constructors declare it.
        super();
        myServiceName = theServiceName;
        // A null argument becomes an empty Properties, so later getProperty calls never see null.
        myProperties = (theProperties != null) ? theProperties : new Properties();
        // Boolean.valueOf is true only for "true", in any letter case; any other value, or no
        // value, leaves stub mode off.
        myStubMode = Boolean.valueOf(myProperties.getProperty(STUB_MODE, "false"))
            .booleanValue();
        // getClass() names the concrete subclass, so messages are attributed to the actual service
        // and not to this base.
        myLogger = new ComponentLoggerDelegate(getClass());
        // Only the tracer receives the properties.
        myTracer = new ComponentTracerDelegate(getClass(), myProperties);
    }

    private static String packageOf(String theClassName) {
        // Cuts at the last dot. A name with no dot, or whose only dot is its first character, is
        // returned whole; for example, "X" stays "X".
        int dot = theClassName.lastIndexOf('.');
        return (dot > 0) ? theClassName.substring(0, dot) : theClassName;
    }

    /** @return the name the service is bound under */
    public final String getServiceName() {
        return myServiceName;
    }

    /** @return the service's properties */
    protected final Properties getProperties() {
        return myProperties;
    }

    /** @return true if the service answers with its canned data */
    public boolean isStubMode() {
        return myStubMode;
    }

    /** @return the RMI registry facility */
    public RMIRegistryFacility getServiceRegistry() {
        // Each facility getter asks the singleton again instead of caching it.
        return RMIRegistryFacility.Singleton.get();
    }

    /** @return the domain model */
    public DomainModelFacility getDomainModel() {
        return DomainModelFacility.Singleton.get();
    }

    /** @return the group resolver */
    public GroupResolverFacility getGroupResolver() {
        return GroupResolverFacility.Singleton.get();
    }

    /** @return the job facility */
    public SSMJobFacility getSSMJobFacility() {
        return SSMJobFacility.Singleton.get();
    }

    /**
     * @return the identity resolver bound in the registry, or null if it
     *         cannot be looked up
     */
    public IdentityResolver getIdentityResolver() {
        // Uses the same package-name rule as the service name, so the resolver must be bound under
        // its interface's package.
        String name = packageOf(IdentityResolver.class.getName());
        try {
            return (IdentityResolver) getServiceRegistry().lookup(name);
        } catch (Exception e) {
            traceError(getClass().getName(), "no identity resolver: " + e);
            return null;
        }
    }

    /**
     * This and the methods below only forward to the delegates built in the constructor, which
     * lets a service be passed wherever a ComponentLogger or ComponentTracer is expected.
     */
    public void logError(Message theMessageRecord) {
        myLogger.logError(theMessageRecord);
    }

    public void logError(Resource theMessageKey) {
        myLogger.logError(theMessageKey);
    }

    public void logWarning(Message theMessageRecord) {
        myLogger.logWarning(theMessageRecord);
    }

    public void logWarning(Resource theMessageKey) {
        myLogger.logWarning(theMessageKey);
    }

    public void logInfo(Message theMessageRecord) {
        myLogger.logInfo(theMessageRecord);
    }

    public void logInfo(Resource theMessageKey) {
        myLogger.logInfo(theMessageKey);
    }

    public void logConfig(Message theMessageRecord) {
        myLogger.logConfig(theMessageRecord);
    }

    public void logConfig(Resource theMessageKey) {
        myLogger.logConfig(theMessageKey);
    }

    /**
     * Returns an id that is passed back to traceReturn or traceThrow, as ArrayConfigJob.execute
     * does with its tracer.
     */
    public String traceEntry(String theIdentity) {
        return myTracer.traceEntry(theIdentity);
    }

    public String traceEntry(String theIdentity, Object theParameter) {
        return myTracer.traceEntry(theIdentity, theParameter);
    }

    public String traceEntry(String theIdentity, Object[] theParameters) {
        return myTracer.traceEntry(theIdentity, theParameters);
    }

    public void traceReturn(String theIdentity) {
        myTracer.traceReturn(theIdentity);
    }

    public void traceReturn(String theIdentity, Object theResult) {
        myTracer.traceReturn(theIdentity, theResult);
    }

    public void traceThrow(String theIdentity, Throwable theError) {
        myTracer.traceThrow(theIdentity, theError);
    }

    public void traceError(String theIdentity, String theError) {
        myTracer.traceError(theIdentity, theError);
    }

    public void traceWarning(String theIdentity, String theWarning) {
        myTracer.traceWarning(theIdentity, theWarning);
    }

    public void traceInfo(String theIdentity, String theInfo) {
        myTracer.traceInfo(theIdentity, theInfo);
    }

    public void traceConfig(String theIdentity, String theConfig) {
        myTracer.traceConfig(theIdentity, theConfig);
    }

    public void traceFine(String theIdentity, String theFine) {
        myTracer.traceFine(theIdentity, theFine);
    }

    public void traceFiner(String theIdentity, String theFiner) {
        myTracer.traceFiner(theIdentity, theFiner);
    }

    public void traceFinest(String theIdentity, String theFinest) {
        myTracer.traceFinest(theIdentity, theFinest);
    }

    /**
     * The level checks report which levels the tracer has enabled, so a caller can test one before
     * building trace text.
     */
    public boolean isTraceError() {
        return myTracer.isTraceError();
    }

    public boolean isTraceWarning() {
        return myTracer.isTraceWarning();
    }

    public boolean isTraceInfo() {
        return myTracer.isTraceInfo();
    }

    public boolean isTraceConfig() {
        return myTracer.isTraceConfig();
    }

    public boolean isTraceFine() {
        return myTracer.isTraceFine();
    }

    public boolean isTraceFiner() {
        return myTracer.isTraceFiner();
    }

    public boolean isTraceFinest() {
        return myTracer.isTraceFinest();
    }
}
