/*
 * Stand-in for the JATO application framework (com.iplanet.jato), which no
 * registry serves. Written from its callers: only the members they use.
 */
package com.iplanet.jato.view.html;

import com.iplanet.jato.view.View;

/** A drop-down list. */
public class ComboBox extends ListBox {

    public ComboBox(View parent, String name, Object value) {
        super(parent, name, value);
    }
}
