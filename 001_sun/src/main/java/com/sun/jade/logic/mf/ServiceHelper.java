package com.sun.jade.logic.mf;

import java.rmi.RemoteException;

/**
 * PLACEHOLDER (issue 4) until com.sun.jade.logic.mf is completed.
 */
public interface ServiceHelper {

    String getHelperName() throws RemoteException;
}
