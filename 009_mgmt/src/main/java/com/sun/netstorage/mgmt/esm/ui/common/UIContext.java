/*
 * Holds name and value pairs passed between pages, each name stored with the esm. prefix, and
 * writes them as a URL query string. esmEncode and esmDecode are also used for action names, where
 * a value must not add dots.
 */
package com.sun.netstorage.mgmt.esm.ui.common;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The values one page hands to the next (<code>esm.*</code> names; a name
 * given without the prefix gets it), and their form in a query string.
 */
public class UIContext {

    /**
     * Insertion order is kept, so the query string lists names in the order they were first set.
     */
    private final Map values = new LinkedHashMap();

    public UIContext() {
    }

    /** @return the name with the <code>esm.</code> prefix */
    static String key(String name) {
        // Example: scope and esm.scope both become esm.scope, so either form reads and writes the
        // same entry.
        return name.startsWith(UIContextConstants.PREFIX) ? name
            : UIContextConstants.PREFIX + name;
    }

    public void setValue(String name, String value) {
        values.put(key(name), value);
    }

    public String getValue(String name) {
        return (String) values.get(key(name));
    }

    public void clear() {
        values.clear();
    }

    /** @return the names and values */
    public Map getValues() {
        // This is the map itself, so changes made through it show in this context.
        return values;
    }

    /** @return the values as a query string, <code>esm.a=1&amp;esm.b=2</code> */
    public String getHttpQueryString() {
        StringBuffer b = new StringBuffer();
        for (Iterator i = values.entrySet().iterator(); i.hasNext();) {
            Map.Entry e = (Map.Entry) i.next();
            // Null values are left out of the query string entirely.
            if (e.getValue() == null) {
                continue;
            }
            if (b.length() > 0) {
                b.append('&');
            }
            b.append(esmEncode((String) e.getKey(), true)).append('=')
                .append(esmEncode((String) e.getValue(), true));
        }
        return b.toString();
    }

    /**
     * Encodes a value for a URL (with <code>url</code>) or for an action
     * name, where a dot would split the name: dots become <code>%2E</code>.
     */
    public static String esmEncode(String value, boolean url) {
        if (value == null) {
            return null;
        }
        try {
            String s = URLEncoder.encode(value, "UTF-8");
            // URLEncoder leaves dots as they are, so for an action name they are replaced: a.b
            // becomes a%2Eb, and esmDecode turns it back.
            return url ? s : s.replaceAll("\\.", "%2E");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this branch is not expected
            // to run.
            throw new IllegalStateException(e.toString());
        }
    }

    /** Decodes a value that {@link #esmEncode} encoded. */
    public static String esmDecode(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e.toString());
        }
    }

    public String toString() {
        return values.toString();
    }
}
