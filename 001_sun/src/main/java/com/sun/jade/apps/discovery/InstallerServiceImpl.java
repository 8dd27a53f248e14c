/*
 * Keeps one MF per device, keyed by type and name joined with a colon, in an insertion-ordered map
 * guarded by the installer's lock. installDevice builds an MF by reflection from the facade class
 * the device-type table names, then sets up its persistence and tells the static listener list
 * outside the lock. removeDevice takes an MF out, stops it and tells the listeners. start
 * registers this installer and a FacadeFactory as local services, installs the configured devices
 * through the factory, then probes the stored host agent FC targets and hands the devices found to
 * the factory.
 */
package com.sun.jade.apps.discovery;

import com.sun.jade.device.util.DevInfo;
import com.sun.jade.device.util.DeviceClass;
import com.sun.jade.device.util.DeviceConfig;
import com.sun.jade.logic.mf.MF;
import com.sun.jade.logic.mf.ServiceException;
import com.sun.jade.util.OID;
import com.sun.jade.util.log.Report;
import com.sun.netstorage.mgmt.esm.logic.device.api.ConfigItem;
import com.sun.netstorage.mgmt.esm.logic.device.api.FacadeException;
import com.sun.netstorage.mgmt.esm.logic.device.factory.FacadeFactory;
import com.sun.netstorage.mgmt.esm.logic.device.protocol.raclient.AgentStore;
import com.sun.netstorage.mgmt.esm.logic.device.registry.DevicePersister;
import com.sun.netstorage.mgmt.esm.logic.discovery.api.Probe;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Properties;

/**
 * The installer of this station. It keeps one MF per configured device,
 * keyed by the device's "type" and "name", creates it through the facade
 * class the device-type table names for the type, and tells the install
 * listeners. At start it installs the configured devices, then those found
 * in the stored host agent data.
 */
public class InstallerServiceImpl implements InstallerService {

    /**
     * Static, so listeners are shared by every installer and may be added before one exists;
     * guarded by locking the list itself.
     */
    private static ArrayList listeners = new ArrayList();

    /**
     * Insertion order makes getInstalledSystems return the MFs in the order they were installed.
     */
    private LinkedHashMap installed = new LinkedHashMap();

