package com.sun.netstorage.mgmt.esm.ui.common;

import com.iplanet.jato.view.View;
import com.iplanet.jato.view.ViewBean;
import com.iplanet.jato.view.html.OptionList;
import com.sun.web.ui.view.html.CCDropDownMenu;

/**
 * Handles the init event of an RK CCDropDownMenu. Mainly meant to share creation and
 * init handling code between one-off composite components, which may contain
 * references to dropdown menu's. 
 */ 
public class CCDropDownMenuInitListener extends AbstractViewInitListener {

    ////////////////////////////////////////////////////////////////////////////
    // Constants
    ////////////////////////////////////////////////////////////////////////////    
    static final String sccs_id = "@(#)CCDropDownMenuInitListener.java 1.2     03/09/22 SMI";
    
    ////////////////////////////////////////////////////////////////////////////
    // Instance Variables
    ////////////////////////////////////////////////////////////////////////////    
    OptionList opts = null;
    
    ////////////////////////////////////////////////////////////////////////////
    // Constructors
    ////////////////////////////////////////////////////////////////////////////
    public CCDropDownMenuInitListener (OptionList opts) {
        // The option list is stored as given, including null, and applied to every menu this
        // listener creates.
        this.opts = opts;
    }

    ////////////////////////////////////////////////////////////////////////////
    // Methods
    ////////////////////////////////////////////////////////////////////////////    
    protected final Class getViewClass() {
        return CCDropDownMenu.class;
    }
    
    /**
     * Creates a new menu for the view bean with null as the third constructor argument, then
     * applies the options given at construction.
     */
    protected final View getViewInstance( ViewBean vb ) {
        assert vb != null : "viewBean must be non-null";
        
        com.sun.web.ui.view.html.CCDropDownMenu ddMenu = 
                new com.sun.web.ui.view.html.CCDropDownMenu(vb, this.name, null);
        
        ddMenu.setOptions(this.opts);
        
        return ddMenu;
    }
} // END: class CCDropDownMenuInitListener
