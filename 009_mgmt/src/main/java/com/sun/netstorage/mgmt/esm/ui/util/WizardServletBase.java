package com.sun.netstorage.mgmt.esm.ui.util;

import com.iplanet.jato.ApplicationServletBase;
import com.iplanet.jato.RequestContext;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;

/**
 * Both overrides only delegate to ApplicationServletBase, so this servlet behaves the same as its
 * base class.
 */
public class WizardServletBase extends ApplicationServletBase {

    /**
     * The initialization routines for the servlet.
     *
     * @param sc the servlet configuration information supplied by the container
     *
     * @exception ServletException thrown if servlet cannot init
     */
    @Override
    public void init(ServletConfig sc)
        throws ServletException {
        super.init(sc);
    }

    /**
     * Initializes the request context.
     *
     * @param rc the request context
     */
    @Override
    protected void initializeRequestContext(RequestContext rc) {
        super.initializeRequestContext(rc);
    }
}
