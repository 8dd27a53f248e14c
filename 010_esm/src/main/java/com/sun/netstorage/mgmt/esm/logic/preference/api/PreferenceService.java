package com.sun.netstorage.mgmt.esm.logic.preference.api;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * The station's store of preferences: byte values under string keys (for
 * example a user's preferences under <code>prefs.user.&lt;name&gt;</code>).
 */
public interface PreferenceService extends Remote {

    /**
     * @return the value of a key, or null if none is stored
     */
    byte[] getByteArray(String key) throws RemoteException, PreferenceException;

    /**
     * @return the stored keys that start with a prefix
     */
    String[] getKeys(String prefix) throws RemoteException, PreferenceException;

    /** Stores the value of a key, replacing any earlier one. */
    void put(String key, byte[] value) throws RemoteException, PreferenceException;

    /** Removes a key and its value; nothing happens if none is stored. */
    void remove(String key) throws RemoteException, PreferenceException;
}
