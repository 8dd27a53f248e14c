/*
 * Gives each request one UIContext, built on first use from the request's esm. parameters and
 * stored as a request attribute. Later reads and writes during the same request share it.
 */
package com.sun.netstorage.mgmt.esm.ui.common;

import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;

/**
 * The UI context of a request: its <code>esm.*</code> parameters, plus the
 * values the request's pages set (kept as a request attribute).
 */
public final class UIContextManager {

    static final String ATTRIBUTE = "com.sun.netstorage.mgmt.esm.ui.common.UIContext";

    private UIContextManager() {
    }

    /** @return the request's UI context, made from its parameters on first use */
    public static UIContext getUIRequestContext(HttpServletRequest request) {
        UIContext uic = (UIContext) request.getAttribute(ATTRIBUTE);
        if (uic == null) {
            uic = new UIContext();
            for (Enumeration e = request.getParameterNames(); e.hasMoreElements();) {
                String name = (String) e.nextElement();
                // Other parameters are ignored, and for a parameter with several values
                // getParameter gives the first.
                if (name.startsWith(UIContextConstants.PREFIX)) {
                    uic.setValue(name, request.getParameter(name));
                }
            }
            // Storing it makes the context last for the request, including values pages set after
            // this call.
            request.setAttribute(ATTRIBUTE, uic);
        }
        return uic;
    }

    /** @return the request's UI context as a query string */
    public static String getHttpQueryString(HttpServletRequest request) {
        return getUIRequestContext(request).getHttpQueryString();
    }
}
