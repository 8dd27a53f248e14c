/*
 * Supplies a CCSelectableList child view seeded with the value and option list given to the
 * constructor. Each getViewInstance call builds a new list for the given view bean under the
 * inherited name. getViewClass reports the list's class, resolved by name on first use and then
 * served from a static cache.
 */
package com.sun.netstorage.mgmt.esm.ui.common;

import com.iplanet.jato.view.View;
import com.iplanet.jato.view.ViewBean;
import com.iplanet.jato.view.html.OptionList;
import com.sun.web.ui.view.html.CCSelectableList;

public class SelectableListInitListener extends AbstractViewInitListener {

    Object value = null;
    OptionList opts = null;

    public SelectableListInitListener (Object value, OptionList opts) {
        this.value = value;
        this.opts = opts;
    }


    protected final Class getViewClass() {

        return ccSelectableListClass == null ?
            ccSelectableListClass = classForName(
                "com.sun.web.ui.view.html.CCSelectableList")
            : ccSelectableListClass;
    }

    protected final View getViewInstance(ViewBean viewBean) {

        assert viewBean != null: "viewBean must be non-null";

        // The value and options go straight into the list's constructor, so both must be set
        // before this runs; null is stored as given.
        CCSelectableList chlidSelectableList =
            new CCSelectableList(viewBean, name, value, opts);

        return chlidSelectableList;
    }


    final static String sccs_id = "@(#)SelectableListInitListener.java 1.2     03/09/22 EXC";
    static Class ccSelectableListClass;
    static Class selectableListInitListenerClass;


    /**
     * Turns the checked ClassNotFoundException into an unchecked error, so the conditional
     * expression in getViewClass needs no try block.
     */
    static Class classForName(String className) {
	try {
	    return Class.forName(className);
	} catch (ClassNotFoundException e) {
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }

}
