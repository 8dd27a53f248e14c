/*
 * Stand-in for the JATO application framework (com.iplanet.jato), which no
 * registry serves. Written from its callers: only the members they use.
 */
package com.iplanet.jato.view;

/** A view that holds child views by name. */
public interface ContainerView extends View {

    View getChild(String name);

    void registerChild(String name, Class type);

    boolean isChildRegistered(String name);
}
