/*
 * Checks that an identity, including its parent, survives a round trip through its condensed
 * string, and how values and type names are normalised. Construction normalises case for some
 * types and keeps it for others. Reconstitution reads the type prefix case-insensitively and falls
 * back to UNKNOWN when there is none.
 */
package com.sun.netstorage.mgmt.esm.logic.identity.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class IdentityTest {

    @Test
    public void condensedStringRoundTripKeepsTypesValuesAndParents() {
        Identity parent = new Identity("7", IdentityType.DBID);
        // The value holds a slash, a colon and a dot, the characters the condensed form must
        // escape so they are not read as separators.
        Identity child = new Identity(parent, "port/1:a.b", IdentityType.UNKNOWN);

        String condensed = child.toCondensedString();
        // Type names are lowercased and written as type:value, with the parent first and a slash
        // before the child. The value's special characters appear as escape sequences, so only the
        // separators stay structural.
        assertEquals("dbid:7/unknown:port[]a1[]2a[]5b", condensed);

        Identity back = Identity.reconstitute(condensed);
        assertEquals("port/1:a.b", back.getValue());
        // Equality takes the parent into account, so it holds only because the parent was rebuilt
        // too.
        assertEquals(child, back);
        assertEquals(parent, back.getParent());
        assertSame(IdentityType.DBID, back.getParent().getType());
    }

    @Test
    public void valuesAndTypeNamesAreNormalised() {
        // WWN values are lowercased.
        assertEquals("20:00:ab", new Identity("20:00:AB", IdentityType.WWN).getValue());
        assertEquals(new Identity("host1", IdentityType.HOSTNAME),
                     new Identity("HOST1", IdentityType.HOSTNAME));
        // GUID values keep their case, even when they contain a tilde or a slash.
        assertEquals("~Keep/Case", new Identity("~Keep/Case", IdentityType.GUID).getValue());
        assertSame(IdentityType.WWN, Identity.reconstitute("WWN:abc").getType());
        // A string with no type prefix reconstitutes as UNKNOWN.
        assertSame(IdentityType.UNKNOWN, Identity.reconstitute("abc").getType());
    }
}
