/*
 * Converts between CIM object paths, their text form and beans. createBean makes the bean class
 * that matches a CIM class name, trying a generic CIM_ class for a prefixed subclass, and fills
 * the bean from a path's keys. parseToCIMObjectPath reads the text form back into a path, and
 * getCOPSubject uses it to put paths into one comparable form. deepEquals compares beans by every
 * property, not just by path.
 */
package com.sun.jade.cim.util;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import javax.wbem.cim.CIMObjectPath;
import javax.wbem.cim.CIMProperty;
import javax.wbem.cim.CIMValue;

/**
 * Helpers for CIM beans and object paths.
 */
public class CIMBeanUtil {

    /** The package of the bean classes. */
    public static final String BEAN_PACKAGE = "com.sun.jade.cim.bean";

    /**
     * Creates the bean that an object path names, its keys set as properties.
     */
    public static CIMBean createBean(CIMObjectPath path) {
        CIMBeanBase bean = createBean(BEAN_PACKAGE, path.getObjectName());
        for (Iterator i = path.getKeys().iterator(); i.hasNext();) {
            CIMProperty key = (CIMProperty) i.next();
            // A key with no value is passed as null, which removes the property rather than
            // storing it.
            bean.setProperty(key.getName(),
                key.getValue() == null ? null : key.getValue().getValue());
        }
        return bean;
    }

    /**
     * Creates an empty bean of a CIM class. The bean class is the one of that name in the
     * package; a class Prefix_Name without one is a CIM_Name (a device's subclass of a CIM
     * class); a class with neither gets a plain CIMBeanBase. The bean keeps the given class name.
     */
    public static CIMBeanBase createBean(String beanPackage, String cimClassName) {
        CIMBeanBase bean = newBean(beanPackage + "." + cimClassName);
        int cut = cimClassName.indexOf('_');
        if (bean == null && cut > 0) {
            // The cut keeps the underscore: for XX_FCPort the second try is the class CIM_FCPort
            // in the same package. A name starting with '_' gets no second try.
            bean = newBean(beanPackage + ".CIM" + cimClassName.substring(cut));
        }
        if (bean == null) {
            bean = new CIMBeanBase(cimClassName);
        }
        // This is set even when a class is found, so a bean made from the CIM_FCPort class for
        // XX_FCPort still reports XX_FCPort.
        bean.setCIMClassName(cimClassName);
        return bean;
    }

    private static CIMBeanBase newBean(String className) {
        try {
            // A class that exists but is not a CIMBeanBase counts as no bean class, just like one
            // that cannot be found or created.
            Object o = Class.forName(className).newInstance();
            return o instanceof CIMBeanBase ? (CIMBeanBase) o : null;
        } catch (Throwable t) {
            // not a bean class (on a file system without case, a name differing only in case
            // gives a LinkageError)
            return null;
        }
    }

    /**
     * True when both beans are of one class and hold the same property values (compared as
     * text, names without case); both null counts as equal.
     */
    public static boolean deepEquals(CIMBean a, CIMBean b) {
        if (a == null || b == null) {
            return a == b;
        }
        // Beans of one Java class can still be of different CIM classes, since CIMBeanBase carries
        // its name, so the CIM class names are compared too, without case.
        if (a.getClass() != b.getClass()
            || !a.getCIMObjectPath().getObjectName().equalsIgnoreCase(
                b.getCIMObjectPath().getObjectName())) {
            return false;
        }
        if (!(a instanceof CIMBeanBase)) {
            // Beans outside CIMBeanBase have no property map here, so their XML text is compared
            // instead.
            return a.toBeanXML().equals(b.toBeanXML());
        }
        return values((CIMBeanBase) a).equals(values((CIMBeanBase) b));
    }

    private static Map values(CIMBeanBase bean) {
        TreeMap m = new TreeMap();
        for (Iterator i = bean.getProperties().entrySet().iterator(); i.hasNext();) {
            Map.Entry e = (Map.Entry) i.next();
            // Values are compared as text, so an Integer 5 and a String "5" are equal.
            m.put(((String) e.getKey()).toLowerCase(), String.valueOf(e.getValue()));
        }
        return m;
    }

