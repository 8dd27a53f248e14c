/*
 * Creates a device diagnostics helper and exports it over RMI on an anonymous port; when export
 * fails, the failure is logged and the object still serves in-process callers.
 */
package com.sun.jade.apps.diags.lib;

import com.sun.jade.logic.mf.AbstractMF;
import com.sun.jade.util.log.Report;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

/**
 * The diagnostics helper of a device, exported for RMI when it is built;
 * if it cannot be exported it is still usable in process.
 */
public class RMIC_DeviceDiagnosableHelper extends DeviceDiagnosableHelper {

    public RMIC_DeviceDiagnosableHelper(AbstractMF mf) {
        super(mf);
        try {
            UnicastRemoteObject.exportObject(this, 0);
        } catch (RemoteException e) {
            Report.warning.log("Diagnostics helper not exported: " + e);
        }
    }
}
