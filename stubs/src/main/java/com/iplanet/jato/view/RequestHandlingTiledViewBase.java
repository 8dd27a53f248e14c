/*
 * Stand-in for the JATO application framework (com.iplanet.jato), which no
 * registry serves. Written from its callers: only the members they use.
 */
package com.iplanet.jato.view;

import com.iplanet.jato.model.DefaultModel;
import com.iplanet.jato.model.ModelControlException;

/**
 * A container shown once per row of its primary model (a tile per row).
 */
public class RequestHandlingTiledViewBase extends ContainerViewBase {

    public RequestHandlingTiledViewBase(View parent, String name) {
        super(parent, name);
    }

    /** @return the children's HTML for every row of the primary model */
    public String toHtml() {
        if (!(getPrimaryModel() instanceof DefaultModel)) {
            return super.toHtml();
        }
        DefaultModel model = (DefaultModel) getPrimaryModel();
        StringBuffer b = new StringBuffer();
        model.beforeFirst();
        while (model.next()) {
            b.append(super.toHtml());
        }
        return b.toString();
    }
}
