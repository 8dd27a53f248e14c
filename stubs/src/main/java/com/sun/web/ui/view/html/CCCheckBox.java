/*
 * Stand-in for the web user-interface component library (com.sun.web.ui),
 * which no registry serves. Written from its callers: only the members they
 * use, and what showing them needs.
 */
package com.sun.web.ui.view.html;

import com.iplanet.jato.view.DisplayFieldImpl;
import com.iplanet.jato.view.View;

import javax.servlet.http.HttpServletRequest;

/** A check box: its value is the checked or the unchecked value. */
public class CCCheckBox extends DisplayFieldImpl {

    private final Object checkedValue;
    private final Object uncheckedValue;

    public CCCheckBox(View parent, String name, Object checkedValue,
                      Object uncheckedValue, boolean checked) {
        super(parent, name, checked ? checkedValue : uncheckedValue);
        this.checkedValue = checkedValue;
        this.uncheckedValue = uncheckedValue;
    }

    public boolean isChecked() {
        return checkedValue != null && checkedValue.equals(getValue());
    }

    /** A check box that is not sent is unchecked. */
    public void mapRequestParameters(HttpServletRequest request) {
        setValue(request.getParameter(getQualifiedName()) != null ? checkedValue : uncheckedValue);
    }

    public String toHtml() {
        return "<input type=\"checkbox\" name=\"" + escape(getQualifiedName()) + "\" value=\""
            + escape(checkedValue) + "\"" + (isChecked() ? " checked=\"checked\"" : "")
            + extra() + " />";
    }
}
