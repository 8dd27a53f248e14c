/*
 * Stores a CIM instance as a case-insensitive map of property values and derives everything else
 * from that map. The object path is built from whichever known key properties are present. equals,
 * hashCode and toString all go through that path, so two beans with the same keys are equal
 * whatever their other properties. toBeanXML writes every property, escaped, as one XML element.
 */
package com.sun.jade.cim.util;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import javax.wbem.cim.CIMObjectPath;
import javax.wbem.cim.CIMValue;

/**
 * Base of the CIM beans. Properties are held by name (without case, as in CIM); the named bean
 * classes only add the typed accessors their callers use. A bean of a class that has no bean
 * class of its own is a plain CIMBeanBase carrying its CIM class name.
 */
public class CIMBeanBase implements CIMBean {

    /** The key properties, in path order, of the CIM classes that the device reports carry. */
    private static final String[] KEYS = {"CreationClassName", "SystemCreationClassName",
        "SystemName", "Name", "DeviceID", "Tag", "InstanceID", "AlarmID", "Antecedent",
        "Dependent"};

    private String cimClassName;
    /**
     * Names compare without case, so setting "name" replaces a value stored as "Name", and
     * iteration runs in case-insensitive name order.
     */
    private final TreeMap properties = new TreeMap(String.CASE_INSENSITIVE_ORDER);
    private boolean added;
    private boolean removed;

    /** A bean whose CIM class is named by its Java class. */
    protected CIMBeanBase() {
        String name = getClass().getName();
        // Takes the simple class name: a class com.sun.jade.cim.bean.CIM_Port names the CIM class
        // CIM_Port.
        cimClassName = name.substring(name.lastIndexOf('.') + 1);
    }

    public CIMBeanBase(String cimClassName) {
        this.cimClassName = cimClassName;
    }

    public String getCIMClassName() {
        return cimClassName;
    }

    public void setCIMClassName(String cimClassName) {
        this.cimClassName = cimClassName;
    }

    public Object getProperty(String name) {
        return properties.get(name);
    }

    /** A null value removes the property. */
    public void setProperty(String name, Object value) {
        if (value == null) {
            properties.remove(name);
        } else {
            properties.put(name, value);
        }
    }

    /** The properties by name; the map compares names without case. */
    public Map getProperties() {
        // The map itself is returned, so changes made through it change the bean, including its
        // object path.
        return properties;
    }

    public CIMObjectPath getCIMObjectPath() {
        CIMObjectPath path = new CIMObjectPath(cimClassName);
        // The path keys follow the order of KEYS, not the order of the properties. A key property
        // with no value is left out, and properties not in KEYS never reach the path.
        for (int i = 0; i < KEYS.length; i++) {
            Object value = properties.get(KEYS[i]);
            if (value != null) {
                path.addKey(KEYS[i], new CIMValue(value));
            }
        }
        return path;
    }

    public String toBeanXML() {
        StringBuffer b = new StringBuffer("<").append(cimClassName);
        for (Iterator i = properties.entrySet().iterator(); i.hasNext();) {
            Map.Entry e = (Map.Entry) i.next();
            // Attribute names are written as stored and unescaped; only the value text, made with
            // String.valueOf, passes through escape.
            b.append(' ').append(e.getKey()).append("=\"")
                .append(escape(String.valueOf(e.getValue()))).append('"');
        }
        return b.append("/>").toString();
    }

    /** Escapes the XML markup characters of an attribute value. */
    public static String escape(String s) {
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // The apostrophe is not replaced, since attributes are quoted with double quotes; for
            // example a<b&c becomes a&lt;b&amp;c.
            switch (c) {
            case '&': b.append("&amp;"); break;
            case '<': b.append("&lt;"); break;
            case '>': b.append("&gt;"); break;
            case '"': b.append("&quot;"); break;
            default: b.append(c);
            }
        }
        return b.toString();
    }

    public void added(boolean added) {
        this.added = added;
    }

    public boolean added() {
        return added;
    }

    public void removed(boolean removed) {
        this.removed = removed;
    }

    public boolean removed() {
        return removed;
    }

    /** Two beans are the same instance when their object paths are equal. */
    public boolean equals(Object o) {
        // A new path is built on each call. Changing a key property changes equality and hash, so
        // a bean held in a hash set or map must keep its key properties.
        return o instanceof CIMBean
            && getCIMObjectPath().equals(((CIMBean) o).getCIMObjectPath());
    }

    public int hashCode() {
        return getCIMObjectPath().hashCode();
    }

    public String toString() {
        return getCIMObjectPath().toString();
    }
}
