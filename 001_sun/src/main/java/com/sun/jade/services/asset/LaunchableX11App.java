package com.sun.jade.services.asset;

import com.sun.jade.util.log.Report;
import com.sun.netstorage.mgmt.esm.logic.asset.api.ApplicationLaunchException;
import com.sun.netstorage.mgmt.esm.logic.asset.api.AssetException;
import com.sun.netstorage.mgmt.esm.util.system.Configuration;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

/**
 * Base class for launching X11 apps 
 */
public abstract class LaunchableX11App {

    /**
     * The folder that the host programs' paths (xhost, pkginfo, product scripts) are under:
     * the setting <code>asset.launchRoot</code>, by default none (the paths are this host's).
     */
    public static final String LAUNCH_ROOT = Configuration.getProperty("asset.launchRoot", "");

    /**
     * Debugging on=true/off=false. 
     */
    protected boolean Debug = true;

    /**
     * X windows.
     */
    public static final String XHOST1 = LAUNCH_ROOT + "/usr/openwin/bin/xhost";
    /**
     * Tried only when XHOST1 is absent.
     */
    public static final String XHOST2 = LAUNCH_ROOT + "/usr/bin/X11/xhost";

    public static final String EFCM = "efcm";

    /**
     * Wait 2 seconds before checking whether process has
     * completed correctly.
     */
    public static final int EFCM_DELAY = 2;

    /**
     * Subclasses should inherit these status codes.
     */
    public static final int APP_LAUNCHED            =  0;
    /**
     * Every failure code is negative; only APP_LAUNCHED is zero.
     */
    public static final int EXECUTABLE_NOT_FOUND    = -1;
    public static final int PROBLEM_WITH_XHOST      = -2;
    public static final int PROBLEM_LAUNCHING_APP   = -3;
    public static final int APP_UNKNOWN             = -4;
    public static final int DISPLAY_VALUE_IS_NULL   = -5;
    public static final int PACKAGE_NOT_INSTALLED   = -6;

    /**
     * @return true if file with full path exists
     */
    protected boolean doesFileExist(String filePath) {
        // exists() is also true for a directory, so a script path naming a directory passes this
        // check.
        File tf = new File(filePath);
        return tf.exists();
    }

    /**
     * @param yn set Debug to boolean param
     */
    public void setDebug(boolean yn) {
        Debug = yn;
    }

    /**
     * @return descriptive name of this service
     */
    public abstract String getName();
    
    /**
     * @return full path name for the product start script
     */
    public abstract String getProductScript()
        throws AssetException;

    /**
     * @return Localization bundle's property name.
     */
    public abstract String getBundle();

    /**
     * @return Localization bundle's BASEDIR property name.
     */
    public abstract String getBaseDir();

    /**
     * @return Localization bundle's application property name.
     */
    public abstract String getApplication();

    /**
     * @return list of product script parameters or empty or 
     * null list
     */
    public abstract String[] getProductScriptParameters();

    /**
     * @return false if not package else true.
     */
    public abstract boolean isPackage();

