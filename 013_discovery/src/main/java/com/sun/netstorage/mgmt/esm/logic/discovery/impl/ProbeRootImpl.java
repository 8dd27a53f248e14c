/*
 * A named node of a probe tree that runs its child probes in the order they were added and gathers
 * every device they report. A separate fallback probe, registered with the load type "LAST", runs
 * only when no child reported a device carrying a type. addSubProbe decides by node name where a
 * new probe goes, and the static mergeProperties helpers copy one property set into another.
 */
package com.sun.netstorage.mgmt.esm.logic.discovery.impl;

import com.sun.netstorage.mgmt.esm.logic.discovery.api.Probe;
import com.sun.netstorage.mgmt.esm.logic.discovery.api.ProbeResult;
import com.sun.netstorage.mgmt.esm.logic.discovery.api.ProbeRoot;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

// a SearchTree Object
public class ProbeRootImpl implements ProbeRoot {

    /**
     * addSubProbe calls equals on this name, so a null name makes addSubProbe throw
     * NullPointerException.
     */
    public ProbeRootImpl(String name) {
        this.name = name;    
    }

    public String getName() {
        return name;
    }

    /**
    * Runs down a list of subprobes from left to right,
    * and returns the union of responses from the tree.
    */
    public ProbeResult probe(Properties startProps){
        LinkedList devices = new LinkedList();
        boolean found = false;

        Iterator iter;

        for (iter = children.iterator(); iter.hasNext(); ) {
            Probe p = (Probe)iter.next();
            // Every child runs even after one has found something; found only decides whether the
            // fallback runs. Example: child A returns a device without a type and child B returns
            // none, so found stays false, last runs, and the result holds A's device plus any
            // device from last.
            if (doProbe(startProps, p, devices))
                found = true;
        }
        if (!found && last != null) {
            doProbe(startProps, last, devices);
        }
        return new ProbeResult(startProps, devices);
    }

    protected boolean doProbe(Properties startProps, 
    Probe p, LinkedList devices) {
        boolean found = false;
        ProbeResult pr = null;

        try {
            pr = p.probe(startProps);
        } catch (Throwable e) {
            // Any Throwable from the probe, Errors included, is logged and handled like a null
            // result.
            PACKAGE.ERROR("Error calling probe.", e);
        }
        if (pr == null) {
            return found;
        }
        Collection colz = pr.getDevices();
        if (colz.size() == 0) return found=false;
        PACKAGE.DEBUG("Probe:" + p + " Found " + colz.size());
        String type;
        Iterator iter2;
        Properties props;
        for (iter2 = colz.iterator();
            iter2.hasNext(); ) {
            props = (Properties)iter2.next();
            type = props.getProperty("type");
            if (type == null || type.equals("")) {
                PACKAGE.ERROR("Probe:" + p + " Returned bad data.");
            } else {
                found = true;
            }
            // Devices without a type are still kept; they just do not count toward found.
            devices.add(props);
        }
        return found;
    }

    /**
    * Add a subProbe to the searchTree, at a certain place in the tree.
    */
    public boolean addSubProbe(Probe subProbe, 
            String hooksToSubRootWithName, String loadType) {
        if (getName().equals(hooksToSubRootWithName)) {
            // There is only one fallback slot, so a second LAST probe replaces the first.
            if ("LAST".equals(loadType)) {
                last = subProbe;
            } else {
                children.add(subProbe);
            }
            return true;
        }
        Iterator iter = children.iterator();
        while (iter.hasNext()) {
            Probe p = (Probe)iter.next();
            // The child recursed into already has the target name and attaches the probe at once,
            // so only this node and its direct children can receive a probe.
            if ((p instanceof ProbeRoot) && 
            p.getName().equals(hooksToSubRootWithName)) {
                if (((ProbeRoot)p).addSubProbe(subProbe, 
                        hooksToSubRootWithName, loadType))
                    return true;
            }
        }
        return false;    
    }

    public static Properties mergeProperties(Properties dest, Properties src) {
        return mergeProperties(dest, src, null);
    }
    /** Merges into dest ... preprends prefix to name ... */
    public static Properties mergeProperties(Properties dest, 
                                Properties src, String prefix) {
        // A null source returns dest unchanged. Copying through a TreeMap writes keys in sorted
        // order and takes only entries stored directly in src, not its defaults. With prefix
        // "cim.", the key "ip" is written as "cim.ip".
        if (src == null) return dest;
        Map m = new TreeMap(src);
        Iterator iter = m.entrySet().iterator();
        String key;
        String value;
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            key = (prefix == null ? (String)entry.getKey() :
                prefix + (String)entry.getKey());
            value = (String)entry.getValue();
            dest.setProperty(key, value);
        }
        return dest;
    }

    /* used in tree traversal */
    protected LinkedList children = new LinkedList();
    private Probe last;

    private String name;

    /**
    * The sccs id. Not for external use.
    */
    public static final String sccs_id
        = "@(#)ProbeRootImpl.java\t1.12 10/03/03 SMI";
    }
