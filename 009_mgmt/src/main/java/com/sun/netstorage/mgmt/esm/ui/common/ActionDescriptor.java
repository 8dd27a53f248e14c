/*
 * Splits an action name into its command, asset type, asset id and subcomponent type, after
 * getActionComponents has stripped the useRuntime prefix and the table parts. The asset ids come
 * either from the name's own id part, URL-decoded, or from the selected rows given with it. The
 * static getters build a throwaway descriptor with no rows to read one part.
 */
package com.sun.netstorage.mgmt.esm.ui.common;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

/**
 * The parts of an action name, <code>command.assetType.assetId.subcomponentType</code>
 * (see {@link UIContextConstants#getActionComponents}); an asset id
 * <code>id</code> stands for the selected rows.
 */
public final class ActionDescriptor {

    private final String action;
    private final String[] parts;
    private final String[] selectedRows;

    private ActionDescriptor(String action, String[] selectedRows) {
        this.action = action;
        this.parts = split(action);
        // A null selection becomes an empty array, so getAssetIdList never returns null.
        this.selectedRows = selectedRows == null ? new String[0] : selectedRows;
    }

    /** @return the descriptor of an action on the selected rows */
    public static ActionDescriptor getInstance(String action, String[] selectedRows) {
        return new ActionDescriptor(action, selectedRows);
    }

    /** @return the descriptor of a request's action (<code>esm.action</code>) */
    public static ActionDescriptor getInstance(String action, HttpServletRequest request) {
        // Rows exist only when the request carries esm.selectedRows; otherwise the list is empty.
        String rows = request.getParameter(UIContextConstants.SELECTED_ROWS);
        return new ActionDescriptor(action, rows == null ? null : StringUtil.toArray(rows));
    }

    private static String[] split(String action) {
        List l = new ArrayList();
        String s = UIContextConstants.getActionComponents(action);
        if (s != null) {
            // StringTokenizer skips empty tokens, so cmd..type gives two parts, cmd and type, and
            // a part past the end reads as null.
            StringTokenizer st = new StringTokenizer(s, ".");
            while (st.hasMoreTokens()) {
                l.add(st.nextToken());
            }
        }
        return (String[]) l.toArray(new String[l.size()]);
    }

    private String part(int i) {
        // Indexes past the end give null rather than an exception.
        return i < parts.length ? parts[i] : null;
    }

    /** @return the command of an action, or null */
    public static String getCommand(String action) {
        return new ActionDescriptor(action, null).getCommand();
    }

    /** @return the asset type of an action, or null */
    public static String getAssetType(String action) {
        return new ActionDescriptor(action, null).getAssetType();
    }

    /** @return the subcomponent type of an action, or null */
    public static String getSubcomponentType(String action) {
        return new ActionDescriptor(action, null).part(3);
    }

    public String getCommand() {
        return part(0);
    }

    public String getAssetType() {
        return part(1);
    }

    /** @return the asset ids: the selected rows, or the id the action names */
    public String[] getAssetIdList() {
        String id = part(2);
        // Example: cmd.type.id or cmd.type give the selected rows, while cmd.type.a%2Eb gives the
        // single id a.b.
        if (id == null || "id".equals(id)) {
            return selectedRows;
        }
        return new String[] {UIContext.esmDecode(id)};
    }

    public String toString() {
        return "action=" + action + " command=" + getCommand() + " assetType=" + getAssetType()
            + " assetIds=" + StringUtil.toCsv(getAssetIdList());
    }
}
