/*
 * Stand-in for the JATO application framework (com.iplanet.jato), which no
 * registry serves. Written from its callers: only the members they use.
 */
package com.iplanet.jato.view.html;

import com.iplanet.jato.view.DisplayFieldImpl;
import com.iplanet.jato.view.View;

/** Text shown on a page. */
public class StaticTextField extends DisplayFieldImpl {

    public StaticTextField(View parent, String name, Object value) {
        super(parent, name, value);
    }

    public String toHtml() {
        return "<span id=\"" + escape(getQualifiedName()) + "\"" + extra() + ">"
            + escape(getValue()) + "</span>";
    }
}
