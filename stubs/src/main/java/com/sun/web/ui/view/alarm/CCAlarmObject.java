/*
 * Stand-in for the web user-interface component library (com.sun.web.ui),
 * which no registry serves. Written from its callers: only the members they
 * use, and what showing them needs.
 */
package com.sun.web.ui.view.alarm;

/** An alarm of a severity (0 down ... 4 minor, higher: none), shown as an icon. */
public class CCAlarmObject {

    private final int severity;

    public CCAlarmObject(int severity) {
        this.severity = severity;
    }

    public int getSeverity() {
        return severity;
    }

    public String toString() {
        return String.valueOf(severity);
    }
}
