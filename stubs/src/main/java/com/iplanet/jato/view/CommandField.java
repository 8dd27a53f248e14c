/*
 * Stand-in for the JATO application framework (com.iplanet.jato), which no
 * registry serves. Written from its callers: only the members they use.
 */
package com.iplanet.jato.view;

/** A display field that sends a request when pressed (a button or a link). */
public interface CommandField extends DisplayField {
}
