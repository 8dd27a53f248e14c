/*
 * Stand-in for the JATO application framework (com.iplanet.jato), which no
 * registry serves. Written from its callers: only the members they use.
 */
package com.iplanet.jato.view;

/** A named part of a page. */
public interface View {

    String getName();

    View getParent();

    /** @return the name of the view's request parameter: the names of its parents and its own, joined by dots */
    String getQualifiedName();
}
