/*
 * Plain holder whose public, mutable fields the parser fills in. toString returns the page id, so
 * lists and logs show pages by id.
 */
package com.sun.netstorage.mgmt.esm.ui.util;

/**
 * One page of the pages XML that {@link PagesParser} reads: its id, its
 * parent's, its help and title keys, its tabs, and the scopes and roles it
 * is shown for.
 */
public class Page {

    public String pageID;
    public String parentPageID;
    public String help;
    public String title;
    public String tabName;
    public String subTabName;
    public String thirdTabName;
    public String[] scopes;
    public String[] roles;

    public String toString() {
        return pageID;
    }
}
