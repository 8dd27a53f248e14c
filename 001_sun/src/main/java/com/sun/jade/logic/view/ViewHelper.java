package com.sun.jade.logic.view;

import com.sun.jade.cim.util.ReferenceForMSE;
import com.sun.jade.logic.mf.ServiceHelper;

import java.rmi.RemoteException;

/**
 * The view service of an MF: the data of its elements for display.
 */
public interface ViewHelper extends ServiceHelper {

    /**
     * @param mse the element, null for the device itself
     * @param viewType the view asked for, such as "Health" or "Asset"
     * @return the view's items, null when the element is not known
     */
    public ViewItem[] getView(ReferenceForMSE mse, String viewType)
        throws RemoteException;
}
