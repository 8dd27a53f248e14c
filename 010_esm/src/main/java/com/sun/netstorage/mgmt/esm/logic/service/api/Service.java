package com.sun.netstorage.mgmt.esm.logic.service.api;

import java.rmi.Remote;

/**
 * All Remote Service interfaces should extend this interface.
 * It extends java.rmi.Remote.
 *
 */
public interface Service extends Remote {

    /**
     * SCCS ID of this interface.
     */
	public static final String SCCS_ID = 
        "@(#)Service.java 1.4   03/09/04 SMI";

}
