package com.sun.jade.services.asset;

import com.sun.jade.util.log.Report;
import com.sun.netstorage.mgmt.esm.logic.asset.api.ApplicationLaunchException;
import com.sun.netstorage.mgmt.esm.logic.asset.api.AssetException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Implements launching package-based applications; the install base is
 * determined through pkginfo.
 *
 */
public abstract class LaunchPackageBasedImpl extends LaunchPackageBasedApp {
    
    /**
     * Always returns true -- this is a package-based application.
     */
    public final boolean isPackage() {
        // Fixed to true, so the isPackage guards in this class never throw for subclasses, and
        // launchProgram always checks the install state.
        return true;
    }

    /**
     * @returns the product script that can be executed by the run-time
     * shell.  The install base reported by pkginfo is used if it exists;
     * otherwise the package's base directory entry is looked up, and
     * /usr/opt is assumed as a last resort.
     */
    public String getProductScript() throws AssetException {

        // The first line of "pkginfo -r" output, or null if pkginfo printed nothing.
        String baseDir = getInstallBase(getProductPackage());

        // discard an install base that is "none" or does not exist
        if (baseDir != null && 
            (baseDir.equals("none") || !doesFileExist(baseDir))) {
            baseDir = null;
        }
        
        // getPackageInfo throws if the package is not installed, so a missing install base fails
        // here for an uninstalled package. It never returns null; a missing entry comes back as
        // "".
        if (baseDir == null) {
            // check for other locations via pkginfo
            baseDir = getPackageInfo(Localization.getString(getBundle(),
                                                            getBaseDir()));
        }

        // nothing found -- assume /usr/opt
        if (baseDir == null || baseDir.trim().length() == 0) {
            // The empty-string check is what catches a missing pkginfo entry, because
            // getPackageInfo returns "" rather than null.
            baseDir = "/usr/opt";
        }
        
        // last check - if it is installed in /, then check for the existence of
        // the script in that directory -- if not, then assume it is in
        // /usr/opt
        if (baseDir.equals("/") && 
            !doesFileExist(baseDir + 
                           Localization.getString(getBundle(), getApplication()))) {
            baseDir = "/usr/opt";
        }
        
        // No separator is added, so the bundle's application value must begin with "/". For
        // example, "/opt" plus "/app/bin/start" gives "/opt/app/bin/start".
        return baseDir +
            Localization.getString(getBundle(), getApplication());
    }

    /**
     * @return list of product script parameters -- none in this instance.
     */
    public String[] getProductScriptParameters() {
        return (new String []{});
    }

    /**
     * @return true if the package for this app is installed; false otherwise.
     */
    public boolean isPackageInstalled() throws AssetException {
        if (!isPackage()) {
            throw new ApplicationLaunchException(
                                  new IllegalStateException("App " + getName() + 
                                                           " is not a package " +
                                                           "-- cannot determine "+
                                                           "install base."));
        }

        // Stays -1 if waitFor is interrupted, which reports the package as not installed.
        int exitValue = -1;
        String pkgID = getProductPackage();
        // With -q, pkginfo prints nothing and reports through its exit status; 0 means the package
        // is installed.
        String cmd = new String(LAUNCH_ROOT + "/usr/bin/pkginfo -q " + pkgID);
        
        try {

            // execute pkginfo -- 
            // do exitValue on process to get installed status.
            Process pkgInfo = Runtime.getRuntime().exec(cmd);
            pkgInfo.waitFor();
            exitValue = pkgInfo.exitValue();

        } catch (IOException e) {
            throw new ApplicationLaunchException(e);
        } catch (InterruptedException ie) {
            // no-op
        }

        return (exitValue == 0);
    }

    /**
     * @return the install base for the package for this app 
     * (e.g., /, /ADM, /opt)
     */
    private String getInstallBase(String pkgID) throws AssetException {
        if (!isPackage()) {
            throw new ApplicationLaunchException(
                                  new IllegalStateException("App " + pkgID + 
                                                           " is not a package " +
                                                           "-- cannot determine "+
                                                           "install base."));
        }

        // Stays null if pkginfo produces no output or the wait is interrupted.
        String baseDir = null;
        String cmd = new String(LAUNCH_ROOT + "/usr/bin/pkginfo -r " + pkgID);
        
        try {
            
            // execute pkginfo -- 
            // the first line of output is the install base.
            Process pkgInfo = Runtime.getRuntime().exec(cmd);
            
            BufferedReader br = 
                new BufferedReader(new InputStreamReader(pkgInfo.getInputStream()));
            if (br != null) {
                pkgInfo.waitFor();
                // Only the first line is read; any further output is ignored.
                baseDir = br.readLine();                
            }
            br.close();
        } catch (IOException e) {
            throw new ApplicationLaunchException(e);            
        } catch (InterruptedException ie) {
            // no-op
        }

        return baseDir;
    }

    /**
     * @param item string to search for, such as "BASEDIR:"
     *
     * @return string after item string in the pkginfo -l response or
     * an empty string.
     */
    public String getPackageInfo(String item) throws AssetException {
        if (!isPackage()) {
            throw new ApplicationLaunchException(
                                  new IllegalStateException("App " + getName() + 
                                                           " is not a package " +
                                                           "-- cannot determine "+
                                                           "install base."));
        }

        // "pkginfo -l" has nothing to report for an absent package, so this throws instead of
        // returning "".
        if (!isPackageInstalled()) {
            throw new ApplicationLaunchException(
                                  new IllegalStateException("Package for " + 
                                                           getName() + 
                                                           " is not installed."));
        }
        
        String itemRet = null;
        String pkgID = getProductPackage();
        String cmd = new String(LAUNCH_ROOT + "/usr/bin/pkginfo -l " + pkgID);
        
        try {
            
            // execute pkginfo -l <package> -- 
            // has to pipe output and parse the response 
            Process pkgInfo = Runtime.getRuntime().exec(cmd);
            
            BufferedReader br = new BufferedReader(new InputStreamReader(pkgInfo.getInputStream()));
            
            if (br != null) {
                String ln;
                int val = -1;
                pkgInfo.waitFor();
                
                while ((ln = br.readLine()) != null) {
                    // Matches item anywhere in the line, and the first matching line wins.
                    if ((val = ln.indexOf(item)) == -1) {
                        continue;
                    }
                    // Keeps the text after the item, trimmed. For example, item "BASEDIR:" and
                    // line "   BASEDIR:  /opt" give "/opt".
                    itemRet = ln.substring(val + item.length()).trim();
                    break;
                }
            }
            br.close();
        } catch (IOException e) {
            throw new ApplicationLaunchException(e);
            
        } catch (InterruptedException ie) {
            // no-op
        }
        
        // Never returns null; callers test for an empty string.
        if (itemRet == null) {
            return "";
        } else {
            return itemRet;
        }
    }

    /**
     * Calls the parent's launch but first checks to see if the application
     * is installed.
     */
    public int launchProgram(String display, long sleepTime) 
    throws AssetException {

        // verify the package is installed
        if (isPackage() && !isPackageInstalled()) {      
            // Returning here skips the parent's script and xhost checks, so an uninstalled package
            // always yields PACKAGE_NOT_INSTALLED (-6).
            if (Debug) {
                Report.info.log("ERROR: Package for " + getName() + 
                                " is not installed.");
            }
            return(PACKAGE_NOT_INSTALLED);
        } else {
            if (Debug) {
                Report.info.log("Package for " + getName() + " is installed OK.");
            }
        }

        // The package is installed, so the parent resolves the script through getProductScript
        // above.
        return (super.launchProgram(display, sleepTime));
    }
}
