/*
 * Immutable holder of the three strings of one breadcrumb link, set once in the constructor and
 * read through getters. None is checked, so any of them may be null.
 */
package com.sun.netstorage.mgmt.esm.ui.util;

/**
 * A link of the breadcrumb trail: the page's name, its title and the link's
 * address.
 */
public class LinkModel {

    private final String pageName;
    private final String pageTitle;
    private final String linkValue;

    public LinkModel(String pageName, String pageTitle, String linkValue) {
        this.pageName = pageName;
        this.pageTitle = pageTitle;
        this.linkValue = linkValue;
    }

    public String getPageName() {
        return pageName;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public String getLinkValue() {
        return linkValue;
    }
}
