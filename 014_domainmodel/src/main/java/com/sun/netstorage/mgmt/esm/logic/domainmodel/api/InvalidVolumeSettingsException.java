package com.sun.netstorage.mgmt.esm.logic.domainmodel.api;

/**
 * Exception signalling that this <CODE>StorageSetting</CODE> instance
 * was inappropriate for use on this volume.  This typically occurs
 * when the setting is unsupported by the storage array.
 */
public class InvalidVolumeSettingsException extends Exception {

    /**
     * Extends Exception directly, so a catch of ElementOperationException does not catch this one.
     */
    public InvalidVolumeSettingsException() { }

    public InvalidVolumeSettingsException(String message) {
        super(message);
    }

}
