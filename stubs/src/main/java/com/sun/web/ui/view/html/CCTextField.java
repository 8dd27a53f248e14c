/*
 * Stand-in for the web user-interface component library (com.sun.web.ui),
 * which no registry serves. Written from its callers: only the members they
 * use, and what showing them needs.
 */
package com.sun.web.ui.view.html;

import com.iplanet.jato.view.DisplayFieldImpl;
import com.iplanet.jato.view.View;

/** A text input field. */
public class CCTextField extends DisplayFieldImpl {

    public CCTextField(View parent, String name, Object value) {
        super(parent, name, value);
    }

    public String toHtml() {
        return "<input type=\"text\" name=\"" + escape(getQualifiedName()) + "\" value=\""
            + escape(getValue()) + "\"" + extra() + " />";
    }
}
