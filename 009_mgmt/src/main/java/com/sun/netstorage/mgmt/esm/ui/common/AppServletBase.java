/*
 * Base servlet of the application's modules; its two methods only call the JATO base class,
 * unchanged.
 */
package com.sun.netstorage.mgmt.esm.ui.common;

import com.iplanet.jato.ApplicationServletBase;
import com.iplanet.jato.RequestContext;

/**
 * Base of the module servlets (reports, job, diagnostics): each serves the
 * view beans of its package at <code>/esm/&lt;module&gt;/&lt;Page&gt;</code>.
 */
public class AppServletBase extends ApplicationServletBase {

    protected void initializeRequestContext(RequestContext requestContext) {
        super.initializeRequestContext(requestContext);
    }

    public String getModuleURL() {
        return super.getModuleURL();
    }
}
