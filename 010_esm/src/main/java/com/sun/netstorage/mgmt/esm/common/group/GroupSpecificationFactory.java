package com.sun.netstorage.mgmt.esm.common.group;

import com.sun.netstorage.mgmt.esm.logic.identity.api.DeviceFlavor;
import com.sun.netstorage.mgmt.esm.logic.identity.api.Identity;

/**
 * The AbstractGroup Specification factory<p>
 */

public final class GroupSpecificationFactory {

// Method(s)
// public ---------------------------------------------------------------------------------------------------------

    /**
     * Implemented as a singleton.
     */

    public static final class Singleton {
        /**
         * Built lazily by get() and then reused for the life of this class.
         */
        private static GroupSpecificationFactory groupSpecificationFactory;


        /**
         * Get the <code>GroupSpecificationFactory</code> that can
         * return any instance that implements
         * <code>GroupSpecificationIF</code>.
         *
         * @return an instance of <code>GroupSpecificationFactory</code>
         */
        public static GroupSpecificationFactory get() {
            // The first call creates the factory and later calls return that same instance; the
            // factory has no fields, so every instance behaves alike.
            if (null == groupSpecificationFactory) {
                groupSpecificationFactory = new GroupSpecificationFactory();
            }

            return groupSpecificationFactory;
        }
    }


    /**
     * Create a group with explicit 'members'.
     *
     * @param explicitMembers
     *      An array of identities representing group members.
     * @return
     *      A way of representing explicit group specifications
     *      <code>null</code> if the specified array is <code>null</code>.
     *      An array of length 0 is legal and results in an empty group
     *      specification of this type.
     */

    public GroupSpecificationIF createGroupSpecification(
            final Identity[] explicitMembers
    ) {
        // A null array yields null here instead of the IllegalArgumentException the implementation
        // would throw. An empty array is accepted and gives an explicit specification with no
        // members.
        if (explicitMembers == null) {
            return (null);
        }

        return (new ExplicitGroupSpecificationImpl(explicitMembers));
    }

    /**
     * Create a named 'group', which is implied rather than explicit
     * 
     * @param scopeType
     *      An enumeration value representing in what type of context you are describing 
     *      this group. Must not be <code>null</code>.
     * @param scopeIdentity
     *      An identity representing in what context within <code>scopeType</code> you are 
     *      describing this group. For example, if you are creating an implicit group with 
     *      <code>scopeType</code> being <code>SAN</code> and <code>deviceFlavor</code> 
     *      being <code>Host</code>, then you would probably want to specify the
     *      identity representing the SAN in the <code>scopeIdentity</code> argument
     *      so that a civilized person would interpret it as "a group of all hosts in
     *      this SAN".<p>
     *      This parameter may be <code>null</code>.
     * @param deviceFlavor
     *      An enumeration value representing the type of device in this group that you want.
     *      That is, if you want a group of all hosts, then you would set this to
     *      <code>Host</code>. This parameter may be <code>null</code>.
     * @return
     *      A way of representing <i>implied</i> group specifications.
     * @throws IllegalArgumentException
     *      <code>scopeType</code> is <code>null</code>.
     */
    
    public GroupSpecificationIF createGroupSpecification(
            final GroupScopeType scopeType,
            final Identity scopeIdentity,
            final DeviceFlavor deviceFlavor
    ) {
        // There is no check here. A null scopeType surfaces as the IllegalArgumentException from
        // the implementation's constructor, while scopeIdentity and deviceFlavor pass through and
        // may be null.
        return new ImplicitGroupSpecificationImpl(scopeType, scopeIdentity, deviceFlavor); 
    }

}
