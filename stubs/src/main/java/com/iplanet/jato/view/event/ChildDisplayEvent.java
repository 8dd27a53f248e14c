/*
 * Stand-in for the JATO application framework (com.iplanet.jato), which no
 * registry serves. Written from its callers: only the members they use.
 */
package com.iplanet.jato.view.event;

/** A child of a container is about to be shown, or has been. */
public class ChildDisplayEvent extends DisplayEvent {

    private final String childName;

    public ChildDisplayEvent(Object source, String childName) {
        super(source);
        this.childName = childName;
    }

    public String getChildName() {
        return childName;
    }
}
