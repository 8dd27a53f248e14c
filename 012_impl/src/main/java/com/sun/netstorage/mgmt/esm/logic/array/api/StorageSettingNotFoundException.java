/*
 * Exception for a storage setting reference that names no setting; its message is the
 * setting-not-found resource, filled with the reference's text.
 */
package com.sun.netstorage.mgmt.esm.logic.array.api;

import com.sun.netstorage.mgmt.esm.common.array.StorageSettingRef;

import java.io.Serializable;

/**
 * A storage setting reference names no known setting.
 */
public class StorageSettingNotFoundException extends ArrayException {

    static final long serialVersionUID = 23614117054543L;

    public StorageSettingNotFoundException(StorageSettingRef theReference) {
        // String.valueOf keeps the message argument Serializable and turns a null reference into
        // "null".
        super(Localization.RES_SETTING_NOT_FOUND, new Serializable[] {String.valueOf(theReference)}, null);
    }
}
