/*
 * Reads an element's view from an MF. It looks up the view helper under the ViewHelper interface
 * name and turns every failure into a null result.
 */
package com.sun.jade.logic.view;

import com.sun.jade.cim.util.ReferenceForMSE;
import com.sun.jade.logic.mf.MF;
import com.sun.jade.logic.mf.ServiceHelper;
import com.sun.jade.util.log.Report;

import java.rmi.RemoteException;

/**
 * Reads views through an MF's view helper.
 */
public class ViewHelperUtil {

    /**
     * @return the view of the element (null for the device itself), or
     *         null when the MF has no view helper, no such element or cannot
     *         be reached
     */
    public static ViewItem[] getView(MF mf, ReferenceForMSE mse, String viewType) {
        try {
            ServiceHelper helper = mf.getServiceHelper(ViewHelper.class.getName());
            // Covers both a missing helper (null) and a helper found under that name that is not a
            // ViewHelper.
            if (!(helper instanceof ViewHelper)) {
                return null;
            }
            return ((ViewHelper) helper).getView(mse, viewType);
        } catch (RemoteException e) {
            // A remote failure, whether from the lookup or from the call, is logged with the view
            // type and answered with null, like a missing view.
            Report.error.log(e, "View " + viewType + " not available");
            return null;
        }
    }
}
