/*
 * Shared message keys for service-lookup and management-station errors, plus a Debug instance
 * built with false; job view beans implement it to use these names unqualified.
 */
package com.sun.netstorage.mgmt.esm.ui.viewbeans.job;

import com.sun.netstorage.mgmt.esm.ui.util.Debug;
import com.sun.netstorage.mgmt.esm.ui.viewbeans.VBConstants;

public interface JobConstants extends VBConstants {
	
	/**
	 * The discovery view bean shows these two keys when the service lookup fails.
	 */
	String SERVICE_NOT_FOUND_ERROR_TITLE = "admin.error.svc_not_found.title";
	String SERVICE_NOT_FOUND_ERROR_MSG = "admin.error.svc_not_found.msg";
	String MGT_STATION_COMM_ERROR_TITLE = 
		"admin.error.mgt_station_comm.title";
	String MGT_STATION_COMM_ERROR_MSG = "admin.error.mgt_station_comm.msg";

	//debugging
	static final Debug DEBUG = new Debug(false);
	String sccs_id = "@(#)JobConstants.java 1.1\t 03/05/14 SMI";
}
