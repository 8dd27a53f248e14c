package com.sun.jade.services.asset;

import com.sun.netstorage.mgmt.esm.logic.asset.api.AssetException;

import java.util.StringTokenizer;

/**
 * Launches an arbitrary x11 application given its startup script,
 * optionally followed by options.
 */
public class GenericUnixApp extends LaunchableX11AppImpl {

	public static final int GENERIC_DELAY = 5;

	private String script_ = "";

	private String name_ = "";

	private String[] options_ = new String[0];

	/**
	 * Constructor
	 * @param name The symbolic name
	 * @param startup The name of the startup script to call
	 */
	public GenericUnixApp(String name, String startup) {

		name_ = name;

		if (startup != null)
		{
			// A startup string of one token becomes the script with no options. A null string
			// leaves both the script and the options empty.
			StringTokenizer st = new StringTokenizer(startup);
			if (st.countTokens() > 1) {
				script_ = st.nextToken();
				// The remaining text is kept as a single parameter, leading space included. For
				// example, "run.sh -a -b" gives the script "run.sh" and the options {" -a -b"}.
				String options = startup.replaceFirst(script_, "");
				options_ = new String[1];
				options_[0] = options;
			} else {
				script_ = startup;
			}
		}
	}

	/**
	 * return the name of the app
	 */
	public String getName() {
		return name_;
	}

	/**
	 * returns the appropriate script to launch the x11 application.
	 * @return The startup script if known otherwise empty string
	 */
	public String getProductScript() throws AssetException  {
		return script_;
	}

	/**
	 * Returns the product script parameters taken from the startup string.
	 *
	 * @return String[] The product script parameters, empty if there are none.
	 */
	public String[] getProductScriptParameters() {
		return options_;
	}
}
