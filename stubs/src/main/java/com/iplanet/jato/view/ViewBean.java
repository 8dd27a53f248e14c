/*
 * Stand-in for the JATO application framework (com.iplanet.jato), which no
 * registry serves. Written from its callers: only the members they use.
 */
package com.iplanet.jato.view;

import com.iplanet.jato.RequestContext;

/** A page: the top view, shown through its JSP page. */
public interface ViewBean extends ContainerView {

    /** @return the context of the request the page handles */
    RequestContext getRequestContext();

    /** Shows the page as the answer to the request. */
    void forwardTo(RequestContext requestContext);

    Object getPageSessionAttribute(String name);

    void setPageSessionAttribute(String name, java.io.Serializable value);
}
