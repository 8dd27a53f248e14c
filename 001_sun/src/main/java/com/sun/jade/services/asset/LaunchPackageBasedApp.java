package com.sun.jade.services.asset;

import com.sun.netstorage.mgmt.esm.logic.asset.api.AssetException;

/**
 * Base class for x11 applications that are installed from a product package.
 */
public abstract class LaunchPackageBasedApp extends LaunchableX11App {

	/**
	 * Product keys, each paired with the launch delay, in seconds, that follows it.
	 */
	public static final String SAN_SURFER  = "sansurfer";
	public static final int SAN_SURFER_DELAY = 2;   // Sansurfer delay in seconds

	public static final String SAN_BOX_MGR = "sanboxmanager";
	public static final int SAN_BOX_MGR_DELAY = 2;  // Sanboxmanager delay in seconds

	// Need to provide correct *base* product package names (ie. w/o version specifics)
	public abstract String getProductPackage();

	public abstract boolean isPackageInstalled() throws AssetException ;

	public abstract String getPackageInfo(String parameter) throws AssetException ;

}
