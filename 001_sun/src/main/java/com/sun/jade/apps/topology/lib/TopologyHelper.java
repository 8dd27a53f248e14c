package com.sun.jade.apps.topology.lib;

import com.sun.jade.logic.mf.ServiceHelper;

/**
 * The topology service of an MF: the device's place in the SAN.
 */
public interface TopologyHelper extends ServiceHelper {
}
