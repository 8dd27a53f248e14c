package com.sun.jade.cim.util;

/**
 * Helpers for CIM beans and their object paths.
 */
public class CIMBeanUtil {

    /**
     * Reduces a CIM object path to its subject: the class name and keys,
     * without the host and namespace that only say where the object was
     * read. For example <code>//host/root/cimv2:Fan.Name="f1"</code> and
     * <code>root/cimv2:Fan.Name="f1"</code> both give
     * <code>Fan.Name="f1"</code>. A string that is no object path is given
     * back as it is.
     *
     * @param cop the object path, or null
     * @return its subject
     */
    public static String getCOPSubject(String cop) {
        if (cop == null) {
            return null;
        }
        int keys = cop.indexOf('=');
        int colon = cop.lastIndexOf(':', keys < 0 ? cop.length() - 1 : keys);
        if (colon > 0 && cop.substring(0, colon).indexOf('/') >= 0) {
            return cop.substring(colon + 1);
        }
        return cop;
    }
}
