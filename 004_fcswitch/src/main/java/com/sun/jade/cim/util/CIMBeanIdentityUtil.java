/*
 * Gives a bean's event subject: its object path as text, normalized by CIMBeanUtil.getCOPSubject
 * so that namespace and key order do not matter.
 */
package com.sun.jade.cim.util;

/**
 * Identities of CIM beans.
 */
public class CIMBeanIdentityUtil {

    /**
     * The subject that events and COP identities name a bean by: the subject of its object
     * path (see CIMBeanUtil.getCOPSubject); null for no bean.
     */
    public static String getEventSubject(CIMBean bean) {
        if (bean == null) {
            return null;
        }
        return CIMBeanUtil.getCOPSubject(bean.getCIMObjectPath().toString());
    }
}
