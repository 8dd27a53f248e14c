/*
 * Stand-in for the JATO application framework (com.iplanet.jato), which no
 * registry serves. Written from its callers: only the members they use.
 */
package com.iplanet.jato;

import com.iplanet.jato.view.ViewBean;
import com.iplanet.jato.view.ViewBeanBase;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The servlet of one module. A request for <code>&lt;module&gt;/Page</code>
 * is handed to the view bean of that page: the bean takes the request's
 * parameters, runs the handler of the button or link that was pressed and
 * shows itself through its JSP page.
 */
public class ApplicationServletBase extends HttpServlet {

    /** @return the package of a class name */
    public static String getPackageName(String className) {
        int dot = className.lastIndexOf('.');
        return dot < 0 ? "" : className.substring(0, dot);
    }

    /**
     * Sets up a new request's context; a module sets its view bean manager
     * here.
     */
    protected void initializeRequestContext(RequestContext requestContext) {
        ((RequestContextImpl) requestContext).setViewBeanManager(
            new ViewBeanManager(requestContext, getPackageName(getClass().getName())));
    }

    /**
     * @return the module's URL from the servlet's init parameter
     *         <code>moduleURL</code>, or null
     */
    public String getModuleURL() {
        return getInitParameter("moduleURL");
    }

    protected void service(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException {
        RequestContextImpl context =
            new RequestContextImpl(getServletContext(), request, response);
        RequestManager.setRequestContext(context);
        try {
            initializeRequestContext(context);
            String page = request.getPathInfo();
            if (page != null && page.startsWith("/")) {
                page = page.substring(1);
            }
            if (page == null || page.length() == 0) {
                page = getInitParameter("defaultPage");
            }
            ViewBean bean = page == null ? null
                : context.getViewBeanManager().getViewBean(page);
            if (!(bean instanceof ViewBeanBase)) {
                response.sendError(HttpServletResponse.SC_NOT_FOUND, "No page " + page);
                return;
            }
            ((ViewBeanBase) bean).dispatchRequest(context);
        } finally {
            RequestManager.setRequestContext(null);
        }
    }
}
