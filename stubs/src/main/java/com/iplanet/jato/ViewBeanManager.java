/*
 * Stand-in for the JATO application framework (com.iplanet.jato), which no
 * registry serves. Written from its callers: only the members they use.
 */
package com.iplanet.jato;

import com.iplanet.jato.view.ViewBean;
import com.iplanet.jato.view.ViewBeanBase;

import java.util.HashMap;
import java.util.Map;

/**
 * Finds the view beans of one module: the page <code>Name</code> is the class
 * <code>&lt;package&gt;.NameViewBean</code>. Each bean is created once per
 * request.
 */
public class ViewBeanManager {

    private final RequestContext requestContext;
    private final String packageName;
    private final Map beans = new HashMap();

    public ViewBeanManager(RequestContext requestContext, String packageName) {
        this.requestContext = requestContext;
        this.packageName = packageName;
    }

    /**
     * @param name the page name, or the view bean's class name
     * @return the view bean, or null if the module has no such page
     */
    public ViewBean getViewBean(String name) {
        String className = name.indexOf('.') >= 0 ? name
            : packageName + "." + name + (name.endsWith("ViewBean") ? "" : "ViewBean");
        try {
            return getViewBean(Class.forName(className));
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /** @return the request's instance of a view bean class */
    public ViewBean getViewBean(Class viewBeanClass) {
        ViewBean bean = (ViewBean) beans.get(viewBeanClass);
        if (bean == null) {
            try {
                bean = (ViewBean) viewBeanClass.newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException("Cannot create view bean "
                    + viewBeanClass.getName() + ": " + e);
            }
            if (bean instanceof ViewBeanBase) {
                ((ViewBeanBase) bean).setRequestContext(requestContext);
            }
            beans.put(viewBeanClass, bean);
        }
        return bean;
    }
}
