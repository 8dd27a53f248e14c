/*
 * Stand-in for the web user-interface component library (com.sun.web.ui),
 * which no registry serves. Written from its callers: only the members they
 * use, and what showing them needs.
 */
package com.sun.web.ui.view.html;

import com.iplanet.jato.view.DisplayFieldImpl;
import com.iplanet.jato.view.View;

/** An image; its value is the image's address (nothing is shown without one). */
public class CCImageField extends DisplayFieldImpl {

    public CCImageField(View parent, String name, Object value) {
        super(parent, name, value);
    }

    public String toHtml() {
        Object v = getValue();
        if (v == null || v.toString().length() == 0) {
            return "";
        }
        return "<img src=\"" + escape(v) + "\" alt=\"" + escape(getName()) + "\"" + extra() + " />";
    }
}
