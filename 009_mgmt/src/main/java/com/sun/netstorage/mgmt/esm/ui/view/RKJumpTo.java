/*
 * View that holds the RKJumpToModel passed at construction and returns it from getModel; beyond
 * that it relies entirely on ViewBase.
 */
package com.sun.netstorage.mgmt.esm.ui.view;

import com.iplanet.jato.view.ContainerView;
import com.iplanet.jato.view.ViewBase;
import com.sun.netstorage.mgmt.esm.ui.model.RKJumpToModel;

public class RKJumpTo extends ViewBase {
    private RKJumpToModel model;
    public static final String
        sccs_id = "@(#)RKJumpTo.java\t1.2 03/17/03 SMI";

    public RKJumpTo(ContainerView parent, RKJumpToModel model, String name) {
        super(parent, name);
        this.model = model;
    }

    public RKJumpToModel getModel() {
        return this.model;
    }
}
