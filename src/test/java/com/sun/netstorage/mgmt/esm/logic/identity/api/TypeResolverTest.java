/*
 * Checks that TypeResolver finds a device type from any identity of an element, and the elements'
 * DBIDs from a full or partial type. The station is started once for the class on a free registry
 * port. The data is written through IdentityPersistenceHelper and TypePersistenceHelper before it
 * is resolved.
 */
package com.sun.netstorage.mgmt.esm.logic.identity.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.netstorage.mgmt.esm.util.system.Station;

import java.net.ServerSocket;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

/** Needs the database of README "The station"; starts the station itself. */
public class TypeResolverTest {

    @BeforeClass
    public static void startStation() throws Exception {
        // A free port is chosen by binding port 0 and is released before the station starts, as in
        // the identity tests.
        ServerSocket socket = new ServerSocket(0);
        System.setProperty("TR_RMI_REGISTRY_PORT", String.valueOf(socket.getLocalPort()));
        socket.close();
        Station.start();
    }

    @Test
    public void typeIsFoundByAnyIdentityOfTheElementAndIdsByType() throws Exception {
        Identity dbid = IdentityPersistenceHelper.createDBID();
        // The unique WWN is tied to the new DBID, so looking it up resolves to this element alone.
        Identity wwn = new Identity("wwn-" + System.nanoTime(), IdentityType.WWN);
        IdentityPersistenceHelper.persistIdentity(dbid, wwn);
        // The vendor name is new on every run, so only this element has this vendor and the arrays
        // below hold a single DBID.
        ElementVendor vendor = ElementVendor.getInstance("Vendor-" + System.nanoTime());
        DeviceType type = DeviceType.getInstance(DeviceFlavor.SWITCH, vendor,
                                                 ElementModel.getInstance("M1"));
        TypePersistenceHelper.persistType(dbid, type);

        // The type is stored against the DBID, yet the WWN finds it as well, through the element
        // the two share.
        assertEquals(type, TypeResolver.getType(wwn));
        assertEquals(type, TypeResolver.getType(dbid));
        // getIDs returns only the element's DBID, never its other identities such as the WWN.
        assertArrayEquals(new Identity[] {dbid}, TypeResolver.getIDs(type));
        // A null flavor and a null model act as wildcards, so the vendor alone selects the
        // element.
        assertArrayEquals(new Identity[] {dbid},
                          TypeResolver.getIDs(DeviceType.getInstance(null, vendor, null)));
        // When nothing matches, the result is null rather than an empty array.
        assertNull(TypeResolver.getIDs(DeviceType.getInstance(DeviceFlavor.HOST, vendor, null)));
        // no flavor, vendor or model: every element that has a type
        assertTrue(Arrays.asList(TypeResolver.getIDs(
                       DeviceType.getInstance(null, (ElementVendor) null, null))).contains(dbid));
    }

    @Test
    public void anUnknownIdentityHasNoType() {
        try {
            // An identity that was never stored fails with a TypeResolutionException whose cause
            // is UnknownIdentity.
            TypeResolver.getType(new Identity("never-" + System.nanoTime(), IdentityType.GUID));
            fail();
        } catch (TypeResolutionException e) {
            assertTrue(e.getCause() instanceof IdentityException.UnknownIdentity);
        }
    }
}
