/*
 * Turns an MF's GUID property into a GUID Identity. A RemoteException while reading the properties
 * becomes an unchecked IllegalStateException holding only the exception's text.
 */
package com.sun.jade.apps.topology;

import com.sun.jade.logic.mf.MF;
import com.sun.netstorage.mgmt.esm.logic.identity.api.Identity;
import com.sun.netstorage.mgmt.esm.logic.identity.api.IdentityType;

import java.rmi.RemoteException;

/**
 * The identity of a device's MF: its GUID property.
 */
public class IdResolver {

    public static Identity getId(MF mf) {
        try {
            return new Identity(mf.getProperties().getProperty("GUID"), IdentityType.GUID);
        } catch (RemoteException e) {
            throw new IllegalStateException(e.toString());
        }
    }
}
