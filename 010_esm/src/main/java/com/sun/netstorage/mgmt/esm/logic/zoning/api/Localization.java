/*
 * Holds the zoning service's localizable texts as Resource constants, each naming a key in the
 * bundle given by BUNDLE. The text is looked up only when a Resource is rendered, in the caller's
 * locale. A constant whose text holds {0} expects one argument, such as a name or an identity,
 * supplied through a Message. The class holds only constants and can't be instantiated.
 */
package com.sun.netstorage.mgmt.esm.logic.zoning.api;

import com.sun.netstorage.mgmt.esm.util.l10n.Resource;

/**
 * Localizable texts of the zoning service.
 * The texts are in the bundle of the same name (Localization.properties).
 */
public final class Localization {

    /** base name of the bundle. */
    static final String BUNDLE = "com.sun.netstorage.mgmt.esm.logic.zoning.api.Localization";

    /** Hard */
    public static final Resource RES_HARD = new Resource(BUNDLE, "zone.type.hard");

    /** Soft */
    public static final Resource RES_SOFT = new Resource(BUNDLE, "zone.type.soft");

    /** Unknown */
    public static final Resource RES_UNKNOWN = new Resource(BUNDLE, "zone.unknown");

    /** Active */
    public static final Resource RES_ACTIVE = new Resource(BUNDLE, "zone.status.active");

    /** Inactive */
    public static final Resource RES_INACTIVE = new Resource(BUNDLE, "zone.status.inactive");

    /** Yes */
    public static final Resource RES_YES = new Resource(BUNDLE, "zone.yes");

    /** No */
    public static final Resource RES_NO = new Resource(BUNDLE, "zone.no");

    /** Fabric identity {0} is invalid or fabric has not yet been discovered. */
    public static final Resource RES_INVALID_FABRIC_IDENTITY = new Resource(BUNDLE, "zoning.invalidFabricIdentity");

    /** Invalid zone name: {0} */
    public static final Resource RES_INVALID_ZONE_NAME = new Resource(BUNDLE, "zoning.invalidZoneName");

    /** Invalid zone set name: {0} */
    public static final Resource RES_INVALID_ZONE_SET_NAME = new Resource(BUNDLE, "zoning.invalidZoneSetName");

    /** Invalid member name: {0} */
    public static final Resource RES_INVALID_MEMBER_NAME = new Resource(BUNDLE, "zoning.invalidMemberName");

    /** {0} */
    public static final Resource RES_SVC_CALL_FAILED = new Resource(BUNDLE, "zoning.svcCallFailed");

    /** Unable to retrieve element with identity {0} */
    public static final Resource RES_DBASE_GET_FAILED = new Resource(BUNDLE, "zoning.dbaseGetFailed");

    /**
     * The constructor is private so the class serves only as a holder of constants.
     */
    private Localization() {
    }
}
