package com.sun.netstorage.mgmt.esm.logic.device.cim;

/**
 * PLACEHOLDER (owner: issue15): the members discovery calls.
 */
public class CimomFacadeFactory {

    private static final CimomFacadeFactory instance = new CimomFacadeFactory();

    public static CimomFacadeFactory getInstance() {
        return instance;
    }

    public void load() {
        throw new UnsupportedOperationException();
    }

    public void search() {
        throw new UnsupportedOperationException();
    }

    public CimomFacade[] getCimomFacades() {
        return null;
    }

    public CimomFacade getCimomFacade(String key) {
        return null;
    }
}
