/*
 * Stand-in for the web user-interface component library (com.sun.web.ui),
 * which no registry serves. Written from its callers: only the members they
 * use, and what showing them needs.
 */
package com.sun.web.ui.view.html;

import com.iplanet.jato.view.View;
import com.iplanet.jato.view.html.Button;
import com.sun.web.ui.common.CCI18N;

/** A button whose label is localized. */
public class CCButton extends Button {

    public CCButton(View parent, String name, Object value) {
        super(parent, name, value);
    }

    protected String getLabel() {
        return CCI18N.getMessage(super.getLabel());
    }
}
