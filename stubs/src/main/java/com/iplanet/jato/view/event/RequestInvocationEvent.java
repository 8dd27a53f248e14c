/*
 * Stand-in for the JATO application framework (com.iplanet.jato), which no
 * registry serves. Written from its callers: only the members they use.
 */
package com.iplanet.jato.view.event;

import com.iplanet.jato.RequestContext;

import java.util.EventObject;

/** A button or link of a page was pressed: its handler is run. */
public class RequestInvocationEvent extends EventObject {

    private final RequestContext requestContext;

    public RequestInvocationEvent(Object source, RequestContext requestContext) {
        super(source);
        this.requestContext = requestContext;
    }

    public RequestContext getRequestContext() {
        return requestContext;
    }
}
