/*
 * Remote, serializable management-facade type for a rack; it adds nothing to MF.
 */
package com.sun.jade.device.rack.serack.service;

import com.sun.jade.logic.mf.MF;

import java.io.Serializable;
import java.rmi.Remote;

public interface SERackMF
	extends MF, Serializable, Remote {
	public static final String sccs_id = "@(#)SERackMF.java\t1.0 05/09/0 SMI";
	
}