    /**
     * Adds a listener told of every install, update and removal.
     */
    public static void _addInstallListener(InstallListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    /**
     * Registers this installer and its facade factory as local services
     * (InstallerServiceFinder), installs each device of the device store
     * through the factory, then probes the FC targets of the stored host agent data. A device
     * that cannot be installed is logged and skipped.
     */
    public void start() {
        // Registration comes before any install, so both services are findable through
        // InstallerServiceFinder while the devices are being installed.
        InstallerServiceFinder.registerLocalService(InstallerService.class, this);
        FacadeFactory factory = new FacadeFactory(this);
        InstallerServiceFinder.registerLocalService(FacadeFactory.class, factory);
        Iterator i = DeviceConfig.getSystemConfig().getConfigProperties().iterator();
        while (i.hasNext()) {
            Properties props = (Properties) i.next();
            try {
                // One device's failure is logged and the loop moves on to the next.
                factory.installDevice(props);
            } catch (InstallerException e) {
                Report.error.log(e, "Unable to install device " + key(props));
            }
        }
        probeStoredTargets(factory);
    }

    /**
     * Probes each FC target of the stored host agent data (AgentStore), its
     * properties given as RHBA.FCPTARGET.*, with the probes the device-type
     * table hooks under "FCP" (those loaded "LAST" only when no other finds
     * a device), and hands the devices found to the facade factory, marked
     * active, as the agent search does.
     */
    private void probeStoredTargets(FacadeFactory factory) {
        ArrayList first = new ArrayList();
        ArrayList last = new ArrayList();
        String[] types = com.sun.netstorage.mgmt.esm.logic.device.api.DeviceConfig.getDeviceTypes();
        for (int t = 0; t < types.length; t++) {
            Iterator p = new com.sun.netstorage.mgmt.esm.logic.device.api.DeviceConfig(
                types[t]).getProbes().iterator();
            while (p.hasNext()) {
                ConfigItem ci = (ConfigItem) p.next();
                if ("FCP".equals(ci.getType())) {
                    try {
                        // Each probe class needs a public constructor taking Properties; any
                        // failure to load or build one is logged and that probe is left out.
                        Object probe = Class.forName(ci.getClassName()).getConstructor(
                            new Class[] { Properties.class }).newInstance(
                            new Object[] { ci.getProps() });
                        ("LAST".equals(ci.getAttribute("load")) ? last : first).add(probe);
                    } catch (Exception e) {
                        Report.error.log(e, "Unable to load probe " + ci.getClassName());
                    }
                }
            }
        }
        for (Iterator t = new AgentStore().getTargets(); t.hasNext(); ) {
            Properties target = ((DeviceClass) t.next()).getProperties();
            Properties in = new Properties();
            for (Iterator k = target.keySet().iterator(); k.hasNext(); ) {
                String key = (String) k.next();
                // A key k is stored as RHBA.FCPTARGET.k, while a key that already starts with
                // RHBA. is kept as it is.
                in.setProperty(key.startsWith("RHBA.") ? key : "RHBA.FCPTARGET." + key,
                    target.getProperty(key));
            }
            // The LAST group runs only when the first probes together found no device, including
            // when they all failed.
            Collection devices = probe(first, in);
            if (devices.isEmpty()) {
                devices = probe(last, in);
            }
            for (Iterator d = devices.iterator(); d.hasNext(); ) {
                Properties device = (Properties) d.next();
                // Devices without a type are skipped. A missing OID gets a fresh key from
                // OID.getKey, a missing search.ib gets the current time in milliseconds, and
                // active is always set to Y.
                if (device.getProperty("type") == null) {
                    continue;
                }
                if (device.getProperty("OID") == null) {
                    device.setProperty("OID", OID.getKey());
                }
                if (device.getProperty("search.ib") == null) {
                    device.setProperty("search.ib", "" + System.currentTimeMillis());
                }
                device.setProperty("active", "Y");
                try {
                    factory.discoverDevice(device);
                } catch (InstallerException e) {
                    Report.error.log(e, "Unable to install device " + key(device));
                }
            }
        }
    }

    /**
     * Collects the devices of every probe in order; a probe that throws a RuntimeException is
     * logged and skipped, so one failing probe does not hide the others' results.
     */
    private static Collection probe(ArrayList probes, Properties in) {
        ArrayList devices = new ArrayList();
        for (Iterator i = probes.iterator(); i.hasNext(); ) {
            Probe probe = (Probe) i.next();
            try {
                devices.addAll(probe.probe(in).getDevices());
            } catch (RuntimeException e) {
                Report.error.log(e, "Probe " + probe.getName() + " failed");
            }
        }
        return devices;
    }

    public MF installDevice(Properties props) throws InstallerException {
        return installDevice(props, InstallEvent.NEW);
    }

    /**
     * @param mode the InstallEvent mode told to the listeners
     */
    public MF installDevice(Properties props, int mode) throws InstallerException {
        // Example: type switch and name sw1 give the key switch:sw1; a missing value appears as
        // null in the key.
        String key = key(props);
        MF mf;
        synchronized (this) {
            mf = (MF) installed.get(key);
            // An already installed device returns its existing MF, and no event is fired.
            if (mf != null) {
                return mf;
            }
            String type = props.getProperty("type");
            String facade = DevInfo.getDeviceProperties(type).getProperty("facade");
            if (facade == null) {
                throw new InstallerException("No facade for device type " + type);
            }
            // Creation stays under the lock so two calls with the same key cannot both build an
            // MF.
            try {
                Constructor c = Class.forName(facade).getConstructor(
                    new Class[] { Properties.class });
                mf = (MF) c.newInstance(new Object[] { props });
            } catch (InvocationTargetException e) {
                throw new InstallerException("Unable to create " + facade
                    + " for " + key, e.getTargetException());
            } catch (Exception e) {
                throw new InstallerException("Unable to create " + facade
                    + " for " + key, e);
            }
            installed.put(key, mf);
        }
        try {
            // the device's skeleton bean and identities, before its first report
            DevicePersister.setupDevice(mf);
        } catch (FacadeException e) {
            Report.error.log(e, "Unable to set up the persistence of " + key);
        }
        Report.debug.log("Installed " + key);
        fire(new InstallEvent(mf, mode));
        return mf;
    }

    /**
     * @return the installed MF of the device, or null
     */
    public synchronized MF findDevice(Properties props) {
        return (MF) installed.get(key(props));
    }

    /**
     * Stops and removes the MF of the device, if installed.
     */
    public void removeDevice(Properties props) {
        MF mf;
        synchronized (this) {
            // The entry is removed before stopping, so while the old MF stops, findDevice returns
            // null and a new install of the same key builds a fresh MF. Listeners are told even
            // when stopping failed.
            mf = (MF) installed.remove(key(props));
        }
        if (mf == null) {
            return;
        }
        try {
            mf.getAdmin().stopService();
        } catch (ServiceException e) {
            Report.error.log(e, "Unable to stop " + key(props));
        } catch (java.rmi.RemoteException e) {
            Report.error.log(e, "Unable to stop " + key(props));
        }
        fire(new InstallEvent(mf, InstallEvent.REMOVE_DEVICE));
    }

    public synchronized MF[] getInstalledSystems() {
        return (MF[]) installed.values().toArray(new MF[installed.size()]);
    }

    private static String key(Properties props) {
        return props.getProperty("type") + ":" + props.getProperty("name");
    }

    private static void fire(InstallEvent event) {
        Object[] all;
        synchronized (listeners) {
            // Listeners are called on a copy, outside the list's lock, and one listener's
            // RuntimeException is logged without stopping the rest.
            all = listeners.toArray();
        }
        for (int i = 0; i < all.length; i++) {
            try {
                ((InstallListener) all[i]).notify(event);
            } catch (RuntimeException e) {
                Report.error.log(e, "Install listener failed");
            }
        }
    }
}
