/*
 * Reports a group specification that could not be turned into arrays, either by wrapping the
 * underlying failure or by naming the one fabric or zone value that did not match. Both forms
 * build two message arguments: first the group's text, then either the cause's reason or the bad
 * value.
 */
package com.sun.netstorage.mgmt.esm.logic.array.api;

import com.sun.netstorage.mgmt.esm.common.group.GroupSpecificationIF;
import com.sun.netstorage.mgmt.esm.util.l10n.Resource;

import java.io.Serializable;

/**
 * A group specification that does not resolve to arrays: its fabric or
 * zone is unknown.
 */
public class InvalidGroupException extends ArrayException {

    static final long serialVersionUID = -2209548735186041357L;

    /**
     * The cause is chained and is also summarized by reason() into the second message argument.
     */
    public InvalidGroupException(GroupSpecificationIF theGroup, Throwable theCause) {
        super(Localization.RES_INVALID_GROUP,
              new Serializable[] {String.valueOf(theGroup), reason(theCause)}, theCause);
    }

    /**
     * Private, so the factories below are the only way to pair a fabric or zone message with its
     * value; no cause is chained.
     */
    private InvalidGroupException(Resource theMessage, GroupSpecificationIF theGroup,
                                  String theValue) {
        super(theMessage, new Serializable[] {String.valueOf(theGroup), theValue}, null);
    }

    /**
     * Example: createInvalidZoneName(g, "z1") uses the invalid-zone-name text with the arguments
     * {text of g, "z1"}.
     */
    public static InvalidGroupException createInvalidFabricId(GroupSpecificationIF theGroup,
                                                              String theId) {
        return new InvalidGroupException(Localization.RES_INVALID_FABRIC_ID, theGroup, theId);
    }

    public static InvalidGroupException createInvalidFabricName(GroupSpecificationIF theGroup,
                                                                String theName) {
        return new InvalidGroupException(Localization.RES_INVALID_FABRIC_NAME, theGroup, theName);
    }

    public static InvalidGroupException createInvalidZoneId(GroupSpecificationIF theGroup,
                                                            String theId) {
        return new InvalidGroupException(Localization.RES_INVALID_ZONE_ID, theGroup, theId);
    }

    public static InvalidGroupException createInvalidZoneName(GroupSpecificationIF theGroup,
                                                              String theName) {
        return new InvalidGroupException(Localization.RES_INVALID_ZONE_NAME, theGroup, theName);
    }
}
