/*
 * Stand-in for the JATO application framework (com.iplanet.jato), which no
 * registry serves. Written from its callers: only the members they use.
 */
package com.iplanet.jato.view.html;

import com.iplanet.jato.view.DisplayFieldImpl;
import com.iplanet.jato.view.View;

/** A field choosing from a list of options (a select element). */
public class ListBox extends DisplayFieldImpl {

    private OptionList options = new OptionList();

    public ListBox(View parent, String name, Object value) {
        super(parent, name, value);
    }

    public OptionList getOptions() {
        return options;
    }

    public void setOptions(OptionList options) {
        this.options = options;
    }

    /** @return whether several options may be chosen */
    protected boolean isMultiple() {
        return false;
    }

    public String toHtml() {
        StringBuffer b = new StringBuffer("<select name=\"" + escape(getQualifiedName()) + "\""
            + (isMultiple() ? " multiple=\"multiple\"" : "") + extra() + ">");
        Object v = getValue();
        for (int i = 0; i < options.size(); i++) {
            Option o = options.get(i);
            b.append("<option value=\"").append(escape(o.getValue())).append('"');
            if (v != null && v.toString().equals(o.getValue())) {
                b.append(" selected=\"selected\"");
            }
            b.append('>').append(escape(o.getLabel())).append("</option>");
        }
        return b.append("</select>").toString();
    }
}
