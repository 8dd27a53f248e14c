/*
 * Stand-in for the web user-interface component library (com.sun.web.ui),
 * which no registry serves. Written from its callers: only the members they
 * use, and what showing them needs.
 */
package com.sun.web.ui.view.html;

import com.iplanet.jato.view.View;
import com.iplanet.jato.view.html.ListBox;
import com.iplanet.jato.view.html.OptionList;

/** A list from which several options can be chosen. */
public class CCSelectableList extends ListBox {

    public CCSelectableList(View parent, String name, Object value, OptionList options) {
        super(parent, name, value);
        if (options != null) {
            setOptions(options);
        }
    }

    protected boolean isMultiple() {
        return true;
    }
}
