/*
 * Supplies a CCRadioButton child view whose selected value and option list are fixed when the
 * listener is built. getViewInstance makes a fresh button for the given view bean under the
 * inherited name each time it is called. getViewClass names the view's class, loading it once and
 * caching it in a static field.
 */
package com.sun.netstorage.mgmt.esm.ui.common;

import com.iplanet.jato.view.View;
import com.iplanet.jato.view.ViewBean;
import com.iplanet.jato.view.html.OptionList;
import com.sun.web.ui.view.html.CCRadioButton;

public class RadioButtonInitListener extends AbstractViewInitListener {

    Object value = null;
    OptionList opts = null;

    public RadioButtonInitListener (Object value, OptionList opts) {
        this.value = value;
        this.opts = opts;
    }


    protected final Class getViewClass() {

        // The class is looked up only while the static cache is null; a class that cannot be found
        // surfaces as NoClassDefFoundError from classForName.
        return ccRadioButtonClass == null ?
            ccRadioButtonClass = classForName(
                "com.sun.web.ui.view.html.CCRadioButton")
            : ccRadioButtonClass;
    }

    protected final View getViewInstance(ViewBean viewBean) {

        assert viewBean != null: "viewBean must be non-null";

        CCRadioButton button = new CCRadioButton(viewBean, name, value);
        // The same OptionList instance is handed to every button this listener creates.
        button.setOptions(opts);

        return button;
    }


    final static String sccs_id = "@(#)RadioButtonInitListener.java 1.5     03/09/22 EXC";
    static Class ccRadioButtonClass;
    static Class radioButtonInitListenerClass;


    static Class classForName(String className) {
	try {
	    return Class.forName(className);
	} catch (ClassNotFoundException e) {
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }



}
