package com.sun.netstorage.mgmt.esm.logic.groupresolver.api;

import com.sun.netstorage.mgmt.esm.common.group.GroupSpecificationIF;
import com.sun.netstorage.mgmt.esm.logic.identity.api.Identity;

/**
 * Facility to return a list of members for a given GroupSpecification.
 *
 */
public interface GroupResolverFacility {
    /**
     * Resolve group specification to a list of identities.
     * @param groupSpecification specification to resolve
     * @return resolved set of identities
     * @throws GroupResolveException when the group specification cannot be
     * reasonably resolved to a list of identities.
     */
    Identity[] resolveMembers(final GroupSpecificationIF groupSpecification)
        throws GroupResolveException;

    /**
     * Static nested class holding the group resolver facility of a process.
     * Only the first facility set is kept.
     */
    public static class Singleton {
        /** Group resolver facility that is currently in use. */
        private static GroupResolverFacility groupResolverFacility;

        /**
         * Static method to set the current Singleton group resolver
         * facility; ignored if one is already set.
         * @param groupResolverFacility the new group resolver facility to place
         * in the singleton.
         */
        public static synchronized void set(
            final GroupResolverFacility groupResolverFacility) {
            // A null argument is rejected outright instead of being silently ignored.
            if (groupResolverFacility == null)
                throw new IllegalArgumentException(
                        "groupResolverFacility == null");
            // Only the first facility set is kept. Later calls leave it unchanged, and there is no
            // way to replace or clear it.
            if (Singleton.groupResolverFacility == null)
                Singleton.groupResolverFacility = groupResolverFacility;
        }

        /**
         * Method to return the current group resolver facility.
         * @return the group resolver facility.
         */
        public static GroupResolverFacility get() {
            // Returns null until set has been called.
            return Singleton.groupResolverFacility;
        }
    }
}
