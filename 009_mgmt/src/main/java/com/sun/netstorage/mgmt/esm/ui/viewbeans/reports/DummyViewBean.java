/*
 * Minimal page bean with a single child, a static text field named "Description", which
 * subCreateChild builds on demand; any other child name yields null.
 */
package com.sun.netstorage.mgmt.esm.ui.viewbeans.reports;

import com.iplanet.jato.view.View;
import com.iplanet.jato.view.html.StaticTextField;
import com.sun.netstorage.mgmt.esm.ui.common.UIMastHeadViewBeanBase;

public class DummyViewBean extends UIMastHeadViewBeanBase {

    public static final String PAGE_NAME = "Dummy";
    public static final String DEFAULT_DISPLAY_URL = "/jsp/Dummy.jsp";
    public static final String CHILD_DESCRIPTION = "Description";
    public static final String sccs_id = "@(#)DummyViewBean.java\t1.4 06/22/03 SMI";




    public DummyViewBean() {
        super(PAGE_NAME, DEFAULT_DISPLAY_URL);
    }

    /**
     * Registration here and creation in subCreateChild must use the same name constant for the
     * field to be built.
     */
    protected void subRegisterChildren() {
        registerChild(CHILD_DESCRIPTION, StaticTextField.class);
    }

    protected View subCreateChild(String name) {
        if (name.equals(CHILD_DESCRIPTION)) {
            StaticTextField child = new StaticTextField(this, name, null);
            return child;
        }
        return null;
    }

}
