package com.sun.netstorage.mgmt.esm.util.system;

import com.sun.jade.apps.command.ClientRequestServlet;
import com.sun.jade.apps.command.DebugServlet;
import com.sun.jade.apps.command.agent.StoradeEventHandler;
import com.sun.jade.apps.discovery.InstallerServiceImpl;
import com.sun.jade.event.EventGenerator;
import com.sun.jade.policy.AlertListener;
import com.sun.jade.services.asset.AssetServiceImpl;
import com.sun.netstorage.mgmt.esm.logic.alarmservice.api.AlarmService;
import com.sun.netstorage.mgmt.esm.logic.alarmservice.impl.AlarmServiceImpl;
import com.sun.netstorage.mgmt.esm.logic.asset.api.AssetService;
import com.sun.netstorage.mgmt.esm.logic.discovery.api.DiscoveryService;
import com.sun.netstorage.mgmt.esm.logic.discovery.client.DiscoDebug;
import com.sun.netstorage.mgmt.esm.logic.discovery.impl.DiscoveryServiceImpl;
import com.sun.jade.apps.topology.TopologyService;
import com.sun.jade.apps.topology.TopologyServiceImpl;
import com.sun.netstorage.mgmt.esm.logic.device.component.zoning.impl.ZoningHelperImpl;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.impl.DomainModelFacilityImpl;
import com.sun.netstorage.mgmt.esm.logic.zoning.api.ZoningService;
import com.sun.netstorage.mgmt.esm.logic.zoning.impl.ZoningServiceImpl;
import com.sun.netstorage.mgmt.esm.logic.identity.api.IdentityResolver;
import com.sun.netstorage.mgmt.esm.logic.identity.impl.IdentityResolverImpl;
import com.sun.netstorage.mgmt.esm.logic.preference.api.PreferenceService;
import com.sun.netstorage.mgmt.esm.logic.preference.impl.PreferenceServiceImpl;
import com.sun.netstorage.mgmt.esm.logic.registry.api.RMIRegistryFacility;
import com.sun.netstorage.mgmt.esm.logic.registry.impl.RMIRegistryFacilityImpl;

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

    public static void main(String[] args) throws Exception {
        start();
        // the web screens (009) at /esm
        WebHost.addContext(WebApplication.create("/esm"));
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
        if (System.getProperty("java.rmi.server.hostname") == null) {
            System.setProperty("java.rmi.server.hostname", Configuration.getRMIRegistryHost());
        }
        Registry registry = LocateRegistry.createRegistry(Configuration.getRMIRegistryPort());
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
        if (alertListener == null) {
            alertListener = new AlertListener();
            EventGenerator.addListener(alertListener);
            WebHost.addServlet(EVENT_PATH + "/*",
                               new ClientRequestServlet(new StoradeEventHandler()));
        }

        // the asset service (an RMI object exported here)
        AssetServiceImpl assets = new AssetServiceImpl();
        UnicastRemoteObject.exportObject(assets, 0);
        bind(registry, AssetService.class, assets);

        // the device facades: those configured, then those of the stored agent data
        new InstallerServiceImpl().start();

        // discovery: the service, its debug page, its polling schedule
        Properties discoProps = new Properties();
        discoProps.setProperty("purgeMin", Configuration.getProperty("discovery.purgeMin", "90"));
        DiscoveryServiceImpl disco = new DiscoveryServiceImpl(discoProps);
        services.add(disco);
        bind(registry, DiscoveryService.class, UnicastRemoteObject.exportObject(disco, 0));
        DebugServlet.addCommand(DiscoDebug.ROOT, new DiscoDebug());
        WebHost.addServlet(DebugServlet.ROOT + "/*", new DebugServlet());
        disco.bootStart(Integer.parseInt(Configuration.getProperty("discovery.pollHours", "24")));

        return registry;
    }

    private static void bind(Registry registry, Class serviceInterface, Remote service)
        throws RemoteException {
        services.add(service);
        registry.rebind(serviceInterface.getPackage().getName(), service);
    }
}
