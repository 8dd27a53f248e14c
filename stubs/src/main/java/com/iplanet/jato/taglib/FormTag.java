/*
 * Stand-in for the JATO application framework (com.iplanet.jato), which no
 * registry serves. Written from its callers: only the members they use, and
 * the page tags that show a page's children.
 */
package com.iplanet.jato.taglib;

import com.iplanet.jato.view.ViewBase;
import com.iplanet.jato.view.ViewBeanBase;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * <code>&lt;jato:form&gt;</code>: the page's form, sent back to the page.
 */
public class FormTag extends TagSupport {

    private String method = "post";

    /** The form's name: that of the page. */
    public void setName(String name) {
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public int doStartTag() throws JspException {
        ViewBeanBase bean = ChildTag.getViewBean(pageContext);
        try {
            pageContext.getOut().write("<form name=\"" + ViewBase.escape(bean.getName())
                + "\" method=\"" + ViewBase.escape(method) + "\" action=\""
                + ViewBase.escape(bean.getName()) + "\">");
        } catch (IOException e) {
            throw new JspException(e);
        }
        return EVAL_BODY_INCLUDE;
    }

    public int doEndTag() throws JspException {
        try {
            pageContext.getOut().write("</form>");
        } catch (IOException e) {
            throw new JspException(e);
        }
        return EVAL_PAGE;
    }
}
