package com.sun.netstorage.mgmt.esm.ui.viewbeans.reports;

import com.iplanet.jato.ApplicationServletBase;
import com.iplanet.jato.RequestContext;
import com.iplanet.jato.RequestContextImpl;
import com.iplanet.jato.ViewBeanManager;
import com.sun.netstorage.mgmt.esm.ui.common.AppServletBase;

/**
 * Application servlet for the reports module.
 */
public class ReportsServlet extends AppServletBase {
    /**
     * Default app module
     */
    public static final String DEFAULT_MODULE_URL = "../reports";

    /**
     * Default package name
     */
    public static String PACKAGE_NAME = (ApplicationServletBase.getPackageName((ReportsServlet.reportsServletClass == null ?
        (ReportsServlet.reportsServletClass = loadClass("com.sun.netstorage.mgmt.esm.ui.viewbeans.reports.ReportsServlet")) : ReportsServlet.reportsServletClass).getName()));
    
    /**
     * This field has no initializer, so the value assigned while computing PACKAGE_NAME above is
     * not overwritten when static initialization reaches this line.
     */
    static Class reportsServletClass;

    /**
     * Initialize the request context
     *
     * @param requestContext the request context to set the view bean manager on
     */
    protected void initializeRequestContext(RequestContext requestContext) {
        // The base context is set up first. The view bean manager is then replaced so view beans
        // are resolved from this servlet's package.
        super.initializeRequestContext(requestContext);
        ViewBeanManager viewBeanManager =
            new ViewBeanManager(requestContext, PACKAGE_NAME);
        ((RequestContextImpl)requestContext).setViewBeanManager(viewBeanManager);
    }

    /**
     * Gets the module URL for this app
     *
     * @return module URL
     */
    public String getModuleURL() {

        // When the base class supplies no module URL, "../reports" is used.
        String result = (super.getModuleURL() != null) ?
            super.getModuleURL() :
            DEFAULT_MODULE_URL;

        return result;
    }

    static Class loadClass(String className) {
      try {
          return Class.forName(className);
        } catch (ClassNotFoundException e) {
          throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
