/*
 * Stand-in for the JATO application framework (com.iplanet.jato), which no
 * registry serves. Written from its callers: only the members they use.
 */
package com.iplanet.jato;

/**
 * Holds the request context of the request that the current thread handles.
 */
public class RequestManager {

    private static final ThreadLocal current = new ThreadLocal();

    /** @return the context of the current thread's request, or null */
    public static RequestContext getRequestContext() {
        return (RequestContext) current.get();
    }

    /** Sets (or, with null, clears) the current thread's request context. */
    public static void setRequestContext(RequestContext context) {
        if (context == null) {
            current.remove();
        } else {
            current.set(context);
        }
    }
}
