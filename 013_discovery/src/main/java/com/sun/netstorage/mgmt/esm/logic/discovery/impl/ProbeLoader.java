/*
 * Builds a probe tree from the device configuration. loadProbes walks every configured device type
 * and each probe entry that type lists. For each entry, loadProbe creates the named class through
 * its public constructor that takes a Properties. It then attaches the probe to the root under the
 * entry's type name, using the entry's "load" attribute as the load type. A failure on one entry
 * is logged and loading carries on with the next.
 */
package com.sun.netstorage.mgmt.esm.logic.discovery.impl;

import com.sun.jade.util.log.Report;
import com.sun.jade.util.unittest.UnitTest;
import com.sun.netstorage.mgmt.esm.logic.device.api.ConfigItem;
import com.sun.netstorage.mgmt.esm.logic.device.api.DeviceConfig;
import com.sun.netstorage.mgmt.esm.logic.discovery.api.Probe;
import com.sun.netstorage.mgmt.esm.logic.discovery.api.ProbeRoot;

import java.lang.reflect.Constructor;
import java.util.Collection;
import java.util.Iterator;
import java.util.Properties;

// a SearchTree Loader
public class ProbeLoader {

    /**
     * Tree that receives every loaded probe; the order in which probes are attached here is the
     * order in which ProbeRootImpl runs them.
     */
    private ProbeRoot probeRoot;

    /**
    * The sccs id. Not for external use.
    */
    public static final String sccs_id
        = "@(#)ProbeLoader.java\t1.5 10/16/03 SMI";

    ProbeLoader(ProbeRoot probeRoot) {
        this.probeRoot = probeRoot;
    }
 
    void loadProbes() {
        String[] types = DeviceConfig.getDeviceTypes();
        DeviceConfig dc;
        for (int i = 0; i < types.length; i++) {
            dc = new DeviceConfig(types[i]);
            Collection probes = dc.getProbes();
            Iterator iter;
            ConfigItem ci;
            Report.debug.log("loading type=" + types[i]);
            for (iter = probes.iterator(); iter.hasNext(); ) {
                ci = (ConfigItem) iter.next();
                loadProbe(ci);
            }
        }
    }

    private void loadProbe(ConfigItem ci) {
        if (ci == null) return;
        Report.debug.log("Loading probe " + ci.getClassName()); 
        try {    
            Class c =  null; 
            c = Class.forName (ci.getClassName());
            Properties props = ci.getProps();
            String name = ci.getType();

            // getConstructor finds only a public constructor with exactly one Properties
            // parameter; a class without one throws NoSuchMethodException, which the catch below
            // logs.
            Constructor consturtorToCall; 
            consturtorToCall = c.
                getConstructor(new Class[] {(propertiesClass == 
                    null ? 
                    (propertiesClass = classForName("java.util."
                    + "Properties")) : propertiesClass)});

            Object oo = consturtorToCall.
                newInstance(new Object[] {props});

            if (oo instanceof Probe) {
                Probe p = (Probe)oo;
                // addSubProbe attaches the probe only when the root or one of its direct children
                // carries this name; its boolean result is not checked, so an entry with no
                // matching node is dropped without a log.
                probeRoot.addSubProbe(p, name, ci.getAttribute("load"));
            } else {
                Report.error.log("Not a probe: " + oo);
            } 

        } catch (Exception e) {
            Report.error.log(e, "probe.load.failed");
        }
 
    }

    static Class propertiesClass;

    /**
    * Utility method -- performs the long way around.
    */
    static Class classForName(String name)
        {
        try
            {
            return Class.forName(name);
            }
        catch (ClassNotFoundException ex)
            {
            // Turns the checked exception into an Error, which a catch of Exception does not stop.
            throw new
                NoClassDefFoundError(ex.getMessage());
            }
        }

    /**
    * Unit Test Class
    */
    public static class Test
        extends UnitTest
        {
        public void test()
            throws Exception
            {
            ProbeLoader loader = new ProbeLoader(new ProbeRootImpl(null));
            loader.loadProbes();

            loader.loadProbe(null);
            }
        }

    }
