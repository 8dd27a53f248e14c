/*
 * Base of the listeners a page uses to make its children. The page sets name, calls registerViews
 * once to register the child's class, and later calls createView for each child it needs, which
 * answers only for name. Subclasses supply the class and the instance.
 */
package com.sun.netstorage.mgmt.esm.ui.common;

import com.iplanet.jato.view.View;
import com.iplanet.jato.view.ViewBean;
import com.iplanet.jato.view.ViewBeanBase;

/**
 * Creates one child of a page: the page registers the listener under the
 * child's name (<code>name</code>), the listener registers the child's type
 * in the page and makes the child when the page first asks for it.
 */
public abstract class AbstractViewInitListener {

    /** The name of the child this listener makes; set by the page. */
    protected String name;

    public AbstractViewInitListener() {
    }

    /** @return the class of the child */
    protected abstract Class getViewClass();

    /** @return a new child for the page */
    protected abstract View getViewInstance(ViewBean viewBean);

    /**
     * Registers the child's name and class in the page.
     *
     * @return true when registered
     */
    protected boolean registerViews(ViewBeanBase viewBean) {
        // Uses name, so the page must set it before calling this.
        viewBean.registerChild(name, getViewClass());
        return true;
    }

    /**
     * @return the child of that name, or null if this listener makes no
     *         child of that name
     */
    protected View createView(ViewBean viewBean, String name) {
        // A null or other name gives null, so the page can try each listener in turn.
        if (name != null && name.equals(this.name)) {
            return getViewInstance(viewBean);
        }
        return null;
    }
}
