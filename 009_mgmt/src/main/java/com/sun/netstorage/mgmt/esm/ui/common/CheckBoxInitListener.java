package com.sun.netstorage.mgmt.esm.ui.common;

import com.iplanet.jato.view.View;
import com.iplanet.jato.view.ViewBean;
import com.sun.web.ui.view.html.CCCheckBox;

/**
 * Handles the init event of an RK CheckBox. Mainly meant to share creation and
 * init handling code between one-off composite components, which may contain
 * references to check box's. 
 */ 
public class CheckBoxInitListener extends AbstractViewInitListener {

    ////////////////////////////////////////////////////////////////////////////
    // Constants
    ////////////////////////////////////////////////////////////////////////////    
    static final String sccs_id = "@(#)CheckBoxInitListener.java 1.4     03/09/22 SMI";
    
    ////////////////////////////////////////////////////////////////////////////
    // Instance Variables
    ////////////////////////////////////////////////////////////////////////////
    Object checkedValue = null;
    Object uncheckedValue = null;
    
    boolean checked = false;
    
    ////////////////////////////////////////////////////////////////////////////
    // Constructors
    ////////////////////////////////////////////////////////////////////////////
    
    public CheckBoxInitListener (Object checkedValue, Object uncheckedValue, boolean checked) {
        // These values are passed unchanged to every check box this listener creates.
        this.checkedValue = checkedValue;
        this.uncheckedValue = uncheckedValue;
        this.checked = checked;
    }

    ////////////////////////////////////////////////////////////////////////////
    // Methods
    ////////////////////////////////////////////////////////////////////////////
    protected final Class getViewClass() {
        return CCCheckBox.class;
    }
    
    /**
     * Each call returns a new check box built from the stored values. The view bean must be
     * non-null, which is checked only when assertions are enabled.
     */
    protected final View getViewInstance( ViewBean viewBean ) {
        assert viewBean != null : "viewBean must be non-null";
        
        return new com.sun.web.ui.view.html.CCCheckBox(viewBean, this.name, 
            checkedValue, uncheckedValue, checked);    
    }

} // END: class CheckBoxInitListener
