/*
 * Stand-in for the JATO application framework (com.iplanet.jato), which no
 * registry serves. Written from its callers: only the members they use.
 */
package com.iplanet.jato.view;

/** A view that shows one value. */
public interface DisplayField extends View {

    Object getValue();

    void setValue(Object value);
}
