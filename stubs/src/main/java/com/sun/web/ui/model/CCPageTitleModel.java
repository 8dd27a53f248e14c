/*
 * Stand-in for the web user-interface component library (com.sun.web.ui),
 * which no registry serves. Written from its callers: only the members they
 * use, and what showing them needs.
 */
package com.sun.web.ui.model;

import com.iplanet.jato.model.DefaultModel;
import com.iplanet.jato.view.ContainerView;
import com.iplanet.jato.view.View;
import com.sun.web.ui.view.html.CCButton;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletContext;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The model of a page title, read from its XML:
 * <code>&lt;pagetitle&gt;&lt;pagebutton name="Page.Refresh"
 * defaultValue="label.key"/&gt;&lt;/pagetitle&gt;</code>. Its buttons are
 * children of the page; a button's label is the model's value of its name.
 */
public class CCPageTitleModel extends DefaultModel {

    private final List buttons = new ArrayList();
    private String pageTitleText;
    private String pageTitleHelpMessage;

    public CCPageTitleModel() {
    }

    public CCPageTitleModel(ServletContext context, String path) {
        Element root = XmlSpec.read(context, path).getDocumentElement();
        if (root.getAttribute("title").length() > 0) {
            pageTitleText = root.getAttribute("title");
        }
        NodeList nodes = root.getElementsByTagName("pagebutton");
        for (int i = 0; i < nodes.getLength(); i++) {
            Element e = (Element) nodes.item(i);
            buttons.add(e.getAttribute("name"));
            if (e.getAttribute("defaultValue").length() > 0) {
                setValue(e.getAttribute("name"), e.getAttribute("defaultValue"));
            }
        }
    }

    public String getPageTitleText() {
        return pageTitleText;
    }

    public void setPageTitleText(String text) {
        this.pageTitleText = text;
    }

    public String getPageTitleHelpMessage() {
        return pageTitleHelpMessage;
    }

    public void setPageTitleHelpMessage(String text) {
        this.pageTitleHelpMessage = text;
    }

    /** @return the names of the page buttons */
    public String[] getButtonNames() {
        return (String[]) buttons.toArray(new String[buttons.size()]);
    }

    public void registerChildren(ContainerView view) {
        for (int i = 0; i < buttons.size(); i++) {
            view.registerChild((String) buttons.get(i), CCButton.class);
        }
    }

    public boolean isChildSupported(String name) {
        return buttons.contains(name);
    }

    public View createChild(View parent, String name) {
        if (!isChildSupported(name)) {
            throw new IllegalArgumentException("Invalid child name [" + name + "]");
        }
        CCButton button = new CCButton(parent, name, null);
        button.setModel(this, name);
        return button;
    }
}
