package com.sun.jade.services.asset;

import com.sun.netstorage.mgmt.esm.logic.asset.api.AssetException;

/**
 * Implements launching X11 applications that are not packages -- classes
 * extending this implement getName() and the localization properties. <p>
 *
 * NOTE: the getProductScript must return the full path single
 * programs that can be executed from a UNIX runtime.
 *
 */
public abstract class LaunchableX11AppImpl extends LaunchableX11App {
    
    /**
     * launchProgram does no package check, so this value only reports the kind of app.
     */
    public final boolean isPackage() {
        return false;
    }

    /**
     * The three empty defaults must be overridden. Otherwise getProductScript looks up an empty
     * key in an empty bundle name.
     */
    public String getBundle() {
        return "";
    }

    public String getBaseDir() {
        return "";
    }

    public String getApplication() {
        return "";
    }

    /**
     * Create product script by concatenating Base Dir with the Application
     * looked up in the localization bundle. <p>
     *
     * Subclasses need to provide the properties. <p>
     *
     * Looks up application, executed in shell.
     */
    public String getProductScript() 
        throws AssetException {
            // create product name by concatenating Base Dir with the
            // Application from the localization bundle.
            String baseDir = Localization.getString(getBundle(), getBaseDir());
            // No separator is added, so the base directory must end with "/" or the application
            // value must begin with one.
            return baseDir + 
                Localization.getString(getBundle(), getApplication());

    }

    /**
     * Assume no product script parameters.
     */
    public String[] getProductScriptParameters() {
        // An empty array, not null; launchProgram logs "none" for either.
        return (new String []{});
    }
}
