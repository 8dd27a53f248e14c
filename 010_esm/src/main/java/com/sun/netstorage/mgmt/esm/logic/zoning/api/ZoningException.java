/*
 * Localizable zoning exception that is built only through its static factories. Each factory wraps
 * its single argument in a one-element array and pairs it with a resource from Localization. The
 * private constructor then hands both to the inherited support object. The string constants are
 * message templates whose {0} slot matches that one argument.
 */
package com.sun.netstorage.mgmt.esm.logic.zoning.api;

import com.sun.netstorage.mgmt.esm.util.l10n.Resource;
import com.sun.netstorage.mgmt.esm.util.l10n.exceptions.LocalizableException;

/**
 * Localizable exception raised by the zoning service.
 *
 *
 */
public class ZoningException extends LocalizableException {

    /**
     * Private, so every instance comes from the factories below; the arguments are added to the
     * support object before the message resource is set.
     */
    private ZoningException(String[] msgArgs, Resource msg) {
        super.getSupport().addMessageArgs(msgArgs);
        super.getSupport().initMessage(msg);
    }    


    /**
     * For example, invalidZoneName("1bad") carries the arguments {"1bad"}, so the
     * INVALID_ZONE_NAME template would read "Invalid zone name: 1bad".
     */
    public static final String
        INVALID_FABRIC_IDENTITY = "Fabric identity {0} is invalid or fabric has not yet been discovered.",
        INVALID_ZONE_NAME = "Invalid zone name: {0}",
        INVALID_ZONE_SET_NAME = "Invalid zone set name: {0}",
        INVALID_MEMBER_NAME = "Invalid member name: {0}",
        DBASE_GET_FAILED = "Unable to retrieve element with identity {0}",
        SVC_CALL_FAILED = "{0}"
        ;

    /**
     * Each factory returns a new exception instead of throwing it, so callers write throw
     * ZoningException.invalidFabric(id).
     */
    public static final ZoningException invalidFabric(String fabricId) {
        return new ZoningException(new String[] { fabricId }, Localization.RES_INVALID_FABRIC_IDENTITY);
    }
    public static final ZoningException invalidZoneName(String name) {
        return new ZoningException(new String[] { name }, Localization.RES_INVALID_ZONE_NAME);
    }
    public static final ZoningException invalidZoneSetName(String name) {
        return new ZoningException(new String[] { name }, Localization.RES_INVALID_ZONE_SET_NAME);
    }
    public static final ZoningException invalidMemberName(String name) {
        return new ZoningException(new String[] { name }, Localization.RES_INVALID_MEMBER_NAME);
    }
    /**
     * SVC_CALL_FAILED is just "{0}", so this message consists only of the cause text.
     */
    public static final ZoningException svcCallFailed(String cause) {
        return new ZoningException(new String[] { cause }, Localization.RES_SVC_CALL_FAILED);
    }
    public static final ZoningException dbaseGetFailed(String identity) {
        return new ZoningException(new String[] { identity }, Localization.RES_DBASE_GET_FAILED);
    }


    /**
     * A fixed serialVersionUID keeps the serialized form stable, since ZoningService methods
     * declare this exception across remote calls.
     */
    static final long serialVersionUID = -5856810976794358561L;
    private static final String sccs_id = "@(#)ZoningException.java 1.3    03/11/20 SMI";

}
