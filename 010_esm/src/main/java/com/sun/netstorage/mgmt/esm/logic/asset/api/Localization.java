/*
 * Collects the asset service's localizable messages as Resource constants keyed into the bundle
 * named by BUNDLE. Most messages come in a plain form and a WithCause form. The texts noted above
 * the constants take {0} for the cause, or for the asset when one is named; the
 * asset-not-found-with-cause text also takes {1} for the cause. A new message needs both a
 * constant here and a matching key in the bundle.
 */
package com.sun.netstorage.mgmt.esm.logic.asset.api;

import com.sun.netstorage.mgmt.esm.util.l10n.Resource;

/**
 * Localizable texts of the asset service.
 * The texts are in the bundle of the same name (Localization.properties).
 */
public final class Localization {

    /** base name of the bundle. */
    static final String BUNDLE = "com.sun.netstorage.mgmt.esm.logic.asset.api.Localization";

    /** no specific reason was specified */
    public static final Resource RES_NO_REASON = new Resource(BUNDLE, "asset.noReason");

    /** Problem encountered in attempted launch of Support Application */
    public static final Resource RES_APPLICATION_LAUNCH_PROBLEM = new Resource(BUNDLE, "asset.applicationLaunchProblem");

    /** Problem encountered in attempted launch of Support Application because: {0} */
    public static final Resource RES_APPLICATION_LAUNCH_PROBLEM_WITH_CAUSE = new Resource(BUNDLE, "asset.applicationLaunchProblemWithCause");

    /** asset service data source is not available */
    public static final Resource RES_DATA_SOURCE_UNAVAILABLE = new Resource(BUNDLE, "asset.dataSourceUnavailable");

    /** asset service data source is not available because: {0} */
    public static final Resource RES_DATA_SOURCE_UNAVAILABLE_WITH_CAUSE = new Resource(BUNDLE, "asset.dataSourceUnavailableWithCause");

    /** The asset service could not find the specified asset ({0}) */
    public static final Resource RES_ASSET_NOT_FOUND = new Resource(BUNDLE, "asset.notFound");

    /** The asset service could not find the specified asset ({0}) because: {1} */
    public static final Resource RES_ASSET_NOT_FOUND_WITH_CAUSE = new Resource(BUNDLE, "asset.notFoundWithCause");

    /**
     * Private, so the constants can't be wrapped in instances from outside.
     */
    private Localization() {
    }
}
