/*
 * Exports a local view helper over RMI. The constructor exports this object through
 * UnicastRemoteObject, and both calls go unchanged to the wrapped helper, so their results and
 * exceptions are its own.
 */
package com.sun.jade.logic.view;

import com.sun.jade.cim.util.ReferenceForMSE;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

/**
 * A view helper exported for RMI, handing each call to the local one.
 */
public class RMIC_ViewHelper extends UnicastRemoteObject implements ViewHelper {

    private ViewHelper helper;

    /**
     * The wrapped helper must not be null, since every call dereferences it.
     */
    public RMIC_ViewHelper(ViewHelper helper) throws RemoteException {
        this.helper = helper;
    }

    public String getHelperName() throws RemoteException {
        return helper.getHelperName();
    }

    public ViewItem[] getView(ReferenceForMSE mse, String viewType)
        throws RemoteException {
        return helper.getView(mse, viewType);
    }
}
