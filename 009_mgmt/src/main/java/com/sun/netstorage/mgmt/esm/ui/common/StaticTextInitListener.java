/*
 * Supplies a StaticTextField whose text is the constructor's string, localized when the view is
 * created. getViewInstance looks up that string through LocalizeUtil with the locale of the
 * current request. getViewClass resolves the field's class once and keeps it in a static field.
 */
package com.sun.netstorage.mgmt.esm.ui.common;

import com.iplanet.jato.RequestManager;
import com.iplanet.jato.view.View;
import com.iplanet.jato.view.ViewBean;
import com.iplanet.jato.view.html.StaticTextField;
import com.sun.netstorage.mgmt.esm.ui.util.LocalizeUtil;

public class StaticTextInitListener extends AbstractViewInitListener {

    private String value;

    public StaticTextInitListener (String value) {

    // A null value becomes the empty string, so the stored value is never null when it is passed
    // to LocalizeUtil.
    if (value == null) {
        value = "";
    }
        this.value = value;
    }

    protected final Class getViewClass() {

    return staticTextFieldClass == null ?
        staticTextFieldClass = classForName(
        "com.iplanet.jato.view.html.StaticTextField")
        : staticTextFieldClass;
    }

    protected final View getViewInstance(ViewBean viewBean) {

        assert viewBean != null: "Input arg for viewBean must be non-null";

        // Localization happens per view creation, so this needs an active JATO request context.
        return new StaticTextField(viewBean, name, LocalizeUtil.getLocalizedString(value,
            RequestManager.getRequestContext().getRequest().getLocale()));
    }

    static Class staticTextFieldClass;
    static Class staticTextInitListenerClass;


    static Class classForName(String className) {
	try {
	    return Class.forName(className);
	} catch (ClassNotFoundException e) {
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }
}
