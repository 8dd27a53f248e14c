package com.sun.netstorage.mgmt.esm.ui.common;

import com.iplanet.jato.view.View;
import com.iplanet.jato.view.ViewBean;
import com.sun.web.ui.view.html.CCButton;

/**
 * Handles the init event of an RK Button. Mainly meant to share creation and
 * init handling code between one-off composite components, which may contain
 * references to buttons. 
 */ 
public class ButtonInitListener extends AbstractViewInitListener {
    /**
     * Every button this listener creates is registered under this class.
     */
    protected final Class getViewClass() {
        return CCButton.class;
    }
    /**
     * Returns a new button on each call. The view bean must be non-null, which is checked only
     * when assertions are enabled.
     */
    protected final View getViewInstance(ViewBean viewBean) {
        assert viewBean != null : "Input arg viewBean must be non-null";
        return new com.sun.web.ui.view.html.CCButton(viewBean, name, name);
    }
} // END: class ButtonInitListener
