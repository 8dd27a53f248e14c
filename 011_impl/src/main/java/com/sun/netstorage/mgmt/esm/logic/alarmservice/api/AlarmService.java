package com.sun.netstorage.mgmt.esm.logic.alarmservice.api;

import java.rmi.Remote;

/**
 * PLACEHOLDER (owner: issue19): the smallest version that the web screens
 * compile against; the owner's version replaces it.
 */
public interface AlarmService extends Remote {
}
