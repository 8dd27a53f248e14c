/*
 * Stand-in for the JATO application framework (com.iplanet.jato), which no
 * registry serves. Written from its callers: only the members they use.
 */
package com.iplanet.jato.view;

import com.iplanet.jato.RequestContext;
import com.iplanet.jato.RequestManager;
import com.iplanet.jato.model.ModelControlException;
import com.iplanet.jato.view.event.DisplayEvent;
import com.iplanet.jato.view.event.RequestInvocationEvent;
import com.iplanet.jato.util.WrapperRuntimeException;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * A page. A request for it is dispatched by {@link #dispatchRequest}: the
 * page registers its children, takes the request's parameters, finds the
 * button or link that was pressed (the parameter named by the child's
 * qualified name) and runs its handler, <code>handle&lt;Child&gt;Request</code>
 * if the page has one, else {@link #handleCommandRequest}; with nothing
 * pressed it runs {@link #handleDefaultRequest}. Both show the page by
 * default: {@link #forwardTo} fires the display events and forwards to the
 * page's JSP, whose tags show the children. The page session (values kept
 * from one request of a page to its next) is kept in the HTTP session.
 */
public class ViewBeanBase extends ContainerViewBase implements ViewBean {

    /** Request attribute that holds the page being shown. */
    public static final String VIEW_BEAN_ATTRIBUTE = "com.iplanet.jato.viewBean";

    private String defaultDisplayURL;
    private RequestContext requestContext;

    public ViewBeanBase(String name) {
        super(null, name);
    }

    public String getDefaultDisplayURL() {
        return defaultDisplayURL;
    }

    public void setDefaultDisplayURL(String url) {
        this.defaultDisplayURL = url;
    }

    /** @return the context of the request this page handles */
    public RequestContext getRequestContext() {
        return requestContext != null ? requestContext : RequestManager.getRequestContext();
    }

    public void setRequestContext(RequestContext requestContext) {
        this.requestContext = requestContext;
    }

    private Map pageSession(boolean create) {
        HttpSession session = getRequestContext().getRequest().getSession(create);
        if (session == null) {
            return null;
        }
        String key = "com.iplanet.jato.pageSession." + getClass().getName();
        Map map = (Map) session.getAttribute(key);
        if (map == null && create) {
            map = new HashMap();
            session.setAttribute(key, map);
        }
        return map;
    }

    public Object getPageSessionAttribute(String name) {
        Map map = pageSession(false);
        return map == null ? null : map.get(name);
    }

    public void setPageSessionAttribute(String name, Serializable value) {
        pageSession(true).put(name, value);
    }

    /**
     * Handles a request for this page.
     */
    public void dispatchRequest(RequestContext context) {
        this.requestContext = context;
        HttpServletRequest request = context.getRequest();
        try {
            registerChildren();
            mapRequestParameters(request);
            String command = findCommandChild(request);
            if (command == null) {
                handleDefaultRequest(context);
                return;
            }
            RequestInvocationEvent event = new RequestInvocationEvent(getChild(command), context);
            Method handler = findHandler(command);
            if (handler != null) {
                handler.invoke(this, new Object[] {event});
            } else {
                handleCommandRequest(command, event);
            }
        } catch (InvocationTargetException e) {
            throw new WrapperRuntimeException(e.getTargetException());
        } catch (IllegalAccessException e) {
            throw new WrapperRuntimeException(e);
        } catch (ModelControlException e) {
            throw new WrapperRuntimeException(e);
        }
    }

    /** @return the name of the pressed child (button or link), or null */
    protected String findCommandChild(HttpServletRequest request) {
        String prefix = getName() + ".";
        for (Enumeration e = request.getParameterNames(); e.hasMoreElements();) {
            String param = (String) e.nextElement();
            if (!param.startsWith(prefix)) {
                continue;
            }
            String child = param.substring(prefix.length());
            if (child.endsWith(".x") || child.endsWith(".y")) {
                child = child.substring(0, child.length() - 2);
            }
            if (isChildRegistered(child) && getChild(child) instanceof CommandField) {
                return child;
            }
        }
        return null;
    }

    private Method findHandler(String child) {
        try {
            return getClass().getMethod("handle" + child + "Request",
                new Class[] {RequestInvocationEvent.class});
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    /** Handles a pressed child that has no handler of its own: shows the page. */
    protected void handleCommandRequest(String childName, RequestInvocationEvent event) {
        forwardTo(event.getRequestContext());
    }

    /** Handles a request with nothing pressed: shows the page. */
    protected void handleDefaultRequest(RequestContext context) {
        forwardTo(context);
    }

    /**
     * Shows the page: fires its begin display event and forwards to its JSP
     * page, which shows the children.
     */
    public void forwardTo(RequestContext context) {
        this.requestContext = context;
        try {
            beginDisplay(new DisplayEvent(this));
            HttpServletRequest request = context.getRequest();
            request.setAttribute(VIEW_BEAN_ATTRIBUTE, this);
            context.getServletContext().getRequestDispatcher(getDefaultDisplayURL())
                .forward(request, context.getResponse());
            endDisplay(new DisplayEvent(this));
        } catch (Exception e) {
            throw new WrapperRuntimeException("Cannot show " + getName(), e);
        }
    }
}
