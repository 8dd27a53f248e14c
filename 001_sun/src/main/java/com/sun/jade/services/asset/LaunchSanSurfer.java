package com.sun.jade.services.asset;

import com.sun.netstorage.mgmt.esm.logic.asset.api.AssetException;

/**
 *  Launches the sansurfer application.
 */
public final class LaunchSanSurfer
    extends LaunchPackageBasedImpl {
    /**
     * Bundle keys, not values. PACKAGE is resolved in getProductPackage; the other two are
     * resolved by the base classes through Localization.
     */
    public static final String PACKAGE ="san_package";
    public static final String APPLICATION = "san_application"; 
    public static final String BASEDIR="san_base_dir_key";
    
    /** Defines name of the localization bundle to use */
    private static final String BUNDLE = 
        "com.sun.jade.services.asset.Localization";

    /** @return Localization bundle's property name. */
    public String getBundle() {
	return BUNDLE;
    }

    /** @return Localization bundle's basedir property name. */
    public String getBaseDir() {
	return BASEDIR;
    }

    /** @return Localization bundle's application property name. */
    public String getApplication() {
	return APPLICATION;
    }

    /** @return Localization bundle's package property name. */
    public String getProductPackage() {
	// Returns the resolved package name, which is passed directly to pkginfo.
	return Localization.getString(BUNDLE, PACKAGE);
    }

    /** @return descriptive name of this service */
    public String getName() {
	return "sansurfer";
    }

    /** Used for testing */
    public static void main(String args[])
	throws AssetException {
	LaunchSanSurfer sanview = new LaunchSanSurfer();
	String dispStr = ":0.0";
	try {
	    // Both arguments are optional. A missing one leaves the ":0.0" display and the current
	    // Debug setting unchanged.
	    dispStr = args[0];
	    if ( ( "debug" ).equalsIgnoreCase( args[1] ) )
		sanview.setDebug(true);
	} catch (NullPointerException npEx){
	} catch (ArrayIndexOutOfBoundsException aioobEx){
	}
	    
	// Waits 2 seconds before checking the process; the codes printed are those defined in
	// LaunchableX11App.
	System.out.println("----> return code = " 
			   + sanview.launchProgram(dispStr, 2));
    }
}
