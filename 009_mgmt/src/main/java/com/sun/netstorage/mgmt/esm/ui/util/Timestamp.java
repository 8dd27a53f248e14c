/*
 * Pairs a message with the wall-clock milliseconds taken at construction.
 */
package com.sun.netstorage.mgmt.esm.ui.util;

public final class Timestamp {
    public final String message;
    public final long   time;

    public Timestamp (String str)
    {
	this.message = str;
	time = System.currentTimeMillis();
    }

}
