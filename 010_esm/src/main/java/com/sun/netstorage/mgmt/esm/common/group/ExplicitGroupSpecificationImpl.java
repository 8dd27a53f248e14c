package com.sun.netstorage.mgmt.esm.common.group;

import com.sun.netstorage.mgmt.esm.logic.identity.api.Identity;

/**
 * The default implementation of an explicit group specification.
 */

class ExplicitGroupSpecificationImpl implements ExplicitGroupSpecificationIF {

// Field(s)
// package --------------------------------------------------------------------------------------------------------

    static final long serialVersionUID = -330009938861470113L;

// private --------------------------------------------------------------------------------------------------------

    private final Identity[] explicitMembers;


// Method(s)
// public ---------------------------------------------------------------------------------------------------------

    /**
     * Construct an explicit group using a collection of potential members.
     *
     * @param explicitMembers
     *      An array potentially (but not necessarily) exclusively containing members of the group.
     *
     * @throws IllegalArgumentException
     *      An input is null.
     */

    ExplicitGroupSpecificationImpl(
            final Identity[] explicitMembers
    ) {
        // A null array is refused here; the factory checks for null first and returns null, so
        // only direct package callers see this exception.
        if (null == explicitMembers) {
            throw(new IllegalArgumentException("explicitMembers == null"));
        }

        // The array is copied so later changes to the caller's array do not alter membership; the
        // Identity elements themselves are shared, not copied.
        this.explicitMembers = (Identity[]) explicitMembers.clone();
    }

    public Identity[] getExplicitMembers() {
        // Returns a fresh copy each call, so callers cannot change the stored array.
        return ((Identity[]) this.explicitMembers.clone());
    }

    public String toString() {
        StringBuffer output;


        output = new StringBuffer();
        output.append("EXPLICIT GROUP: ");

        // Entries are joined by a comma and newline, each after a tab; an empty array prints only
        // the header.
        for (int index = 0; index < this.explicitMembers.length; index++) {
            if (index > 0) {
                output.append(",\n");
            }

            output.append("\t");
            output.append(this.explicitMembers[index]);
        }

        return (output.toString());
    }

} // ExplicitGroupSpecificationImpl
