package com.sun.netstorage.mgmt.fm.storade.util;

/**
 * PLACEHOLDER: a storage agent's token text, parsed (owned by another work
 * item).
 */
public class TokenList {

    public TokenList(String text) {
        throw new UnsupportedOperationException();
    }
}
