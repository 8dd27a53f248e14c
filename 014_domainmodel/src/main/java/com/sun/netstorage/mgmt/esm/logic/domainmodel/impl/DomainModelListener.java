/*
 * Keeps the domain object repository in step with device installation events from the installer
 * service. The constructor subscribes an anonymous InstallListener, and every event goes through
 * handleInstallEvent, which dispatches on the event mode. Modes 1 and 2 pass the event's MF source
 * to the factory, mode 4 removes the repository object whose GUID matches the MF's GUID property,
 * and mode 0 is only traced. Exceptions from the handlers are caught and traced, so none reach the
 * installer.
 */
package com.sun.netstorage.mgmt.esm.logic.domainmodel.impl;

import com.sun.jade.apps.discovery.InstallEvent;
import com.sun.jade.apps.discovery.InstallListener;
import com.sun.jade.apps.discovery.InstallerServiceImpl;
import com.sun.jade.logic.mf.MF;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.ToplevelObject;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.impl.domainobjects.DomainObjectFactory;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.impl.domainobjects.MFUtil;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.impl.repository.DomainObjectRepository;
import com.sun.netstorage.mgmt.esm.logic.identity.api.Identity;
import com.sun.netstorage.mgmt.esm.logic.identity.api.IdentityType;
import com.sun.netstorage.mgmt.esm.util.trace.StackTrace;

import java.util.logging.Level;

import org.jini.project.component.TraceFacility;

public final class DomainModelListener {
    private final DomainObjectFactory factory;
    private final DomainObjectRepository repository;


    public DomainModelListener(
            final DomainObjectFactory domainObjectFactory,
            final DomainObjectRepository domainObjectRepository) {

        // These are the same factory and repository the facility constructed, so objects this
        // listener handles are the ones the facility's lookups read.
        factory = domainObjectFactory;
        repository = domainObjectRepository;
        // Instantiate a trace component from the abstract factory
        traceOut = TraceFacility.Singleton.get().getTracer(
                this.getClass().getPackage());
        // setup install listener
        InstallerServiceImpl._addInstallListener(
                new InstallListener() {
                    public void notify(InstallEvent event) {
                        handleInstallEvent(event);
                    }
                }
            );
    }
    /**
     * Null events are ignored; exceptions from any handler are caught below.
     */
    private void handleInstallEvent(InstallEvent evt) {
        if (null == evt) {
            return;
        }

        /*
         * Dispatch on the install event mode; other modes are ignored.
         */
        try {
            // Modes 1 and 2 share new-device handling; 3 and any mode other than 0, 1, 2 and 4
            // fall to the default branch and are ignored.
            switch (evt.getMode()) {
                case 0:
                    handleUpdateDeviceEvent(evt);
                    break;
                case 1:
                case 2:
                    handleNewDeviceEvent(evt);
                    break;
                case 4:
                    handleRemoveDeviceEvent(evt);
                    break;
                default:
                    break;
            }
        } catch (Exception ex) {
            // The trace names the event mode, so a failure can be matched to the handler that
            // raised it.
            if (traceOut.on()) {
                trace("handleInstallEvent",
                        "Failure handling install event: " + evt.getMode(), ex);
            }
        }
    }

    private void handleNewDeviceEvent(InstallEvent evt) {
        // The source is assumed to be an MF; a ClassCastException here propagates to
        // handleInstallEvent and is traced there.
        MF mf = (MF)evt.getSource();
        try {
            if (traceOut.on()) {
                trace("handleNewDeviceEvent",
                        "Received an InstallEvent.NEW " + mf.getClassName(),
                        null);
            }
        } catch (java.rmi.RemoteException ex) {
            /* Nothing done here. */
        }
        // A factory failure is traced here and not rethrown; a RemoteException raised while
        // reading the class name for the message is swallowed.
        try {
            factory.createDomainObject(mf);
        } catch (Exception ex) {
            try {
            trace("handleNewDeviceEvent",
                    "Failure to create a domain object for class: "
                    + mf.getClassName(),
                    ex);
            } catch (java.rmi.RemoteException ex2) {
                /* Nothing done here. */
            }
        }
    }

    /**
     * Removes the repository object whose GUID matches the removed device.
     */
    private void handleRemoveDeviceEvent(InstallEvent evt) throws Exception {
        // A RemoteException from the trace message is swallowed, but exceptions from building the
        // identity or from the repository propagate to handleInstallEvent.
        MF mf = (MF)evt.getSource();
        try {
            if (traceOut.on()) {
                trace("handleRemoveDeviceEvent",
                        "Received an InstallEvent.REMOVE_DEVICE "
                        + mf.getClassName()
                        + ":" + mf.getName(),
                        null);
            }
        } catch (java.rmi.RemoteException ex) {
            /* Nothing done here. */
        }
        // The identity is built from the MF's GUID property as a GUID-typed value, so no resolver
        // call is needed.
        Identity indentity =
        new Identity(MFUtil.getProperty(mf, PROP_GUID), IdentityType.GUID);
        ToplevelObject remobj = repository.getObject(indentity);
        // A device with no repository object is a no-op; the lookup runs without the lock, which
        // is held only around remove and released in finally.
        if (null != remobj) {
            repository.lockRepository();
            try {
                repository.remove(remobj);
            } finally {
                repository.unlockRepository();
            }
        }
    }


    /**
     * Only traces the update; the model is not changed.
     */
    private void handleUpdateDeviceEvent(InstallEvent evt) {
        // Only builds a trace entry; a RemoteException from reading the MF names is swallowed.
        MF mf = (MF)evt.getSource();
        try {
        if (traceOut.on()) {
            trace("handleUpdateDeviceEvent",
                    "Received an InstallEvent.UPDATE " + mf.getClassName()
                    + ":" + mf.getName(),
                    null);
        }
      } catch (java.rmi.RemoteException ex) {
        /* Nothing done here. */
      }
    }
/**
 * Assigned in the constructor before the install listener is registered, so the handlers always
 * find it set.
 */
private final TraceFacility.TraceOut traceOut;

/**
 * Trace component support
 */
private static final String CLASSNAME =
    DomainModelListener.class.getName();
    /**
     * Writes the details at FINE, plus the error's stack trace as a second entry when one is
     * given.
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
    * Name of the MF property whose value identifies the repository object to remove.
    */
   private static final String PROP_GUID = "GUID";

}
