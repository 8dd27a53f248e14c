/*
 * Abstract base for the pages that passes the page name to the JATO view bean and exposes one
 * debug switch.
 */
package com.sun.netstorage.mgmt.esm.ui.common;

import com.iplanet.jato.view.ViewBeanBase;

/**
 * Base of the application's pages. Debugging output is on when the system
 * property <code>esm.ui.debug</code> is <code>true</code>.
 */
public abstract class UIViewBeanBase extends ViewBeanBase {

    public UIViewBeanBase(String name) {
        super(name);
    }

    /** @return whether the pages print debugging output */
    public static boolean isDebuggingOn() {
        // The property is read on every call, so changing it takes effect at once; unset or any
        // text but true gives false.
        return Boolean.getBoolean("esm.ui.debug");
    }
}
