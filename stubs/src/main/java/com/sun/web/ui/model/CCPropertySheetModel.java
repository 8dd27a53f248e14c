/*
 * Stand-in for the web user-interface component library (com.sun.web.ui),
 * which no registry serves. Written from its callers: only the members they
 * use, and what showing them needs.
 */
package com.sun.web.ui.model;

import com.iplanet.jato.model.DefaultModel;
import com.iplanet.jato.view.ContainerView;
import com.iplanet.jato.view.View;
import com.sun.web.ui.view.html.CCStaticTextField;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletContext;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The model of a property sheet, read from its XML: <code>property</code>
 * elements, each with a label and <code>cc</code> children named by their
 * <code>name</code>. The values are this model's values of the children's
 * names.
 */
public class CCPropertySheetModel extends DefaultModel {

    private final List children = new ArrayList();
    private final List labels = new ArrayList();

    public CCPropertySheetModel() {
    }

    public CCPropertySheetModel(ServletContext context, String path) {
        Element root = XmlSpec.read(context, path).getDocumentElement();
        NodeList nodes = root.getElementsByTagName("cc");
        for (int i = 0; i < nodes.getLength(); i++) {
            Element e = (Element) nodes.item(i);
            children.add(e.getAttribute("name"));
            Element property = (Element) e.getParentNode();
            labels.add(property.getAttribute("label"));
        }
    }

    /** Adds a property: the name of its value's child and its label. */
    protected void addChild(String name, String label) {
        children.add(name);
        labels.add(label);
    }

    /** @return the names of the property values' children */
    public String[] getChildNames() {
        return (String[]) children.toArray(new String[children.size()]);
    }

    /** @return the label of a property value's child */
    public String getLabel(String child) {
        int i = children.indexOf(child);
        return i < 0 ? null : (String) labels.get(i);
    }

    public void registerChildren(ContainerView view) {
        for (int i = 0; i < children.size(); i++) {
            view.registerChild((String) children.get(i), CCStaticTextField.class);
        }
    }

    public boolean isChildSupported(String name) {
        return children.contains(name);
    }

    public View createChild(View parent, String name) {
        CCStaticTextField child = new CCStaticTextField(parent, name, null);
        child.setModel(this, name);
        return child;
    }
}
