package com.sun.netstorage.mgmt.esm.ui.common;

import com.iplanet.jato.view.View;
import com.iplanet.jato.view.ViewBean;
import com.iplanet.jato.view.ViewBeanBase;
import com.sun.web.ui.model.CCPageTitleModel;
import com.sun.web.ui.view.pagetitle.CCPageTitle;

/**
 * Initializes the page title.
 *
 */
public class PageTitleInitListener
    extends AbstractViewInitListener {

    ////////////////////////////////////////////////////////////////////////
    // Class constants.
    ////////////////////////////////////////////////////////////////////////

    static final String sccs_id =
        "@(#)PageTitleInitListener.java 1.3     03/09/22 SMI";

    ////////////////////////////////////////////////////////////////////////
    // Instance variables.
    ////////////////////////////////////////////////////////////////////////

    /**
     * Reference to the page title model.
     */
    CCPageTitleModel model;

    ////////////////////////////////////////////////////////////////////////
    // Constructors.
    ////////////////////////////////////////////////////////////////////////

    public PageTitleInitListener(
        CCPageTitleModel model
    ) {
        // One model backs every view this listener creates, which is why createView locks on it.
        assert(model != null) : "Model must be not null.";
        this.model = model;
    }

    protected final Class getViewClass() {
        return CCPageTitle.class;
    }

    ////////////////////////////////////////////////////////////////////////
    // Instance methods.
    ////////////////////////////////////////////////////////////////////////

    /**
     * Register view objects.
     *
     * @param viewBean <code>ViewBean</code> instance
     * @return true if children were successfully registered
     */
    protected final boolean registerViews(ViewBeanBase viewBean) {
        /* Cardinal rule: Method args must be non-null */
        assert(viewBean != null) :
        "Input arguments must be non-null: " +
            "\n\t   viewBean='" + viewBean + "'";
        // The superclass registers first, then the model adds its own child names.
        super.registerViews(viewBean);
        model.registerChildren(viewBean);
        return true;
    }

    /**
     * Create specific view requested by command.
     *
     * @param viewBean <code>ViewBean</code> instance
     * @param name String that contains the name of the view to be
     *                  created
     * @return View instance named by name
     */
    protected final View createView(ViewBean viewBean, String name) {
        /* Cardinal rule: Method args must be non-null */
        assert((viewBean != null) && (name != null)) :
        "Input arguments must be non-null: " +
            "\n\t   viewBean='" + viewBean + "'" +
            "\n\t   name='" + name + "'";

        // Locks the shared model so that checking and creating a child happen as one step for
        // threads using this listener.
        synchronized (model) {
            // This listener's own name builds the title view itself, names the model supports
            // build its children, and any other name yields null.
            if (name.equals(this.name)) {
                return super.createView(viewBean, name);
            } else if (model.isChildSupported(name)) {
                return model.createChild(viewBean, name);
            } else {
                return null;
            }
        }
    }

    /**
     * Return new instance of view object.
     *
     * @param viewBean <code>ViewBean</code> instance
     * @return view instance
     */
    protected final View getViewInstance(ViewBean viewBean) {
        assert(viewBean != null) :
        "Input arg for viewBean must be non-null";
        // The cast requires a ViewBeanBase; any other ViewBean fails with ClassCastException.
        return new CCPageTitle(
            (ViewBeanBase)viewBean,
            model,
            name);
    }

}
