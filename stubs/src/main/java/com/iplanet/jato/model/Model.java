/*
 * Stand-in for the JATO application framework (com.iplanet.jato), which no
 * registry serves. Written from its callers: only the members they use.
 */
package com.iplanet.jato.model;

/** Values by name, for the current row of a model. */
public interface Model {

    Object getValue(String name);

    void setValue(String name, Object value);
}
