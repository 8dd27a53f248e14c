/*
 * Extends a result with two parallel arrays, the names of the values and the values themselves,
 * both kept by reference. toString lists them as name=value pairs in brackets after the status.
 */
package com.sun.netstorage.mgmt.util.result;

import java.io.Serializable;

/**
 * A result that carries values: parallel arrays of descriptions (the names
 * of the values) and the values themselves.
 */
public class ESMResultWithArgs extends ESMResult {

    static final long serialVersionUID = 6651786204773183011L;

    /** names of the values. */
    private final String[] myDescriptions;

    /** the values. */
    private final Serializable[] myArgs;

    /**
     * Constructor.
     *
     * @param theStatus the status string
     * @param theDescriptions names of the values
     * @param theArgs the values, in the order of their names
     */
    public ESMResultWithArgs(String theStatus, String[] theDescriptions,
                             Serializable[] theArgs) {
        super(theStatus);
        // The arrays are neither copied here nor in the getters, so changes a caller makes to them
        // reach this result.
        myDescriptions = theDescriptions;
        myArgs = theArgs;
    }

    /**
     * @return names of the values
     */
    public String[] getDescriptions() {
        return myDescriptions;
    }

    /**
     * @return the values
     */
    public Object[] getArgs() {
        return myArgs;
    }

    public String toString() {
        StringBuffer buf = new StringBuffer(String.valueOf(getStatusString()));
        // The loop is driven by the descriptions. A null or empty description array prints the
        // status alone. A value that is missing, because args is null or shorter, prints as null.
        for (int i = 0; myDescriptions != null && i < myDescriptions.length; i++) {
            buf.append(i == 0 ? " [" : ", ");
            buf.append(myDescriptions[i]).append('=');
            buf.append((myArgs != null && i < myArgs.length) ? myArgs[i] : null);
            // Closes the bracket after the last pair. For example, with descriptions {A, B} and
            // args {1}, the text is "S [A=1, B=null]".
            if (i == myDescriptions.length - 1) {
                buf.append(']');
            }
        }
        return buf.toString();
    }
}
