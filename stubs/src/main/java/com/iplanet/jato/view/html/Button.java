/*
 * Stand-in for the JATO application framework (com.iplanet.jato), which no
 * registry serves. Written from its callers: only the members they use.
 */
package com.iplanet.jato.view.html;

import com.iplanet.jato.view.CommandField;
import com.iplanet.jato.view.DisplayFieldImpl;
import com.iplanet.jato.view.View;

/** A submit button; its value is its label. */
public class Button extends DisplayFieldImpl implements CommandField {

    public Button(View parent, String name, Object value) {
        super(parent, name, value);
    }

    /** A button's label is not a request value. */
    public void mapRequestParameters(javax.servlet.http.HttpServletRequest request) {
    }

    /** @return the label shown on the button */
    protected String getLabel() {
        Object v = getValue();
        return v == null ? getName() : v.toString();
    }

    public String toHtml() {
        return "<input type=\"submit\" name=\"" + escape(getQualifiedName())
            + "\" value=\"" + escape(getLabel()) + "\"" + extra() + " />";
    }
}