    /**
     * Drops the escape characters of an object path: each '\' is removed and the character
     * after it kept, so "a\"b\\c" gives "a"b\c".
     */
    public static String stripEscapeCodes(String path) {
        if (path == null) {
            return null;
        }
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < path.length(); i++) {
            char c = path.charAt(i);
            // A trailing lone '\' has nothing after it and is kept.
            if (c == '\\' && i + 1 < path.length()) {
                c = path.charAt(++i);
            }
            b.append(c);
        }
        return b.toString();
    }

    /**
     * Parses the string form of an object path, [namespace:]Class.Key="value",Key=12. Quoted
     * values may hold '\' escapes and are kept as text; unquoted ones are numbers or booleans.
     *
     * @throws IllegalArgumentException if the text is not an object path
     */
    public static CIMObjectPath parseToCIMObjectPath(String text) {
        String s = text.trim();
        int quote = s.indexOf('"');
        // The namespace colon is sought only before the first quote, so a colon inside a quoted
        // value is not taken for one: in ns:A.K="x:y" the namespace is ns.
        int colon = s.lastIndexOf(':', quote < 0 ? s.length() - 1 : quote);
        String nameSpace = null;
        if (colon >= 0) {
            nameSpace = s.substring(0, colon);
            s = s.substring(colon + 1);
        }
        int dot = s.indexOf('.');
        String className = dot < 0 ? s : s.substring(0, dot);
        // The class name must hold only letters, digits or '_'. "CIM_Port.Name=..." gives class
        // CIM_Port, and a text with no dot gives a path with no keys.
        if (className.length() == 0 || !isName(className)) {
            throw new IllegalArgumentException("Not an object path: " + text);
        }
        CIMObjectPath path = new CIMObjectPath(className);
        path.setNameSpace(nameSpace);
        int i = dot < 0 ? s.length() : dot + 1;
        while (i < s.length()) {
            int eq = s.indexOf('=', i);
            if (eq < 0 || !isName(s.substring(i, eq))) {
                throw new IllegalArgumentException("Bad key in object path: " + text);
            }
            String name = s.substring(i, eq);
            StringBuffer value = new StringBuffer();
            i = eq + 1;
            boolean quoted = i < s.length() && s.charAt(i) == '"';
            if (quoted) {
                for (i++; i < s.length() && s.charAt(i) != '"'; i++) {
                    // A '\' escapes the next character, so a\"b gives a"b and the escaped quote
                    // does not end the value.
                    if (s.charAt(i) == '\\' && i + 1 < s.length()) {
                        i++;
                    }
                    value.append(s.charAt(i));
                }
                // Reaching the end without a closing quote fails; otherwise i steps past the
                // quote.
                if (i++ >= s.length()) {
                    throw new IllegalArgumentException("Unclosed quote in object path: " + text);
                }
            } else {
                for (; i < s.length() && s.charAt(i) != ','; i++) {
                    value.append(s.charAt(i));
                }
                // The replacements let numbers with a point or sign pass: -3 and 1.5 are accepted,
                // while "a b" or an empty value are not.
                if (!isName(value.toString().replace('.', '_').replace('-', '_')
                    .replace('+', '_'))) {
                    throw new IllegalArgumentException("Bad value in object path: " + text);
                }
            }
            path.addKey(name, new CIMValue(quoted ? (Object) value.toString()
                : unquoted(value.toString())));
            // After each value comes either the end or a comma, so K="x"y fails here.
            if (i < s.length() && s.charAt(i++) != ',') {
                throw new IllegalArgumentException("Expected ',' in object path: " + text);
            }
        }
        return path;
    }

    /** An unquoted value: a boolean, an integer (a Long) or else the text. */
    private static Object unquoted(String s) {
        if ("true".equalsIgnoreCase(s) || "false".equalsIgnoreCase(s)) {
            // Any case is accepted: "TRUE" gives Boolean true.
            return Boolean.valueOf(s);
        }
        try {
            // A value such as 1.5 is no Long and stays text; 007 gives 7.
            return Long.valueOf(s);
        } catch (NumberFormatException e) {
            return s;
        }
    }

    private static boolean isName(String s) {
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isLetterOrDigit(s.charAt(i)) && s.charAt(i) != '_') {
                return false;
            }
        }
        // An empty name fails, so A.=1 is rejected.
        return s.length() > 0;
    }

    /**
     * The subject of an object path: the path without its namespace, keys sorted by name, so two
     * paths of one instance give one subject. Text that is not an object path is returned as is.
     */
    public static String getCOPSubject(String path) {
        if (path == null) {
            return null;
        }
        CIMObjectPath cop;
        try {
            // Text that will not parse is returned unchanged, so getting a subject never throws
            // for bad text.
            cop = parseToCIMObjectPath(path);
        } catch (IllegalArgumentException e) {
            return path;
        }
        // Keys are sorted without case, and of two keys differing only in case the later value
        // wins. For ns:A.Name="x",CreationClassName="A" the subject has CreationClassName before
        // Name and no namespace.
        TreeMap sorted = new TreeMap(String.CASE_INSENSITIVE_ORDER);
        for (Iterator i = cop.getKeys().iterator(); i.hasNext();) {
            CIMProperty key = (CIMProperty) i.next();
            sorted.put(key.getName(), key.getValue());
        }
        CIMObjectPath subject = new CIMObjectPath(cop.getObjectName());
        for (Iterator i = sorted.entrySet().iterator(); i.hasNext();) {
            Map.Entry e = (Map.Entry) i.next();
            subject.addKey((String) e.getKey(), (CIMValue) e.getValue());
        }
        return subject.toString();
    }
}
