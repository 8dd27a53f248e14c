package com.sun.jade.logic.view;

import com.sun.jade.logic.mf.AbstractMF;

/**
 * The view helper of a device MF.
 */
public class ViewHelperImpl implements ViewHelper {

    private AbstractMF mf;

    public ViewHelperImpl(AbstractMF mf) {
        this.mf = mf;
    }

    public String getHelperName() {
        return ViewHelper.class.getName();
    }
}
