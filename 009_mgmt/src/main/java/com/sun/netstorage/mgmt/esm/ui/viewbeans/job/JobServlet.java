package com.sun.netstorage.mgmt.esm.ui.viewbeans.job;

import com.iplanet.jato.RequestContext;
import com.iplanet.jato.RequestContextImpl;
import com.iplanet.jato.ViewBeanManager;
import com.sun.netstorage.mgmt.esm.ui.common.AppServletBase;

/**
 * JobServlet is a <code>ApplicationServletBase</code> implementation that 
 * provides the foundation for the Job functional area
 */

public class JobServlet extends AppServletBase {

	/** Standard module url for system page. */
	public static final String DEFAULT_MODULE_URL = "../" + "job";
	
    // Package name for the view beans
    public static String PACKAGE_NAME = getPackageName(
    	(JobServlet.jobServletClass == null ?
    	(JobServlet.jobServletClass = classForName("com.sun.netstorage.mgmt.esm.ui.viewbeans.job.JobServlet")) :
    	JobServlet.jobServletClass).getName());
	
    // SCCS version id
	static final String sccs_id = "@(#)JobServlet.java 1.2\t 03/05/28 SMI";

    /**
     * A jato interface to initialize a new request for
     * this servlet.
     *
     * @param requestContext a <code>RequestContext</code> objecte
     */
    protected void initializeRequestContext(RequestContext requestContext) {
        // The manager set below resolves view bean names against PACKAGE_NAME, so pages in this
        // package are found; the cast fails unless the context is a RequestContextImpl.
        super.initializeRequestContext(requestContext);
        
        // Set the package qualifier for the viewbeans.
        ViewBeanManager viewBeanManager =  
            new ViewBeanManager(requestContext, PACKAGE_NAME);
                                
        // Set the viewbean manager on the request context, so that any
        // ViewBean in our application can be retrieved via our own custom
        // ViewBeanManager
        ((RequestContextImpl)requestContext).setViewBeanManager(viewBeanManager);
    }
	
	
	/**
     * Gets the module url
     *
     * @return module url
     */
    public String getModuleURL() {
        // if property is not set, return the default url
        String result =  super.getModuleURL() != null ? 
            super.getModuleURL() : DEFAULT_MODULE_URL;
        
        // The configured module URL if set, otherwise "../job".
        return result;
    }

	/** Cached class of this servlet. */ 
	static Class jobServletClass; 
    
    /** Loads a class by name, failing with NoClassDefFoundError. */ 
    static Class classForName(String s) { 
        try { 
            return Class.forName(s); 
        } catch (ClassNotFoundException e) { 
            // A missing class shows up as NoClassDefFoundError carrying the original message.
            throw new NoClassDefFoundError(e.getMessage()); 
        } 
    } 
}
