package com.sun.netstorage.mgmt.esm.logic.device.cim;

import java.util.Properties;

/**
 * PLACEHOLDER (owner: issue15): the members discovery calls.
 */
public class CimomFacade {

    public String getKey() {
        return null;
    }

    public Properties[] discover() {
        throw new UnsupportedOperationException();
    }
}
