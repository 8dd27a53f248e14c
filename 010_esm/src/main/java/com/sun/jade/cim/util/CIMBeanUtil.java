package com.sun.jade.cim.util;

/**
 * PLACEHOLDER (issue 4) until com.sun.jade.cim is written.
 */
public class CIMBeanUtil {

    /**
     * @param cop an object path
     * @return the object path, unchanged
     */
    public static String getCOPSubject(String cop) {
        return cop;
    }
}
