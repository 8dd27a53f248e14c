/*
 * Probe tree root named SMIS that, on every construction, loads the configured probes whose type
 * names it, then probes with the inherited child-then-fallback pass.
 */
package com.sun.netstorage.mgmt.esm.logic.discovery.impl;

import com.sun.netstorage.mgmt.esm.logic.discovery.api.ProbeResult;

import java.util.Properties;

// a SearchTree Object
public class SMISClassProbe extends ProbeRootImpl {

    public SMISClassProbe() { 
       super("SMIS");
       ProbeLoader loader = new ProbeLoader(this);
       loader.loadProbes();
    }

    public ProbeResult probe(Properties p) {
        PACKAGE.DEBUG("ENTER: SMISClassProbe.probe(): calling subprobes...");
        return super.probe(p);
    } 
   
}
