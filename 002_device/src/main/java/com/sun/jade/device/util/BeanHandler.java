/*
 * Callback contract for walking a device report's bean tree depth-first. Every start is matched by
 * one end, and every handleBean by one endBean.
 */
package com.sun.jade.device.util;

import com.sun.jade.cim.util.CIMBean;

/**
 * Receives the beans of a device report, in report order: start, then each bean with the bean
 * it was reported in (null at the top), endBean once the beans inside it are done, then end.
 */
public interface BeanHandler {

    /**
     * Called once, before the first handleBean.
     */
    void start();

    /**
     * @param beanParent the bean this one was reported in, or null
     * @param bean the bean
     * @param formerAssociatedBean the association bean that ties it to its parent, or null
     */
    void handleBean(CIMBean beanParent, CIMBean bean, CIMBean formerAssociatedBean);

    /**
     * Receives the same bean passed earlier to handleBean, after all of its nested beans.
     */
    void endBean(CIMBean bean);

    /**
     * Called once, after the last endBean.
     */
    void end();
}
