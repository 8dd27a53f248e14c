/*
 * Stand-in for the web user-interface component library (com.sun.web.ui),
 * which no registry serves. Written from its callers: only the members they
 * use, and what showing them needs.
 */
package com.sun.web.ui.view.html;

import com.iplanet.jato.view.View;
import com.iplanet.jato.view.html.StaticTextField;

/** Text of a table cell or page, shown as it is. */
public class CCStaticTextField extends StaticTextField {

    public CCStaticTextField(View parent, String name, Object value) {
        super(parent, name, value);
    }
}
