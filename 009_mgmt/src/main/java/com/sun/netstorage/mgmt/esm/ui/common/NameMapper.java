/*
 * Maps dotted two-part names to a replacement second part while keeping the first part, and falls
 * back to the name itself when no mapping exists. add("a", "b", "c") stores a.b → a.c, so
 * get("a.b") returns "a.c" while get("x.y") returns "x.y". As a HashMap it also inherits put and
 * the other map methods, which bypass add's checks.
 */
package com.sun.netstorage.mgmt.esm.ui.common;

import java.util.HashMap;

public class NameMapper extends HashMap   {
        public final void add (
                final String s1,
                final String s2,
                final String mappedName) {
                // The non-short-circuit | evaluates all three tests, giving the same result as ||.
                // A null in any argument throws IllegalArgumentException, and adding the same s1
                // and s2 again replaces the earlier mapping.
                if ((s1 == null) | (s2 == null) | (mappedName == null)) {
                        throw new IllegalArgumentException (
                            "Input arguments must be non-null:\n" +
                            "    s1='" + s1 + "'" +
                            "\n    s2='" + s2 + "'" +
                            "\n    mappedName='" + mappedName + "'");
                }
                final String dotDelimitedName = s1 + "." + s2;
                final String newName = s1 + "." + mappedName;
                put (dotDelimitedName, newName);
        }

        public final Object get (
                final Object dotDelimitedName) {
                // A null key throws, where HashMap would return null. An unmapped key comes back
                // unchanged instead of as null.
                if (dotDelimitedName == null) {
                        throw new IllegalArgumentException (
                            "Input argument must be non-null:\n" +
                            "    dotDelimitedName='" + dotDelimitedName + "'");
                }
                final Object o = super.get (dotDelimitedName);
                if (o == null) {
                        // if it's not mapped, use the name as-is
                        return dotDelimitedName;
                }
                return o;
        }

}
