/*
 * Boots the whole station in one process. start creates the RMI registry on the configured port,
 * builds each logic service, binds it under its interface's package name and keeps a reference to
 * it in services. It also installs singletons and listeners in an order where later steps rely on
 * earlier ones: the domain model before the group resolver, and the discovery service before the
 * installer. main then adds the web screens' application and starts the Jetty web host, which
 * serves the servlets that start registered.
 */
package com.sun.netstorage.mgmt.esm.util.system;

import com.sun.jade.apps.command.ClientRequestServlet;
import com.sun.jade.apps.command.DebugServlet;
import com.sun.jade.apps.command.agent.StoradeEventHandler;
import com.sun.jade.apps.discovery.InstallerServiceFinder;
import com.sun.jade.apps.discovery.InstallerServiceImpl;
import com.sun.jade.apps.topology.TopologyService;
import com.sun.jade.apps.topology.TopologyServiceImpl;
import com.sun.jade.device.hba.sun.service.HBAFactory;
import com.sun.jade.device.protocol.agent.AgentEventDispatcher;
import com.sun.jade.device.protocol.agent.AgentEventDispatcherService;
import com.sun.jade.event.EventGenerator;
import com.sun.jade.policy.AlertListener;
import com.sun.jade.services.asset.AssetServiceImpl;
import com.sun.netstorage.mgmt.esm.logic.alarmservice.api.AlarmService;
import com.sun.netstorage.mgmt.esm.logic.alarmservice.impl.AlarmServiceImpl;
import com.sun.netstorage.mgmt.esm.logic.array.api.ArrayService;
import com.sun.netstorage.mgmt.esm.logic.array.impl.ArrayServiceImpl;
import com.sun.netstorage.mgmt.esm.logic.asset.api.AssetService;
import com.sun.netstorage.mgmt.esm.logic.device.component.array.impl.HDSArrayHelper;
import com.sun.netstorage.mgmt.esm.logic.device.component.zoning.impl.ZoningHelperImpl;
import com.sun.netstorage.mgmt.esm.logic.discovery.api.DiscoveryService;
import com.sun.netstorage.mgmt.esm.logic.discovery.client.DiscoDebug;
import com.sun.netstorage.mgmt.esm.logic.discovery.impl.DiscoveryServiceImpl;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.DomainModelFacility;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.impl.DomainModelFacilityImpl;
import com.sun.netstorage.mgmt.esm.logic.groupresolver.api.GroupResolverFacility;
import com.sun.netstorage.mgmt.esm.logic.groupresolver.impl.GroupResolverFacilityImpl;
import com.sun.netstorage.mgmt.esm.logic.identity.api.IdentityResolver;
import com.sun.netstorage.mgmt.esm.logic.identity.impl.IdentityResolverImpl;
import com.sun.netstorage.mgmt.esm.logic.jobservice.api.SSMJobFacility;
import com.sun.netstorage.mgmt.esm.logic.jobservice.impl.SSMJobFacilityImpl;
import com.sun.netstorage.mgmt.esm.logic.preference.api.PreferenceService;
import com.sun.netstorage.mgmt.esm.logic.preference.impl.PreferenceServiceImpl;
import com.sun.netstorage.mgmt.esm.logic.provisioning.api.ProvisioningService;
import com.sun.netstorage.mgmt.esm.logic.provisioning.impl.ProvisioningServiceImpl;
import com.sun.netstorage.mgmt.esm.logic.registry.api.RMIRegistryFacility;
import com.sun.netstorage.mgmt.esm.logic.registry.impl.RMIRegistryFacilityImpl;
import com.sun.netstorage.mgmt.esm.logic.zoning.api.ZoningService;
import com.sun.netstorage.mgmt.esm.logic.zoning.impl.ZoningServiceImpl;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * The station's start: it reads the settings, creates the RMI registry,
 * creates the logic services and binds each under the package name of its
 * interface, and sets the in-process facilities. It then runs until it is
 * stopped.
 *
 * <pre>
 * java -cp ... com.sun.netstorage.mgmt.esm.util.system.Station
 * </pre>
 */
public class Station {

    /** The services bound here; held so that they stay exported. */
    private static final List services = new ArrayList();

    /** Where device agents post their events in the web host. */
    public static final String EVENT_PATH = "/jade/event";

    /** Hands alert events to the alarms; added once in a process. */
    private static AlertListener alertListener;

    /**
     * The web host starts only after start returns, so every servlet that start registers is in
     * place before the first request is served.
     */
    public static void main(String[] args) throws Exception {
        start();
        // the web screens (009) at /esm
        WebHost.addContext(WebApplication.create("/esm"));
        // The printed web port is the one Jetty reports once it is running, not the configured
        // string.
        int webPort = WebHost.start();
        System.out.println("Station started; RMI registry on port "
                           + Configuration.getRMIRegistryPort() + ", web host on port " + webPort);
    }

