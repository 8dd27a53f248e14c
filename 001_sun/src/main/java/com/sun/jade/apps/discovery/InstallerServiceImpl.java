package com.sun.jade.apps.discovery;

import com.sun.jade.device.util.DevInfo;
import com.sun.jade.device.util.DeviceConfig;
import com.sun.jade.logic.mf.MF;
import com.sun.jade.logic.mf.ServiceException;
import com.sun.jade.util.log.Report;
import com.sun.netstorage.mgmt.esm.logic.device.factory.FacadeFactory;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Properties;

/**
 * The installer of this station. It keeps one MF per configured device,
 * keyed by the device's "type" and "name", creates it through the facade
 * class the device-type table names for the type, and tells the install
 * listeners.
 */
public class InstallerServiceImpl implements InstallerService {

    private static ArrayList listeners = new ArrayList();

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
     * (InstallerServiceFinder), then installs each device of the device
     * store. A device that cannot be installed is logged and skipped.
     */
    public void start() {
        InstallerServiceFinder.registerLocalService(InstallerService.class, this);
        InstallerServiceFinder.registerLocalService(FacadeFactory.class,
            new FacadeFactory(this));
        Iterator i = DeviceConfig.getSystemConfig().getConfigProperties().iterator();
        while (i.hasNext()) {
            Properties props = (Properties) i.next();
            try {
                installDevice(props);
            } catch (InstallerException e) {
                Report.error.log(e, "Unable to install device " + key(props));
            }
        }
    }

    public MF installDevice(Properties props) throws InstallerException {
        return installDevice(props, InstallEvent.NEW);
    }

    /**
     * @param mode the InstallEvent mode told to the listeners
     */
    public MF installDevice(Properties props, int mode) throws InstallerException {
        String key = key(props);
        MF mf;
        synchronized (this) {
            mf = (MF) installed.get(key);
            if (mf != null) {
                return mf;
            }
            String type = props.getProperty("type");
            String facade = DevInfo.getDeviceProperties(type).getProperty("facade");
            if (facade == null) {
                throw new InstallerException("No facade for device type " + type);
            }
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