    /**
     * @return return code
     */
    public int launchProgram(String dispStr, long sleepTimeInSeconds) 
        throws AssetException {

            // An AssetException here propagates before any process is started.
            String productCmd = getProductScript();

            if (Debug) {
                Report.debug.log("Script for " + getName() + ": " + productCmd);
            }

            // verify program exists
            if (!doesFileExist(productCmd)) {
                if (Debug) {
                    Report.warning.log("ERROR: Script for " + getName() + 
                              " does not exist.");
                }
                return(EXECUTABLE_NOT_FOUND);
            } else {
                if (Debug) {
                    Report.debug.log("Script for " + getName() + " exists OK.");
                }
            }

            // look for xhost
            String xhostCmd;
            if (doesFileExist(XHOST1)) {
                xhostCmd = XHOST1;
            } else if (doesFileExist(XHOST2)) {
                xhostCmd = XHOST2;
            } else {
                if (Debug) {
                    Report.warning.log("ERROR: XHOST utility is not available.");
                }
                return(PROBLEM_WITH_XHOST);
            } 
            if (Debug) {
                Report.debug.log("XHOST utility is OK.");
            }


            // Any path that does not explicitly set APP_LAUNCHED returns this code, including an
            // interrupt while waiting on xhost.
            int retCode = PROBLEM_LAUNCHING_APP;

            try {
                // Prepare environment
                String[] envp = new String[1];
                // A non-null envp replaces the whole child environment, so xhost and the product
                // script see only DISPLAY and no inherited PATH.
                envp[0] = "DISPLAY=" + dispStr;
 
                // run xhost
                Process xhostProc = Runtime.getRuntime().exec (xhostCmd, envp);
                
                // check to see if DISPLAY has been set -- blocking
                xhostProc.waitFor();
                
                // A nonzero exit from xhost is taken to mean the display could not be reached, and
                // the product is not started.
                if (xhostProc.exitValue() != 0) {
                    if (Debug) {
                        Report.warning.log("ERROR: problem setting DISPLAY to " 
                                  + dispStr + " via xhost.");
                    }
                    return(PROBLEM_WITH_XHOST);
                }
                
                if (Debug) {
                    Report.debug.log("DISPLAY is set to " + dispStr + " via xhost.");
                }
 
                // run the executable
                // create the process command based on if there are product params
                String[] productParams = getProductScriptParameters();
                String prodCmd = productCmd; 

                // Null and empty arrays both mean no parameters. exec(String) splits the command
                // on whitespace, so a parameter containing spaces becomes several arguments. For
                // example, "/opt/x/run" with {"-a","b"} gives "/opt/x/run -a b".
                if (productParams != null && productParams.length != 0) {
                    Report.debug.log("Product script parameters:");
                    for (int i = 0; i < productParams.length; i++) {
                        Report.debug.log("    " + productParams[i]);
                        prodCmd += " " + productParams[i];
                    }
                } else {
                    Report.debug.log("Product script parameters: none.");
                }
                
                Report.debug.log("running " + prodCmd);
                Process appProc = Runtime.getRuntime().exec(prodCmd, envp);

                // check for status -- to avoid hanging on waitFor(), we
                // wait a specified time and then check the appProc exitValue.
                // if it has completed then move along, otherwise set the
                // return code to APP_LAUNCHED

                // make it interruptable
                try {
                    // A value of 0 or less blocks until the application exits. Otherwise the wait
                    // is fixed, for example 2 giving 2000 ms.
                    if (sleepTimeInSeconds <= 0) {
                        appProc.waitFor();
                    } else {
                        Thread.sleep(sleepTimeInSeconds * 1000);
                    }

                } catch (InterruptedException e) {
                    // no-op
                }

                // Stays -1 when the process is still running and exitValue throws.
                int exitValue = -1;
                try {
                    // If not completed, then exitValue throws
                    // IllegalThreadStateException
                    exitValue = appProc.exitValue();
                    // A process that already exited with a nonzero status leaves retCode at
                    // PROBLEM_LAUNCHING_APP.
                    if (exitValue == 0) {
                        retCode = APP_LAUNCHED; 
                    }
                } catch (IllegalThreadStateException itse) {
                    // process is still running -- treat it as launched
                    retCode = APP_LAUNCHED;
                }

                Report.info.log("Launched " + getName() + ", status code =" + exitValue);

                // check process stderr stream
                if (exitValue != APP_LAUNCHED && retCode != APP_LAUNCHED) {
                    String errMsg = "From application stderr:\n";
                    BufferedReader br = null;
                    try {
                        br = new BufferedReader(new InputStreamReader(appProc.getErrorStream()));
                        
                        String ln = null;
                        while ((ln = br.readLine()) != null) {
                            errMsg += ln + "\n";
                        }
                        
                        Report.warning.log(errMsg);
                    } catch (Exception e) {
                        Report.warning.log("could not open process stderr");
                    } finally {
                        try {
                            if (br != null) {
                                br.close();
                            }
                        } catch (Exception ed) {
                            // no-op
                        }
                    }
                }


            } catch (InterruptedException ie) {
                // if we are interrupted, then just go ahead and return
                // the retCode.
            } catch (ThreadDeath td) {
                // Rethrown so that stopping the thread is not turned into an AssetException.
                throw td;
            } catch (Throwable t) {
                if (Debug) {
                    Report.warning.log("ERROR: problem launching " + getName() 
                              + " - see logs.");
                }
                // Everything else, including an IOException from exec, is wrapped.
                throw new ApplicationLaunchException(t);
            }
 
            return(retCode);
    }
}
