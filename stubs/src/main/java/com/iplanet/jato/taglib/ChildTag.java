/*
 * Stand-in for the JATO application framework (com.iplanet.jato), which no
 * registry serves. Written from its callers: only the members they use, and
 * the page tags that show a page's children.
 */
package com.iplanet.jato.taglib;

import com.iplanet.jato.view.ViewBeanBase;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * A tag that shows one child of the page (<code>&lt;cc:actiontable
 * name="..."/&gt;</code>, <code>&lt;cc:pagetitle&gt;</code>,
 * <code>&lt;cc:alertinline&gt;</code>, ...): the page fires the child's
 * display events and the child writes its HTML.
 */
public class ChildTag extends TagSupport {

    private String name;

    public void setName(String name) {
        this.name = name;
    }

    /** @return the page being shown */
    static ViewBeanBase getViewBean(PageContext pageContext) throws JspException {
        Object bean = pageContext.getRequest().getAttribute(ViewBeanBase.VIEW_BEAN_ATTRIBUTE);
        if (!(bean instanceof ViewBeanBase)) {
            throw new JspException("The page was not shown through its view bean");
        }
        return (ViewBeanBase) bean;
    }

    public int doEndTag() throws JspException {
        try {
            pageContext.getOut().write(getViewBean(pageContext).displayChild(name));
        } catch (Exception e) {
            throw new JspException("Cannot show " + name + ": " + e, e);
        }
        return EVAL_PAGE;
    }
}
