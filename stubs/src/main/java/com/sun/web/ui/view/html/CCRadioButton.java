/*
 * Stand-in for the web user-interface component library (com.sun.web.ui),
 * which no registry serves. Written from its callers: only the members they
 * use, and what showing them needs.
 */
package com.sun.web.ui.view.html;

import com.iplanet.jato.view.View;
import com.iplanet.jato.view.html.ListBox;
import com.iplanet.jato.view.html.Option;
import com.iplanet.jato.view.html.OptionList;

/** Radio buttons, one per option; the value is the chosen option's value. */
public class CCRadioButton extends ListBox {

    public CCRadioButton(View parent, String name, Object value) {
        super(parent, name, value);
    }

    public String toHtml() {
        StringBuffer b = new StringBuffer();
        OptionList options = getOptions();
        Object v = getValue();
        for (int i = 0; i < options.size(); i++) {
            Option o = options.get(i);
            b.append("<label><input type=\"radio\" name=\"").append(escape(getQualifiedName()))
                .append("\" value=\"").append(escape(o.getValue())).append('"');
            if (v != null && v.toString().equals(o.getValue())) {
                b.append(" checked=\"checked\"");
            }
            b.append(" />").append(escape(o.getLabel())).append("</label>");
        }
        return b.toString();
    }
}
