package com.sun.jade.apps.discovery;

import java.util.Iterator;

/**
 * The older discovery probe: finds devices of one kind at a host or address range.
 */
public interface Probe {

    /**
     * @param target the host, subnet or address range to search
     * @return Properties for each device found
     */
    Iterator probe(String target);

    /**
     * @return the kind of device this probe finds
     */
    String getProbeType();

    /**
     * @return the property keys that each device's Properties must have
     */
    String[] getProbeProperties();
}
