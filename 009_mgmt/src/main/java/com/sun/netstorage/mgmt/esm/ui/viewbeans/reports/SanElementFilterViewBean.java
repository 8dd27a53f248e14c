/*
 * A plain container view with no children or behavior of its own, attached under the given child
 * name to the asset page passed as its parent.
 */
package com.sun.netstorage.mgmt.esm.ui.viewbeans.reports;

import com.iplanet.jato.view.ContainerViewBase;

/**
 * The advanced filter panel of an asset page's table (see
 * {@link FilterableAsset}): a view of the page, named as the table model's
 * advanced filter child.
 */
public class SanElementFilterViewBean extends ContainerViewBase {

    /**
     * @param parent the asset page
     * @param name   the panel's child name
     */
    public SanElementFilterViewBean(AssetViewBean parent, String name) {
        super(parent, name);
    }
}
