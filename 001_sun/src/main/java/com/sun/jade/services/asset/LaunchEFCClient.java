/*
 * Launches an X11 application described by a SAP by running the fixed runscript.sh under
 * LAUNCH_ROOT, with the SAP's application location as the only script parameter; main runs one
 * launch from the command line.
 */
package com.sun.jade.services.asset;

import com.sun.netstorage.mgmt.esm.logic.asset.api.AssetException;
import com.sun.netstorage.mgmt.esm.logic.asset.api.SAP;
import com.sun.netstorage.mgmt.esm.logic.identity.api.DeviceFlavor;

public final class LaunchEFCClient extends LaunchableX11AppImpl {

	private static final String SU_CMD = LAUNCH_ROOT + "/opt/SUNWstm/component/tr_mgmt/bin/runscript.sh";

	private String AppLocation;
	private String AppName;

	public LaunchEFCClient(SAP sap) {

		AppLocation = sap.getAppLocation();
		AppName = sap.getAppName();
	}

	public String getProductScript() {
		return SU_CMD;
	}

	public String getName() {
		return AppName;
	}

	public String[] getProductScriptParameters()  {

		return new String[] { AppLocation };
	}

	public static void main(String[] args) throws AssetException {
		SAP sap = new SAP("efcm", "/home/exampleuser/EFCM/EFC_Manager", DeviceFlavor.SWITCH);
		LaunchEFCClient driver = new LaunchEFCClient(sap);

		String dispStr = ":0.0";
		// Missing arguments are caught below, so with none the display stays ":0.0", and a second
		// argument of "debug", in any case, turns on debug mode.
		try {
			dispStr = args[0];
			if ("debug".equalsIgnoreCase(args[1]))
				driver.setDebug(true);
		} catch (NullPointerException e) {
		} catch (ArrayIndexOutOfBoundsException ae) {
		}

		System.out.println("----> return code = " +
							driver.launchProgram(dispStr, 2L));
	}
}
