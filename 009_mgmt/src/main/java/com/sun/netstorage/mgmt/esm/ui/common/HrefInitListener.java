/*
 * Registers and makes a JATO HREF child under the name the page gives the listener.
 */
package com.sun.netstorage.mgmt.esm.ui.common;

import com.iplanet.jato.view.View;
import com.iplanet.jato.view.ViewBean;
import com.iplanet.jato.view.html.HREF;

/** Makes a link child of a page. */
public class HrefInitListener extends AbstractViewInitListener {

    public HrefInitListener() {
    }

    protected final Class getViewClass() {
        return HREF.class;
    }

    protected final View getViewInstance(ViewBean viewBean) {
        return new HREF(viewBean, name, null);
    }
}
