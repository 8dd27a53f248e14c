/*
 * Keeps an action table's row selections across requests by storing the table's keys and the
 * selected keys as ^-joined strings in page-session attributes named after the table's qualified
 * name. On submit, mapRequestParameters runs prepareKeySelection, which reads those strings back
 * and turns the checkbox or radio-button request parameters into selectedKeysForCurrentPage and a
 * new selectedKeysForAllPages. On display, beginDisplay applies any preset keys from the model,
 * lets the subclass mark rows through setSelections, and writes the current keys and selection
 * back to page session. Subclasses decide how page rows map to keys and how rows are marked.
 */
package com.sun.netstorage.mgmt.esm.ui.view;

import com.iplanet.jato.RequestContext;
import com.iplanet.jato.RequestManager;
import com.iplanet.jato.model.ModelControlException;
import com.iplanet.jato.view.ContainerView;
import com.iplanet.jato.view.event.DisplayEvent;
import com.sun.netstorage.mgmt.esm.ui.model.RKActionTableModelBase;
import com.sun.web.ui.model.CCActionTableModelInterface;
import com.sun.web.ui.view.table.CCActionTable;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

public abstract class RKActionTableBase extends CCActionTable
    implements RKActionTableInterface {
    /**
     * The ^-joined key string read from page session in prepareKeySelection, e.g. "^a^b^c";
     * selection numbers from the request are resolved against the list parsed from it.
     */
    protected String keys;
    /**
     * Selected keys as a ^-joined string, or a single bare key after a MODE_10 radio-button
     * submit; parseTableKeys reads both forms, and null parses to an empty list.
     */
    protected String selectedKeysForAllPages;
    /**
     * Keys picked in the last submitted request; replaced by each prepareKeySelection and returned
     * as the same list object by getSelectedKeysForCurrentPage.
     */
    protected ArrayList selectedKeysForCurrentPage = new ArrayList();
    /**
     * Suffix added to the qualified table name to find the page-session Map holding
     * prevDisplayedRows and prevSelectedRows.
     */
    public static final String STATE_DATA = ".stateData";
    /**
     * Every key in a stored string is prefixed by this character, so keys are expected not to
     * contain ^, since parsing splits on every occurrence.
     */
    public static final String DELIM = "^";
    public static final String KEYS = "keys";
    public static final String SELECTED_KEYS_FORALLPAGES =
        "selectedKeysForAllPages";
    public static final String SELECTED_KEYS_FORCURRENTPAGE =
        "selectedKeysForCurrentPage";
    /**
     * Parameter name parts for tiled view 1.0 (_10) and 2.0 (_20); each is matched as a prefix
     * following "tableName." in request parameter names.
     */
    public static final String CHECKBOX_KEY_10 = "RowSelectionCheckbox";
    public static final String RADIOBUTTON_KEY_10 = "RowSelectionRadiobutton";
    public static final String CHECKBOX_KEY_20 = "SelectionCheckbox";
    public static final String RADIOBUTTON_KEY_20 = "SelectionRadiobutton";

    // this field is to simulate Tiled View 1.0's key selection process
    private static final int MODE_10 = 1;
    /**
     * mode starts as MODE_20 and is private and never reassigned in this class, so
     * prepareKeySelection takes the MODE_20 branch.
     */
    private static final int MODE_20 = 2;

    // current implementation works with tiled view 2.0
    private int mode = MODE_20;
    public static final String sccs_id = "@(#)RKActionTableBase.java\t1.4 04/24/03 SMI";

    public RKActionTableBase(ContainerView parent, RKActionTableModelBase model,
        String name) {
        super(parent, model, name);
    }

    /**
     * Selection state is rebuilt only after the superclass has mapped the request parameters.
     */
    public void mapRequestParameters(HttpServletRequest request)
        throws ModelControlException {
        super.mapRequestParameters(request);

        prepareKeySelection();
    }

    /**
     * Parses the stored string on every call, so callers get a fresh list they may change, as the
     * subclasses do, without altering selectedKeysForAllPages.
     */
    public ArrayList getSelectedKeysForAllPages() {
        ArrayList keys = parseTableKeys(this.selectedKeysForAllPages);

        return keys;
    }

    //*******************************************************************
    // beginDisplay
    //*******************************************************************
    // 0. get key list
    // 1. get current settings: setSelections(MODE_10 / 20)
    public void beginDisplay(DisplayEvent event) {
        // All page-session attribute names below are the qualified name plus a suffix, e.g. keys
        // are stored under qualifiedName + ".keys".
        String tableName = getQualifiedName();

        //get the key array from the model
        RKActionTableModelBase model = (RKActionTableModelBase) getModel();
        String[] keys = model.getKeys();

        // Any failure reading or clearing the state map is printed and display continues.
        try {
            // clear the selected rows list to clear the previous selections
            Map stateData =
                (Map) getParentViewBean()
                .getPageSessionAttribute(tableName + STATE_DATA);

            if (stateData != null) {
                stateData.remove("prevSelectedRows");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        //This is needed to set the selected keys not created by the key
        //selection process.
        String[] presetKeys = model.getPresetKeys();

        // Preset keys from the model replace whatever selection prepareKeySelection rebuilt, so
        // setSelections then marks exactly the presets.
        if (presetKeys != null) {
            this.selectedKeysForAllPages = buildKeysStr(presetKeys);
            System.out.println("get preset: " + this.selectedKeysForAllPages);
        }

        // setSelections reads the parsed selectedKeysForAllPages but does not change the string,
        // so the value saved to page session below is the one that was applied.
        setSelections(model, keys);

        // put key array in the sessionAttribute
        getParentViewBean().setPageSessionAttribute(tableName + "." + KEYS,
            buildKeysStr(keys));
        System.out.println("setPageSession: " + buildKeysStr(keys) + " " +
            tableName + "." + KEYS);

        // put the selected keys in the sessionAttribute
        getParentViewBean().setPageSessionAttribute(tableName + "." +
            SELECTED_KEYS_FORALLPAGES,
            this.selectedKeysForAllPages);
        System.out.println("setPageSession: " + this.selectedKeysForAllPages +
            " " + tableName + "." + KEYS);

        // Exceptions from the superclass display step are printed rather than passed to the
        // caller.
        try {
            super.beginDisplay(event);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns the field itself, so callers see and can change the live list.
     */
    public ArrayList getSelectedKeysForCurrentPage() {
        return this.selectedKeysForCurrentPage;
    }

    /**
     * Maps the previously displayed row IDs to the keys shown on that page; called only from the
     * MODE_10 path.
     */
    protected abstract ArrayList getKeysForCurrentPage(ArrayList keysForAll,
        Integer[] displayedRowsID);

    /**
     * Marks rows of tableModel as selected; keys[k] is taken as the key of the k-th row the model
     * visits after beforeFirst.
     */
    protected abstract void setSelections(CCActionTableModelInterface tableModel,
        String[] keys);

    //*****************************************************
    // KEY SELECTION implementation
    // keys: all table keys

    private void prepareKeySelection() {
        // The request comes from the thread's current RequestContext, so this only works while a
        // request is being handled.
        RequestContext requestContext = RequestManager.getRequestContext();
        HttpServletRequest request = requestContext.getRequest();
        String tableName = getQualifiedName();
        // Both strings were stored by the previous beginDisplay; when they are absent they are
        // null and parse to empty lists.
        this.keys =
            (String) getParentViewBean().getPageSessionAttribute(tableName +
                "." + KEYS);
        this.selectedKeysForAllPages =
            (String) getParentViewBean().getPageSessionAttribute(tableName +
                "." + SELECTED_KEYS_FORALLPAGES);
        System.out.println("get PageSession: " + this.keys + " " + tableName +
            "." + KEYS);
        System.out.println("get pageSession: " + this.selectedKeysForAllPages +
            " " + tableName + "." + SELECTED_KEYS_FORALLPAGES);

        // MODE_10 resolves selections through the row IDs displayed last time; MODE_20 treats the
        // numbers in parameters as direct indices into all keys.
        if (mode == MODE_10) {
            Integer[] displayedRowsID = null;

            Map stateData =
                (Map) getParentViewBean()
                .getPageSessionAttribute(tableName + STATE_DATA);

            if (stateData != null) {
                displayedRowsID = (Integer[]) stateData.get("prevDisplayedRows");
            }

            // Without the previously displayed row IDs, row numbers can't be mapped to keys, so
            // the stored strings are kept as read.
            if (displayedRowsID == null) {
                return; //displayed rows ID has never assigned, return
            }

            // 1. find out which kind of tables: RADIOBUTTON/CHECKBOX table
            // 2. if CHECKBOX, get selectedKeysForCurrentPage
            // 3. get all KeysForAllPages
            // 4. get selectedKeysForAllPages
            String radioButtonHeader =
                tableName + "." + RADIOBUTTON_KEY_10;
            String checkBoxHeader =
                tableName + "." + CHECKBOX_KEY_10;
            boolean isRadioButtonTable = false;
            boolean isCheckBoxTable = false;

            //look for the header, which ever found at first
            // will treat as the table type
            // need to have only one type of checkbox or raidobutton,
            //can not have both in one table
            Enumeration names = request.getParameterNames();

            // Only the first matching parameter decides the table type; parameter order comes from
            // the servlet container, and for each name the radio prefix is tested before the
            // checkbox prefix.
            while (names.hasMoreElements()) {
                String name = (String) names.nextElement();

                if (name.startsWith(radioButtonHeader)) {
                    isRadioButtonTable = true;
                    System.out.println("get radio button " + radioButtonHeader);

                    break;
                }

                if (name.startsWith(checkBoxHeader)) {
                    isCheckBoxTable = true;
                    System.out.println("get checkbox " + checkBoxHeader);

                    break;
                }
            }

            // first get all keys for current table row view: ArrayList
            ArrayList keysForCurrentPage =
                getKeysForCurrentPage(parseTableKeys(this.keys),
                    displayedRowsID);

            // Checkbox: this page's choices are merged into selections from other pages. Radio:
            // the single chosen key replaces everything. Neither: every key on the current page
            // counts as unselected while other pages keep theirs.
            if (isCheckBoxTable) {
                this.selectedKeysForCurrentPage =
                    getSelectedKeysForCurrentPage(request, checkBoxHeader,
                        keysForCurrentPage, displayedRowsID);
                // update the selected keys
                this.selectedKeysForAllPages =
                    getNewSelectedKeysForAllPages(keysForCurrentPage,
                        this.selectedKeysForCurrentPage,
                        parseTableKeys(this.selectedKeysForAllPages));
            } else if (isRadioButtonTable) {
                // The radio key is stored bare, without a ^ prefix; parseTableKeys still reads it
                // as a one-element list.
                this.selectedKeysForCurrentPage =
                    getSelectedKeysForCurrentPage(request, radioButtonHeader,
                        keysForCurrentPage, displayedRowsID);
                this.selectedKeysForAllPages =
                    (String) this.selectedKeysForCurrentPage.get(0);
            } else {
                this.selectedKeysForCurrentPage = new ArrayList();
                // update the selected keys
                this.selectedKeysForAllPages =
                    getNewSelectedKeysForAllPages(keysForCurrentPage,
                        this.selectedKeysForCurrentPage,
                        parseTableKeys(this.selectedKeysForAllPages));
            }
        } else if (mode == MODE_20) {
            String radioButtonHeader =
                tableName + "." + RADIOBUTTON_KEY_20;
            String checkBoxHeader =
                tableName + "." + CHECKBOX_KEY_20;
            boolean isRadioButtonTable = false;
            boolean isCheckBoxTable = false;

            //look for the header, which ever found at first
            // will treat as the table type
            // need to have only one type of checkbox or raidobutton,
            //can not have both in one table
            Enumeration names = request.getParameterNames();

            while (names.hasMoreElements()) {
                String name = (String) names.nextElement();

                if (name.startsWith(radioButtonHeader)) {
                    isRadioButtonTable = true;
                    System.out.println("get radio button " + radioButtonHeader);

                    break;
                }

                if (name.startsWith(checkBoxHeader)) {
                    isCheckBoxTable = true;
                    System.out.println("get checkbox " + checkBoxHeader);

                    break;
                }
            }

            // Unlike MODE_10, nothing from earlier requests is merged here:
            // selectedKeysForAllPages ends up as only this request's keys joined with ^.
            if (isCheckBoxTable) {
                this.selectedKeysForCurrentPage =
                    getSelectedKeysForCurrentPage(request, checkBoxHeader,
                        parseTableKeys(this.keys));
            } else if (isRadioButtonTable) {
                this.selectedKeysForCurrentPage =
                    getSelectedKeysForCurrentPage(request, radioButtonHeader,
                        parseTableKeys(this.keys));
            } else {
                // With no selection parameter nothing is selected, and the stored selection
                // becomes the empty string.
                this.selectedKeysForCurrentPage = new ArrayList();
            }

            // update the selected keys
            this.selectedKeysForAllPages =
                buildKeysStr2(this.selectedKeysForCurrentPage);
        }
    }

    // Tiled View 2.0. NO Row number anymore
    private ArrayList getSelectedKeysForCurrentPage(HttpServletRequest request,
        String selectionNameHeader, ArrayList keys) {
        // Checkbox parameters carry the index in their name, e.g. "T.SelectionCheckbox3" selects
        // keys.get(3); a radio group is one parameter whose value is the index, e.g.
        // T.SelectionRadiobutton=1 selects keys.get(1). The indexOf tests are positive because the
        // header always begins with the table name and a dot.
        ArrayList selectedKeys = new ArrayList();

        if (selectionNameHeader.indexOf(CHECKBOX_KEY_20) > 0) {
            Enumeration names = request.getParameterNames();

            while (names.hasMoreElements()) {
                String name = (String) names.nextElement();

                if (name.startsWith(selectionNameHeader)) {
                    //get the number from the name
                    String numStr = name.substring(selectionNameHeader.length());
                    int num = (new Integer(numStr)).intValue();

                    System.out.println("selected: " + num + " " +
                        keys.get(num));
                    selectedKeys.add(keys.get(num));
                }
            }

            return selectedKeys;
        } else if (selectionNameHeader.indexOf(RADIOBUTTON_KEY_20) > 0) {
            String numStr = request.getParameter(selectionNameHeader);

            // An unchosen radio group sends no parameter, leaving the list empty.
            if (numStr != null) {
                int num = (new Integer(numStr)).intValue();

                System.out.println("selected: " + num + " " + keys.get(num));
                selectedKeys.add(keys.get(num));
            }

            return selectedKeys;
        }

        return selectedKeys;
    }

    private ArrayList getSelectedKeysForCurrentPage(HttpServletRequest request,
        String selectionNameHeader, ArrayList keys, Integer[] displayedRowsID) {
        // Here the number in the name or value is a row ID, translated by getRowNumber into a
        // position in keys, which holds only the current page's keys. Example: displayedRowsID
        // {10,11,12} and a parameter ending in 11 selects keys.get(1).
        ArrayList selectedKeys = new ArrayList();

        if ((displayedRowsID == null) || (displayedRowsID.length == 0)) {
            return selectedKeys; // displayed rows ID has never assigned
        }

        if (selectionNameHeader.indexOf(CHECKBOX_KEY_10) > 0) {
            Enumeration names = request.getParameterNames();

            while (names.hasMoreElements()) {
                String name = (String) names.nextElement();

                if (name.startsWith(selectionNameHeader)) {
                    //get the number from the name
                    String numStr = name.substring(selectionNameHeader.length());
                    int num = (new Integer(numStr)).intValue();
                    System.out.println("selected: " + num);

                    // find out where it is is in displayedRowsID
                    int rowNumber = getRowNumber(displayedRowsID, num);

                    // Row IDs that were not among the displayed rows are ignored.
                    if (rowNumber != -1) {
                        selectedKeys.add(keys.get(rowNumber));
                        System.out.println("selected: " + num + " " +
                            keys.get(rowNumber));
                    }
                }
            }

            return selectedKeys;
        } else if (selectionNameHeader.indexOf(RADIOBUTTON_KEY_10) > 0) {
            String numStr = request.getParameter(selectionNameHeader);

            if (numStr != null) {
                int num = (new Integer(numStr)).intValue();
                System.out.println("selected: " + num);

                int rowNumber = getRowNumber(displayedRowsID, num);

                if (rowNumber != -1) {
                    selectedKeys.add(keys.get(rowNumber));
                    System.out.println("selected: " + num + " " +
                        keys.get(rowNumber));
                }
            }

            return selectedKeys;
        }

        return selectedKeys;
    }

    /*
     * @return the index in the array, -1 if no find
     */
    private int getRowNumber(Integer[] displayedRowsID, int rowID) {
        // Linear search by value; if an ID repeats, the first position wins.
        for (int i = 0; i < displayedRowsID.length; i++) {
            if (rowID == displayedRowsID[i].intValue()) {
                return i;
            }
        }

        return -1;
    }

    private String getNewSelectedKeysForAllPages(
        ArrayList keysForCurrentPage,
        ArrayList selectedKeysForCurrentPage,
        ArrayList oldSelectedKeysForAllPages) {
        //started from ArrayList, finished with String

        // 0. all selectedKeysForCurrentPage will be selected
        // 1. if keys in keysForCurrentPage and not in selectedKeysForCurrentPage,
        // then will be unselected
        // 2. plus old selected keys
        ArrayList unSelectedKeys = new ArrayList();

        // Example: page keys [a,b,c], page selection [b], old selection [a,d]: unselected is
        // [a,c]; the set goes from {a,d} to {a,b,d} to {b,d}, giving "^b^d" or "^d^b". Keys that
        // belong to other pages are left as they were.
        for (int i = 0; i < keysForCurrentPage.size(); i++) {
            String tableKey = (String) keysForCurrentPage.get(i);

            if (!selectedKeysForCurrentPage.contains(tableKey)) {
                unSelectedKeys.add(tableKey);
            }
        }

        // finished with String
        // used a hashset here to get rid of the possible replicated keys/ avoid subtraction
        HashSet globalSelectedKeySet = new HashSet(oldSelectedKeysForAllPages);

        for (int i = 0; i < selectedKeysForCurrentPage.size(); i++) {
            globalSelectedKeySet.add(selectedKeysForCurrentPage.get(i));
        }

        for (int i = 0; i < unSelectedKeys.size(); i++) {
            globalSelectedKeySet.remove(unSelectedKeys.get(i));
        }

        // Output order follows HashSet iteration, not table order.
        String globalSelectedKeysStr = "";
        Iterator iter = globalSelectedKeySet.iterator();

        while (iter.hasNext()) {
            globalSelectedKeysStr += DELIM + (String) iter.next();
        }

        return globalSelectedKeysStr;
    }

    //*************************************************************************
    //
    //   Utility methods
    //
    //*************************************************************************

    private String buildKeysStr(String[] keys) {
        // Example: {"a","b"} gives "^a^b"; an empty array gives "", and a null array is reported
        // and also gives "".
        String keysStr = "";

        try {
            for (int i = 0; i < keys.length; i++) {
                keysStr += DELIM + keys[i];
            }

            return keysStr;
        } catch (NullPointerException npe) {
            System.err.println("WARNING: keys array is null");
        }

        return keysStr;
    }

    /**
     * Same format as buildKeysStr, built from a list; a null list gives "".
     */
    private String buildKeysStr2(ArrayList keys) {
        String keysStr = "";

        try {
            for (int i = 0; i < keys.size(); i++) {
                keysStr += DELIM + (String) keys.get(i);
            }

            return keysStr;
        } catch (NullPointerException npe) {
            System.err.println("WARNING: keys array list is null");
        }

        return keysStr;
    }

    /*
     * returns an empty list if keysStr is null
     */
    private ArrayList parseTableKeys(String keysStr) {
        // StringTokenizer skips empty tokens, so the leading ^ yields no empty key: "^a^b" and
        // "a^b" both give [a,b], and "" gives an empty list.
        ArrayList keys = new ArrayList();

        if (keysStr == null) {
            return keys;
        }

        StringTokenizer st = new StringTokenizer(keysStr, DELIM);

        while (st.hasMoreTokens()) {
            keys.add(st.nextToken());
        }

        return keys;
    }
}
