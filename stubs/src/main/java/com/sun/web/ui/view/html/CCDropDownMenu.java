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
import com.sun.web.ui.common.CCI18N;

/** A drop-down menu, with a first entry shown when nothing is chosen. */
public class CCDropDownMenu extends ListBox {

    private String labelForNoneSelected;

    public CCDropDownMenu(View parent, String name, Object value) {
        super(parent, name, value);
    }

    public void setLabelForNoneSelected(String label) {
        this.labelForNoneSelected = label;
    }

    public OptionList getOptions() {
        OptionList options = super.getOptions();
        OptionList shown = new OptionList();
        if (labelForNoneSelected != null) {
            shown.add(new Option(CCI18N.getMessage(labelForNoneSelected), ""));
        }
        for (int i = 0; i < options.size(); i++) {
            Option o = options.get(i);
            shown.add(new Option(CCI18N.getMessage(o.getLabel()), o.getValue()));
        }
        return shown;
    }

    public String toHtml() {
        OptionList saved = super.getOptions();
        setOptions(getOptions());
        try {
            return super.toHtml();
        } finally {
            setOptions(saved);
        }
    }
}
