package com.sun.netstorage.mgmt.esm.ui.view;

import java.util.ArrayList;

/**
 * Views that track row selection by key, both across all pages and for the current page.
 */
public interface RKActionTableInterface {
    public static final String
        sccs_id = "@(#)RKActionTableInterface.java\t1.2 03/31/03 SMI";

    public ArrayList getSelectedKeysForAllPages();

    //for view bean to process to find the selected row numbers to re-initialize
    public ArrayList getSelectedKeysForCurrentPage();
}
