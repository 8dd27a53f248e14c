/*
 * Stand-in for the web user-interface component library (com.sun.web.ui),
 * which no registry serves. Written from its callers: only the members they
 * use, and what showing them needs.
 */
package com.sun.web.ui.view.topology;

import com.iplanet.jato.view.View;
import com.iplanet.jato.view.ViewBase;
import com.sun.web.ui.model.CCTopologyModelInterface;

/** A topology view of its model's nodes and links. */
public class CCTopology extends ViewBase {

    private final CCTopologyModelInterface model;

    public CCTopology(View parent, String name, CCTopologyModelInterface model) {
        super(parent, name);
        this.model = model;
    }

    public CCTopologyModelInterface getModel() {
        return model;
    }

    public String toHtml() {
        return "<div class=\"topology\" id=\"" + escape(getQualifiedName()) + "\">"
            + escape(model) + "</div>";
    }
}
