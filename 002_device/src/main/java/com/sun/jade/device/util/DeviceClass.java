/*
 * Mutable tree node for a device report. Properties keep insertion order, and each child links
 * back to its parent. toBean climbs those parent links to the enclosing "model" element to pick
 * the bean's CIM class and package. toXML writes the subtree recursively as elements with
 * attributes.
 */
package com.sun.jade.device.util;

import com.sun.jade.cim.util.CIMBean;
import com.sun.jade.cim.util.CIMBeanBase;
import com.sun.jade.cim.util.CIMBeanUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * One element of a device report: a class name, its properties (the element's attributes) and
 * the sub-instances reported inside it. Reports are trees of these, written with toXML:
 * report > model (schema, view, type, prefix, package) > a view such as SystemView > the
 * device's elements. The alias, when set, names the CIM class of an element whose own name
 * is a role, such as a zone's Member.
 */
public class DeviceClass implements Serializable {

    private String className;
    private String alias;
    /**
     * Set only by newSubInstance. Roots, including any made with a constructor, have none.
     */
    private DeviceClass parent;
    /**
     * Insertion order here is the attribute order in toXML and the order properties are set on the
     * bean. Replacing a value keeps its original position.
     */
    private final Map properties = new LinkedHashMap();
    /**
     * Kept in the order added; toXML writes them in that order.
     */
    private final List children = new ArrayList();

    public DeviceClass() {
    }

    public DeviceClass(String className) {
        this.className = className;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public DeviceClass getParent() {
        return parent;
    }

    /** A null value removes the property. */
    public void setProperty(String name, String value) {
        // Removing on null makes an unset property and one cleared with null indistinguishable.
        if (value == null) {
            properties.remove(name);
        } else {
            properties.put(name, value);
        }
    }

    public String getProperty(String name) {
        return (String) properties.get(name);
    }

    /** A copy of the properties. */
    public Properties getProperties() {
        Properties p = new Properties();
        p.putAll(properties);
        return p;
    }

    /** Adds an element inside this one and returns it. */
    public DeviceClass newSubInstance() {
        DeviceClass child = new DeviceClass();
        child.parent = this;
        children.add(child);
        return child;
    }

    public DeviceClass newSubInstance(String className) {
        DeviceClass child = newSubInstance();
        child.className = className;
        return child;
    }

    /** The sub-instances in the order they were added, or null if there are none. */
    public Iterator getChildren() {
        // Callers must check for null rather than an empty iterator.
        return children.isEmpty() ? null : children.iterator();
    }

    /**
     * The bean of this element: its CIM class is its CreationClassName, else the report's
     * prefix, '_' and the alias or class name (see CIMBeanUtil.createBean); prefix and package
     * come from the enclosing model, CIM and com.sun.jade.cim.bean without one. The properties
     * become the bean's.
     */
    public CIMBean toBean() {
        // The search starts with this element itself, so a "model" element uses its own prefix and
        // package.
        DeviceClass model = this;
        while (model != null && !"model".equals(model.className)) {
            model = model.parent;
        }
        String prefix = model == null ? null : model.getProperty("prefix");
        String pkg = model == null ? null : model.getProperty("package");
        String cimClass = getProperty("CreationClassName");
        if (cimClass == null) {
            // For example, prefix "XX" with class "Zone" and no alias gives "XX_Zone". Without an
            // enclosing model it gives "CIM_Zone". A CreationClassName, when present, is used as
            // is and gets no prefix.
            cimClass = (prefix == null ? "CIM" : prefix) + "_" + (alias == null ? className : alias);
        }
        CIMBeanBase bean = CIMBeanUtil.createBean(
            pkg == null ? CIMBeanUtil.BEAN_PACKAGE : pkg, cimClass);
        // CreationClassName, if present, is copied to the bean as well.
        for (Iterator i = properties.entrySet().iterator(); i.hasNext();) {
            Map.Entry e = (Map.Entry) i.next();
            bean.setProperty((String) e.getKey(), e.getValue());
        }
        return bean;
    }

    /** This element and those inside it as XML. */
    public String toXML() {
        StringBuffer b = new StringBuffer();
        toXML(b);
        return b.toString();
    }

    private void toXML(StringBuffer b) {
        // The class name and property names are written unescaped, while the alias and values are
        // escaped. Names must therefore already be valid XML names.
        b.append('<').append(className);
        if (alias != null) {
            b.append(" alias=\"").append(CIMBeanBase.escape(alias)).append('"');
        }
        for (Iterator i = properties.entrySet().iterator(); i.hasNext();) {
            Map.Entry e = (Map.Entry) i.next();
            b.append(' ').append(e.getKey()).append("=\"")
                .append(CIMBeanBase.escape((String) e.getValue())).append('"');
        }
        // A leaf is written self-closing. Each element ends with a newline, with no indentation.
        if (children.isEmpty()) {
            b.append("/>\n");
            return;
        }
        b.append(">\n");
        // Recursion depth equals the depth of the tree.
        for (Iterator i = children.iterator(); i.hasNext();) {
            ((DeviceClass) i.next()).toXML(b);
        }
        b.append("</").append(className).append(">\n");
    }
}
