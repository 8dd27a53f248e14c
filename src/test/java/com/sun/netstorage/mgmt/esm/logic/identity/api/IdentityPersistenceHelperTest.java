/*
 * Checks that identities stored through IdentityPersistenceHelper can be read back through the
 * IdentityResolver that ServiceLocator returns once the station is running. The station is started
 * once for the class, and both tests share the static resolver set up then. A lookup for something
 * never stored fails with IdentityException.UnknownIdentity. The helper's persist and delete calls
 * wrap that same failure as the cause of an IdentityPersistenceHelperException.
 */
package com.sun.netstorage.mgmt.esm.logic.identity.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.netstorage.mgmt.esm.logic.service.api.ServiceLocator;
import com.sun.netstorage.mgmt.esm.util.system.Station;

import java.net.ServerSocket;

import org.junit.BeforeClass;
import org.junit.Test;

/** Needs the database of README "The station"; starts the station itself. */
public class IdentityPersistenceHelperTest {

    /**
     * Set once in startStation before any test runs, and read by every test without being reset.
     */
    private static IdentityResolver resolver;

    @BeforeClass
    public static void startStation() throws Exception {
        // Port 0 lets the operating system pick a free port. The port is recorded in
        // TR_RMI_REGISTRY_PORT and the socket is closed before Station.start, so the station can
        // bind that same port itself.
        ServerSocket socket = new ServerSocket(0);
        System.setProperty("TR_RMI_REGISTRY_PORT", String.valueOf(socket.getLocalPort()));
        socket.close();
        Station.start();
        // The resolver is looked up only after the station has been started.
        resolver = (IdentityResolver) ServiceLocator.getService(IdentityResolver.class);
    }

    @Test
    public void storedIdentitiesAreReadBackThroughTheResolver() throws Exception {
        // Runs the helper's main with an empty argument array. Afterwards the hostname yahoo must
        // match no entity.
        IdentityPersistenceHelper.main(new String[0]);
        assertEquals(0, resolver.getNumMatchingEntities(new Identity("yahoo", IdentityType.HOSTNAME)));

        Identity dbid = IdentityPersistenceHelper.createDBID();
        // The nanoTime suffix makes the hostname new on every run, so identities left over from
        // earlier runs cannot add to the counts below.
        Identity host = new Identity("Host-" + System.nanoTime(), IdentityType.HOSTNAME);
        IdentityPersistenceHelper.persistIdentity(dbid, host);
        // Persisting the same pair a second time must not add a second entry: the HOSTNAME list
        // checked below has length 1.
        IdentityPersistenceHelper.persistIdentity(dbid, host);
        IdentityPersistenceHelper.persistIdentity(dbid, new Identity("10.1.2.3", IdentityType.IP));

        assertEquals(dbid, resolver.getAlternateIdentifier(host, IdentityType.DBID));
        // A known identity with no alternate of the asked type gives null, where an unknown
        // identity throws instead.
        assertNull(resolver.getAlternateIdentifier(host, IdentityType.WWN));
        // The result has one IdentityMap per matching entity, and the new DBID matches exactly
        // one.
        IdentityMap[] maps = resolver.getAlternateIdentifiers(dbid);
        assertEquals(1, maps.length);
        assertEquals(1, maps[0].get(IdentityType.HOSTNAME).length);
        assertEquals("10.1.2.3", maps[0].get(IdentityType.IP)[0].getValue());

        // The single hostname is removed first, then every identity left under the DBID, after
        // which the DBID itself matches nothing.
        IdentityPersistenceHelper.deleteIdentity(dbid, host);
        assertEquals(0, resolver.getNumMatchingEntities(host));
        IdentityPersistenceHelper.deleteIdentities(dbid);
        assertEquals(0, resolver.getNumMatchingEntities(dbid));
    }

    @Test
    public void anIdentityNeverStoredIsUnknown() throws Exception {
        Identity never = new Identity("never-" + System.nanoTime(), IdentityType.WWN);
        try {
            resolver.getAlternateIdentifier(never, IdentityType.DBID);
            fail();
        } catch (IdentityException.UnknownIdentity expected) {
        }
        try {
            // Attaching an identity to a DBID that was never created fails the same way as a plain
            // lookup.
            IdentityPersistenceHelper.persistIdentity(never, new Identity("10.1.2.4", IdentityType.IP));
            fail();
        } catch (IdentityPersistenceHelperException e) {
            assertTrue(e.getCause() instanceof IdentityException.UnknownIdentity);
        }
        try {
            IdentityPersistenceHelper.deleteIdentities(never);
            fail();
        } catch (IdentityPersistenceHelperException e) {
            assertTrue(e.getCause() instanceof IdentityException.UnknownIdentity);
        }
    }
}