    /**
     * Starts the station in this process.
     *
     * @return the registry the services are bound in
     */
    public static synchronized Registry start() throws RemoteException {
        // An explicit -Djava.rmi.server.hostname is kept. Otherwise the registry host setting,
        // default localhost, becomes the host name in the references this process exports.
        if (System.getProperty("java.rmi.server.hostname") == null) {
            System.setProperty("java.rmi.server.hostname", Configuration.getRMIRegistryHost());
        }
        Registry registry = LocateRegistry.createRegistry(Configuration.getRMIRegistryPort());
        // Makes the registry reachable in-process through RMIRegistryFacility.Singleton for the
        // steps below.
        RMIRegistryFacility.Singleton.set(new RMIRegistryFacilityImpl(registry));

        bind(registry, IdentityResolver.class, new IdentityResolverImpl());
        // the users' preferences of the web screens (009)
        bind(registry, PreferenceService.class, new PreferenceServiceImpl());

        // the domain model, the switches' zoning helpers, the topology and zoning services
        // (before the installer, so that they hear of every facade it installs)
        new DomainModelFacilityImpl(new Properties());
        ZoningHelperImpl.attachToSwitches();
        bind(registry, TopologyService.class, new TopologyServiceImpl());
        bind(registry, ZoningService.class, new ZoningServiceImpl());

        // the alarm service; once in a process: alert events create and clear its alarms, and
        // the web host takes the events that device agents post
        bind(registry, AlarmService.class, new AlarmServiceImpl());
        // The guard stops a second start in the same process from adding a second alert listener
        // and a second servlet at the same event path.
        if (alertListener == null) {
            alertListener = new AlertListener();
            EventGenerator.addListener(alertListener);
            WebHost.addServlet(EVENT_PATH + "/*",
                               new ClientRequestServlet(new StoradeEventHandler()));
        }

        // the asset service (an RMI object exported here)
        AssetServiceImpl assets = new AssetServiceImpl();
        // Port 0 lets RMI choose the port. The object is exported before rebind so the registry
        // holds a reference that remote callers can invoke.
        UnicastRemoteObject.exportObject(assets, 0);
        bind(registry, AssetService.class, assets);

        // the intake of the events device agents post (a local service)
        AgentEventDispatcherService.getService(new Properties());

        // the arrays' helpers, the group resolver and the job facility, the array and
        // provisioning services
        HDSArrayHelper.attachToArrays();
        // Reads the domain model through DomainModelFacility.Singleton, so the facility created
        // earlier in start must already be reachable there.
        GroupResolverFacility.Singleton.set(
            new GroupResolverFacilityImpl(DomainModelFacility.Singleton.get()));
        SSMJobFacility.Singleton.set(new SSMJobFacilityImpl());
        bind(registry, ArrayService.class, new ArrayServiceImpl());
        bind(registry, ProvisioningService.class, new ProvisioningServiceImpl());

        // discovery: the service (bound before the installer: a host facade adds its in-band
        // search there), its debug page, its polling schedule
        Properties discoProps = new Properties();
        // Default "90". The value is passed on to the discovery service as a string, not parsed
        // here.
        discoProps.setProperty("purgeMin", Configuration.getProperty("discovery.purgeMin", "90"));
        DiscoveryServiceImpl disco = new DiscoveryServiceImpl(discoProps);
        // services holds the implementation itself here, and the stub that exportObject returns
        // through bind.
        services.add(disco);
        bind(registry, DiscoveryService.class, UnicastRemoteObject.exportObject(disco, 0));

        // the device facades: those configured, then those of the stored agent data
        new InstallerServiceImpl().start();

        DebugServlet.addCommand(DiscoDebug.ROOT, new DiscoDebug());
        WebHost.addServlet(DebugServlet.ROOT + "/*", new DebugServlet());
        // pollHours defaults to 24. A value that is not an int throws here, after every service
        // above is already bound.
        disco.bootStart(Integer.parseInt(Configuration.getProperty("discovery.pollHours", "24")));

        // host HBA agents: a report pushed by a host not installed yet goes to the HBA factory,
        // which installs the host (type agent_host)
        AgentEventDispatcher agentReports = (AgentEventDispatcher)
            InstallerServiceFinder.findLocalService(AgentEventDispatcher.class);
        // When no local dispatcher is found, the HBA factory is not subscribed and start still
        // returns normally.
        if (agentReports != null) {
            agentReports.subscribeListener("agent_host", new HBAFactory());
        }

        return registry;
    }

    /**
     * Binds by package name rather than class name: DiscoveryService, in the package
     * ...logic.discovery.api, is bound as com.sun.netstorage.mgmt.esm.logic.discovery.api. rebind
     * replaces any earlier binding of that name, so each api package can hold one service.
     */
    private static void bind(Registry registry, Class serviceInterface, Remote service)
        throws RemoteException {
        // Added before rebind, so the service stays referenced even if rebind throws.
        services.add(service);
        registry.rebind(serviceInterface.getPackage().getName(), service);
    }
}
