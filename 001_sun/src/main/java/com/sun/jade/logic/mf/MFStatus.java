/*
 * Keeps one canonical name from a fixed list. The constructor normalizes its argument by dropping
 * blanks and underscores and upper-casing it, then scans the list for the entry that normalizes
 * the same way. Equality and hash code go by that canonical name, so a status built from any
 * spelling equals the matching constant.
 */
package com.sun.jade.logic.mf;

import java.io.Serializable;

/**
 * Status of a device as seen by its MF. A status is built from its name
 * (a CIM status value such as "OK", "Degraded", "Lost Comm"), as found in
 * a report's beans or in the Reason attribute of a failed report; case, blanks and
 * underscores are ignored, so "NO_CONTACT" is "No Contact".
 */
public final class MFStatus implements Serializable {

    /**
     * The status values of CIM_ManagedSystemElement.
     */
    private static final String[] NAMES = { "OK", "Lost Comm", "No Contact",
        "Unknown", "Error", "Degraded", "Pred Fail", "Starting", "Stopping",
        "Service", "Stressed", "NonRecover", "Stopped" };

    /**
     * Only four values have constants; the others, such as "Degraded", are built through the
     * constructor.
     */
    public static final MFStatus OK = new MFStatus(NAMES[0]);
    public static final MFStatus LOST_COMM = new MFStatus(NAMES[1]);
    public static final MFStatus NO_CONTACT = new MFStatus(NAMES[2]);
    public static final MFStatus UNKNOWN = new MFStatus(NAMES[3]);

    private String name;

    /**
     * @param status a status name
     * @throws IllegalArgumentException if the name is not a known status
     */
    public MFStatus(String status) throws IllegalArgumentException {
        // For example, "lost_comm" and "LOST COMM" both normalize to "LOSTCOMM", which matches
        // "Lost Comm", and that becomes the stored name.
        String key = normalize(status);
        for (int i = 0; i < NAMES.length; i++) {
            if (normalize(NAMES[i]).equals(key)) {
                name = NAMES[i];
                return;
            }
        }
        throw new IllegalArgumentException("Unknown status " + status);
    }

    private static String normalize(String s) {
        if (s == null) {
            // A null name fails with the same exception as an unknown one, so callers need only
            // one catch for both.
            throw new IllegalArgumentException("null status");
        }
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c != ' ' && c != '_') {
                b.append(Character.toUpperCase(c));
            }
        }
        return b.toString();
    }

    public boolean equals(Object o) {
        return (o instanceof MFStatus) && name.equals(((MFStatus) o).name);
    }

    public int hashCode() {
        return name.hashCode();
    }

    public String toString() {
        // Gives the canonical spelling, never the text that was passed in.
        return name;
    }
}
