package com.sun.jade.logic.mf;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * A service an MF offers beside its own calls (view, topology,
 * diagnostics); found through MF.getServiceHelper.
 */
public interface ServiceHelper extends Remote {

    /**
     * @return the name this helper is found under
     */
    public String getHelperName() throws RemoteException;
}
