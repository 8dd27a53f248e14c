package com.sun.jade.logic.view;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

/**
 * A view helper exported for RMI, handing each call to the local one.
 */
public class RMIC_ViewHelper extends UnicastRemoteObject implements ViewHelper {

    private ViewHelper helper;

    public RMIC_ViewHelper(ViewHelper helper) throws RemoteException {
        this.helper = helper;
    }

    public String getHelperName() throws RemoteException {
        return helper.getHelperName();
    }
}
