/*
 * Builds explicit group specifications from member identities, and implicit ones from a scope
 * type, a scope identity and a device flavor, through the factory singleton. Checks what each kind
 * keeps and when creation is refused.
 */
package com.sun.netstorage.mgmt.esm.common.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.sun.netstorage.mgmt.esm.logic.identity.api.DeviceFlavor;
import com.sun.netstorage.mgmt.esm.logic.identity.api.Identity;

import org.junit.Test;

/**
 * Group specifications as the provisioning and array services build them.
 */
public class GroupSpecificationFactoryTest {

    private final GroupSpecificationFactory factory = GroupSpecificationFactory.Singleton.get();

    @Test
    public void explicitGroupKeepsItsMembers() {
        Identity[] members = {new Identity("a"), new Identity("b")};
        ExplicitGroupSpecificationIF spec =
            (ExplicitGroupSpecificationIF) factory.createGroupSpecification(members);
        // Clearing the caller's array after creation leaves the specification's first member as
        // "a", so it holds an array of its own.
        members[0] = null;
        assertEquals("a", spec.getExplicitMembers()[0].getValue());
        assertEquals(2, spec.getExplicitMembers().length);
        // A null member array gives null, not an exception.
        assertNull(factory.createGroupSpecification((Identity[]) null));
    }

    @Test
    public void implicitGroupIsAFlavorWithinAScope() {
        Identity fabric = new Identity("fabric-1");
        ImplicitGroupSpecificationIF spec = (ImplicitGroupSpecificationIF)
            factory.createGroupSpecification(GroupScopeType.FABRIC, fabric, DeviceFlavor.ARRAY);
        // The scope identity is kept as the same object, not an equal one.
        assertSame(fabric, spec.getScopeIdentity());
        assertEquals(DeviceFlavor.ARRAY, spec.getDeviceFlavor());
        assertEquals(GroupScopeType.FABRIC, spec.getScopeType());
        assertFalse(GroupScopeType.FABRIC.equals(GroupScopeType.ZONE));
    }

    @Test(expected = IllegalArgumentException.class)
    public void implicitGroupNeedsAScope() {
        // A null scope type and identity are refused with IllegalArgumentException.
        factory.createGroupSpecification(null, null, DeviceFlavor.ARRAY);
    }
}
