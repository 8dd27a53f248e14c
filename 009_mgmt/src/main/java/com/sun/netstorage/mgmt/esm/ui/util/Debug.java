/*
 * Prints messages to standard output only while its flag, set in the constructor or later through
 * setFlag, is true.
 */
package com.sun.netstorage.mgmt.esm.ui.util;

/** Debugging output that can be switched on and off. */
public class Debug {

    private boolean flag;

    public Debug(boolean flag) {
        this.flag = flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    /** Prints the message when on. */
    public void debug(String message) {
        if (flag) {
            System.out.println(message);
        }
    }
}
