package com.sun.netstorage.mgmt.esm.logic.array.api;

import java.rmi.Remote;

/**
 * The initiator operations of the array service (none yet).
 */
public interface InitiatorManagement extends Remote {
}
