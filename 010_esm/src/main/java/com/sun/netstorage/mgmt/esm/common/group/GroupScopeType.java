/*
 * Defines a fixed set of group scope values (SAN, FABRIC, ZONE) as shared instances; the private
 * constructor stops other code from creating new ones. Equality and hashing compare the wrapped
 * string, so a deserialized copy still equals its constant.
 */
package com.sun.netstorage.mgmt.esm.common.group;

import java.io.Serializable;

/**
 * Type safe enumeration for the scopes of a group.
 */

public final class GroupScopeType implements Serializable {

// Field(s)
// package --------------------------------------------------------------------------------------------------------

    static final long serialVersionUID = 3515897286088376065L;

// private --------------------------------------------------------------------------------------------------------

    private final String type;


// Static Field(s)
// public ---------------------------------------------------------------------------------------------------------

    public static final GroupScopeType SAN = new GroupScopeType("SAN");
    public static final GroupScopeType FABRIC = new GroupScopeType("FABRIC");
    public static final GroupScopeType ZONE = new GroupScopeType("ZONE");


// Method(s)
// public ---------------------------------------------------------------------------------------------------------

    public boolean equals(
            final Object object
    ) {
        try {
            final GroupScopeType otherType;

            // A non-GroupScopeType argument throws ClassCastException here, which is caught to
            // return false; null casts without error and fails the null check.
            otherType = (GroupScopeType) object;
            return ((otherType != null) && this.type.equals(otherType.type));
        } catch (final ClassCastException exception) {
            return (false);
        }
    }

    /**
     * Matches equals: equal scopes wrap equal strings, so they hash alike.
     */
    public int hashCode() {
        return (this.type.hashCode());
    }

    public String toString() {
        return this.type;
    }

// private --------------------------------------------------------------------------------------------------------

    private GroupScopeType(
            final String inType
    ) {
        // Rejecting null keeps equals, hashCode and toString from dereferencing a null type.
        if (inType == null) {
            throw(new IllegalArgumentException("inType == null"));
        }

        this.type = inType;
    }


} // GroupScopeType
