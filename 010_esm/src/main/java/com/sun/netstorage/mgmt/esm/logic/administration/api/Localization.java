/*
 * Holds the administration service's localizable message as a Resource keyed into the bundle named
 * by BUNDLE, whose base name matches this class so the texts sit beside it.
 */
package com.sun.netstorage.mgmt.esm.logic.administration.api;

import com.sun.netstorage.mgmt.esm.util.l10n.Resource;

/**
 * Localizable texts of the administration service.
 * The texts are in the bundle of the same name (Localization.properties).
 */
public final class Localization {

    /** base name of the bundle. */
    static final String BUNDLE = "com.sun.netstorage.mgmt.esm.logic.administration.api.Localization";

    /** administration service data source is not available */
    public static final Resource RES_DATA_SOURCE_UNAVAILABLE = new Resource(BUNDLE, "administration.dataSourceUnavailable");

    private Localization() {
    }
}
