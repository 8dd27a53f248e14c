/*
 * Stand-in for the web user-interface component library (com.sun.web.ui),
 * which no registry serves. Written from its callers: only the members they
 * use, and what showing them needs.
 */
package com.sun.web.ui.view.propertysheet;

import com.iplanet.jato.view.ContainerView;
import com.iplanet.jato.view.ViewBase;
import com.sun.web.ui.common.CCI18N;
import com.sun.web.ui.model.CCPropertySheetModel;

/** A property sheet: one line per property, its label and its value. */
public class CCPropertySheet extends ViewBase {

    private final CCPropertySheetModel model;

    public CCPropertySheet(ContainerView parent, CCPropertySheetModel model, String name) {
        super(parent, name);
        this.model = model;
    }

    public String toHtml() {
        StringBuffer b = new StringBuffer("<table class=\"propertysheet\" id=\""
            + escape(getQualifiedName()) + "\">");
        String[] names = model.getChildNames();
        ContainerView parent = (ContainerView) getParent();
        for (int i = 0; i < names.length; i++) {
            ViewBase child = (ViewBase) (parent.isChildRegistered(names[i])
                ? parent.getChild(names[i]) : model.createChild(this, names[i]));
            b.append("<tr><th>").append(escape(CCI18N.getMessage(model.getLabel(names[i]))))
                .append("</th><td>").append(child.toHtml()).append("</td></tr>");
        }
        return b.append("</table>").toString();
    }
}
