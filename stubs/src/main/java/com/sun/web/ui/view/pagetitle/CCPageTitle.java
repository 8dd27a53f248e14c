/*
 * Stand-in for the web user-interface component library (com.sun.web.ui),
 * which no registry serves. Written from its callers: only the members they
 * use, and what showing them needs.
 */
package com.sun.web.ui.view.pagetitle;

import com.iplanet.jato.view.ContainerView;
import com.iplanet.jato.view.ViewBase;
import com.iplanet.jato.view.ViewBeanBase;
import com.sun.web.ui.common.CCI18N;
import com.sun.web.ui.model.CCPageTitleModel;

/** A page's title and its page buttons. */
public class CCPageTitle extends ViewBase {

    private final CCPageTitleModel model;

    public CCPageTitle(ViewBeanBase parent, CCPageTitleModel model, String name) {
        super(parent, name);
        this.model = model;
    }

    public String toHtml() {
        StringBuffer b = new StringBuffer("<div class=\"pagetitle\" id=\""
            + escape(getQualifiedName()) + "\">");
        if (model.getPageTitleText() != null) {
            b.append("<h1>").append(escape(CCI18N.getMessage(model.getPageTitleText()))).append("</h1>");
        }
        String[] buttons = model.getButtonNames();
        ContainerView page = (ContainerView) getParent();
        for (int i = 0; i < buttons.length; i++) {
            b.append(((ViewBase) page.getChild(buttons[i])).toHtml()).append(' ');
        }
        return b.append("</div>").toString();
    }
}
