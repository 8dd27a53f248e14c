package com.sun.netstorage.mgmt.esm.ui.common;

/**
 * Thrown when a target has not been configured.
 */
public class TargetNotConfiguredException
	extends Exception {

	/**
	 * A checked exception, so callers must catch or declare it.
	 */
	public TargetNotConfiguredException() {
		super();
	}


	public TargetNotConfiguredException(String message) {
		super(message);
	}
}
