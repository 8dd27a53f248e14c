/*
 * Produces identifier strings from random UUIDs, in the 36-character hyphenated form.
 */
package com.sun.jade.util;

import java.util.UUID;

/**
 * Object identifiers for events, searches and discovered devices.
 */
public class OID {

    /** A new key, unique across calls and programs. */
    public static String getKey() {
        return UUID.randomUUID().toString();
    }
}
