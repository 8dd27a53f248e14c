/*
 * Stand-in for the JATO application framework (com.iplanet.jato), which no
 * registry serves. Written from its callers: only the members they use.
 */
package com.iplanet.jato.view.event;

import java.util.EventObject;

/** A view is about to be shown, or has been. */
public class DisplayEvent extends EventObject {

    public DisplayEvent(Object source) {
        super(source);
    }
}
