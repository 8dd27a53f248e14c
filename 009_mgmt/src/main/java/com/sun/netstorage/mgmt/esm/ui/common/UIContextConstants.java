/*
 * Names shared by the pages: the esm. context keys, and the rules that turn a child's name into an
 * action's dot-separated parts.
 */
package com.sun.netstorage.mgmt.esm.ui.common;

/**
 * Names of the UI context: the <code>esm.</code> values a page hands to the
 * next, and the forms of the action names (<code>useRuntime.*</code> links
 * whose value is set per row, table actions <code>Table.command.type.selected</code>).
 */
public final class UIContextConstants {

    /** Prefix of every UI context value's name. */
    public static final String PREFIX = "esm.";
    /** The action of the request. */
    public static final String ACTION = "esm.action";
    /** The scope of the request. */
    public static final String SCOPE = "esm.scope";
    /** The selected rows, comma separated, when no table holds them. */
    public static final String SELECTED_ROWS = "esm.selectedRows";
    /** Subcomponent type of the ports of an asset. */
    public static final String PORT = "port";
    /** Prefix of a link whose value is set per row. */
    public static final String USE_RUNTIME = "useRuntime.";
    /** Suffix of a table action that works on the selected rows. */
    public static final String TABLE_ACTION_SUFFIX = ".selected";

    private UIContextConstants() {
    }

    /** @return whether a child is a link whose value is set per row */
    public static boolean useRuntimeValue(String name) {
        // Example: useRuntime.cmd.type.a%2Eb is a runtime link; a name without that exact prefix
        // is not.
        return name != null && name.startsWith(USE_RUNTIME);
    }

    /** @return whether a child is a table action on the selected rows */
    public static boolean isTableActionItem(String name) {
        // Only the end is checked, so any name ending in .selected counts, with or without a table
        // name in front.
        return name != null && name.endsWith(TABLE_ACTION_SUFFIX);
    }

    /**
     * @return the command part of an action: without the
     *         <code>useRuntime.</code> prefix, and for a table action without
     *         the table's name and the <code>.selected</code> suffix
     */
    public static String getActionComponents(String name) {
        if (name == null) {
            return null;
        }
        String s = name;
        // The useRuntime prefix is removed first, so a runtime link naming a table action is also
        // reduced.
        if (useRuntimeValue(s)) {
            s = s.substring(USE_RUNTIME.length());
        }
        // Example: Table1.cmd.type.selected loses the suffix to give Table1.cmd.type, then
        // everything up to the first dot, leaving cmd.type.
        if (isTableActionItem(s)) {
            s = s.substring(0, s.length() - TABLE_ACTION_SUFFIX.length());
            int dot = s.indexOf('.');
            // A table action with no dot left keeps its whole remaining name.
            if (dot >= 0) {
                s = s.substring(dot + 1);
            }
        }
        return s;
    }
}
