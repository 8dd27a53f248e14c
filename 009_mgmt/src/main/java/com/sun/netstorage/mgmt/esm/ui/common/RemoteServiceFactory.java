package com.sun.netstorage.mgmt.esm.ui.common;

import com.sun.netstorage.mgmt.esm.logic.alarmservice.api.AlarmService;
import com.sun.netstorage.mgmt.esm.logic.asset.api.AssetService;
import com.sun.netstorage.mgmt.esm.logic.discovery.api.DiscoveryService;
import com.sun.netstorage.mgmt.esm.logic.service.api.ServiceLocator;

import java.rmi.Remote;

/**
 * <p>This class is used to get the RMI remote service stub.</p>
 * <p>You can get the AssetService via the method
 * <code>getAssetService(). You can get DiscoveryService
 * by calling the method getDiscoveryService().</code></p>
 *
 */



public class RemoteServiceFactory {
    /*
     * The factory itself.
     */
    private static RemoteServiceFactory factory = null;
    /*
     * Asset service class handle.
     */
    private static Class ASSET_SERVICE = null;
    /*
     * Discovery service class handle.
     */
    private static Class DISCOVERY_SERVICE = null;
    /*
     * Alarm service class handle.
     */
    private static Class ALARM_SERVICE = null;
    /*
     * Constants for registry host name.
     */
    private static String REGISTRY_HOST_NAME_KEY = "esm.ui.registryHostname";
    /*
     *  Constants for registry port.
     */
    private static String REGISTRY_PORT_KEY = "esm.ui.registryPort";
    /**
     * SCCS id key.
     */
    public static final String sccs_id = "@(#)RemoteServiceFactory.java\t1.3 04/28/03 EXC";
    static Class remoteServiceFactoryClass;

    /**
     * Locks on this class's Class object, so only one construction runs at a time.
     */
    private RemoteServiceFactory()
        throws RemoteServiceFactoryNotInitException {


	Class c = remoteServiceFactoryClass == null ?
	    remoteServiceFactoryClass = classForName(
		"com.sun.netstorage.mgmt.esm.ui.common.RemoteServiceFactory")
	    : remoteServiceFactoryClass;
	synchronized(c) {

	    // At most one factory is ever built; a second construction throws IllegalStateException.
	    if (factory != null) {
		throw new IllegalStateException();
	    }
	    // Set the registry host name here.
	    try {
	        // Unset or blank properties leave the ServiceLocator's own registry settings
	        // unchanged.
	        String  registryHostname = System.getProperty(REGISTRY_HOST_NAME_KEY);
	        if (registryHostname != null &&
	            registryHostname.trim().length() > 0) {
	            ServiceLocator.setRegistryHostname(registryHostname);
		    System.out.println("get host name : " + registryHostname);
	        }
	        String registryPort = System.getProperty(REGISTRY_PORT_KEY);
	        if (registryPort != null &&
	            registryPort.trim().length() > 0) {
	            // A non-numeric port throws NumberFormatException, which is rethrown below as
	            // RemoteServiceFactoryNotInitException.
	            ServiceLocator.setRegistryPort(new Integer(registryPort));
	        }

	        // These handles stay null until a factory has been built, and the get*Service methods
	        // pass them to ServiceLocator.
	        ASSET_SERVICE = Class.forName(
		"com.sun.netstorage.mgmt.esm.logic.asset.api.AssetService");
	        DISCOVERY_SERVICE = Class.forName(
		"com.sun.netstorage.mgmt.esm.logic.discovery.api.DiscoveryService");
	        ALARM_SERVICE = Class.forName(
		"com.sun.netstorage.mgmt.esm.logic.alarmservice.api.AlarmService");
            } catch (Exception ex) {
	        throw new RemoteServiceFactoryNotInitException(
		ex.getMessage());
	    }
	    // Assigned only after every step succeeds, so a failure leaves factory null and the next
	    // getFactory call tries again.
	    factory = this;
	}
    }

    /**
     * Get the factory itself.
     *
     * @return The RemoteServiceFactory itself.
     * @throws RemoteServiceFactoryNotInitException
     *  If the RemoteServiceFactory is not correctly initialized,
     * then this exception will be thrown.
     *
     */
    public static RemoteServiceFactory getFactory()
	throws RemoteServiceFactoryNotInitException {

	// Checked outside the lock; when two first calls race, the later one gets
	// IllegalStateException from the constructor.
	if (factory == null) {

	    return new RemoteServiceFactory();
	}
	return factory;
    }

    /**
     * Get Asset Service via RMI stub.
     *
     * @return AssetService remote service stub.
     */
    public static AssetService getAssetService()
	throws RemoteServiceNotFoundException {

	// Any lookup exception, and a null result, both become RemoteServiceNotFoundException carrying
	// only the message.
	Remote service = null;
	try {
	    service = ServiceLocator.getService(ASSET_SERVICE);
	} catch (Exception ex) {
	    throw new RemoteServiceNotFoundException(ex.getMessage());
	}
	if (service == null) {
	    throw new RemoteServiceNotFoundException(
		"Get null from ServiceLocator");
	}

        return (AssetService) service;
    }

    /**
     * Get Discovery Service via RMI stub.
     *
     * @return DiscoveryService remote service stub.
     *
     */
    public static DiscoveryService getDiscoveryService()
	throws RemoteServiceNotFoundException {

	Remote service = null;
	try {
	    service = ServiceLocator.getService(DISCOVERY_SERVICE);
	} catch (Exception ex) {
       ex.printStackTrace();
	    throw new RemoteServiceNotFoundException(ex.getMessage());
	}
	if (service == null) {
	    throw new RemoteServiceNotFoundException(
	        "Get null from ServiceLocator");
	}

        return (DiscoveryService) service;
    }

    /**
     * Get Alarm Service via RMI stub.
     *
     * @return AlarmService remote service stub.
     *
     */
    public static AlarmService getAlarmService()
	throws RemoteServiceNotFoundException {

	Remote service = null;
	try {
	    service = ServiceLocator.getService(ALARM_SERVICE);
	} catch (Exception ex) {
	    throw new RemoteServiceNotFoundException(ex.getMessage());
	}
	if (service == null) {
	    throw new RemoteServiceNotFoundException(
	        "Get null from ServiceLocator");
	}

        return (AlarmService) service;
    }

    static Class classForName(String className) {
	try {
	    return Class.forName(className);
	} catch (ClassNotFoundException e) {
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }

}
