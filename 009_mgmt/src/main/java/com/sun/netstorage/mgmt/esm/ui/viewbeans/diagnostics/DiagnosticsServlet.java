package com.sun.netstorage.mgmt.esm.ui.viewbeans.diagnostics;

import com.iplanet.jato.ApplicationServletBase;
import com.iplanet.jato.RequestContext;
import com.iplanet.jato.RequestContextImpl;
import com.iplanet.jato.ViewBeanManager;
import com.sun.netstorage.mgmt.esm.ui.common.AppServletBase;

/* Module servlet for the diagnostics pages */
public class DiagnosticsServlet extends AppServletBase {

    /**
     * Constructor
     */
    public DiagnosticsServlet() {}

    /**
     * Default module ID.
     */
    public static final String DEFAULT_MODULE_URL = "../diagnostics";

    /**
     * Installs a view bean manager for this module's package.
     *
     * @param requestContext RequestContext
     */
    protected void initializeRequestContext(RequestContext requestContext) {

        // The base context setup must run before this module's view bean manager is installed.
        super.initializeRequestContext(requestContext);

        // The manager is scoped to this package, so the module's view beans are resolved from it.
        // The cast requires the context to be a RequestContextImpl.
        ViewBeanManager viewBeanManager =
            new ViewBeanManager(requestContext, PACKAGE_NAME);

        ((RequestContextImpl)requestContext).setViewBeanManager(
            viewBeanManager);
    }

    /**
     * Returns the module URL.
     *
     * @return the module URL.
     */
    public String getModuleURL() {
        // The base URL wins when set; the default is used only when it is null.
        String result = (super.getModuleURL() != null)
            ? super.getModuleURL()
            : DEFAULT_MODULE_URL;

        return result;
    }

    /**
     * Derived from this class's name, so it always names this servlet's own package.
     */
    public static String PACKAGE_NAME =
        ApplicationServletBase.getPackageName(
        DiagnosticsServlet.class.getName());

}
