/*
 * Base for a view init listener whose child shows rows. It makes the model when the child is
 * registered, leaves filling it to subclasses, and gives each row's link value and each alarm
 * count's image name. registerViews makes the model before the parent registers the child, so a
 * subclass can register the model's own children after it.
 */
package com.sun.netstorage.mgmt.esm.ui.common;

import com.iplanet.jato.model.DefaultModel;
import com.iplanet.jato.view.ViewBeanBase;

/**
 * A listener whose child shows a model of rows (a table or a property
 * sheet): the model is made when the child is registered
 * (<code>initModel</code>) and filled before the page is shown
 * (<code>populateModel</code>). It gives the values of the links of the
 * rows (<code>useRuntime.*</code> children) and the names of the alarm
 * images.
 */
public abstract class AbstractLinkValueManager extends AbstractViewInitListener {

    /** Suffix of a child holding an alarm count. */
    static final String COUNT_SUFFIX = ".count";

    /** @return the new model of the child */
    protected abstract DefaultModel initModel();

    /**
     * Fills the model with the rows of the data.
     *
     * @return true when filled
     */
    protected abstract boolean populateModel();

    /** Makes the model, then registers the child and the model's children. */
    protected boolean registerViews(ViewBeanBase viewBean) {
        // The model is made first. Its return value is not kept here, so a subclass that needs the
        // model stores it in initModel.
        initModel();
        return super.registerViews(viewBean);
    }

    /**
     * @param countName the name of an alarm count child, for example
     *        <code>alarms.critical.count</code>
     * @return the name of the image child of that alarm, for example
     *         <code>alarms.critical</code>
     */
    protected String getAlarmImageName(String countName) {
        // A name without the suffix, or null, comes back unchanged.
        if (countName != null && countName.endsWith(COUNT_SUFFIX)) {
            return countName.substring(0, countName.length() - COUNT_SUFFIX.length());
        }
        return countName;
    }

    /**
     * The value of a row's link: the link's name and the row's key, joined by
     * a dot, so that the page that handles the link finds the row (unless the
     * data names the link's value itself).
     *
     * @param ccName the link's name (<code>useRuntime.*</code>)
     * @param rowId the row's key
     * @param dataHelper the rows' data
     */
    protected String getLinkValue(String ccName, String rowId,
                                  TableDataHelperInterface dataHelper) {
        // A value the data gives for the link's own name wins over the built one.
        String value = dataHelper.getDataValue(rowId, ccName);
        if (value != null) {
            return value;
        }
        // Example: ccName useRuntime.cmd.type and rowId a.b give useRuntime.cmd.type.a%2Eb. The
        // row key's dots become %2E, so the key stays one dot-separated part of the action name.
        return ccName + "." + UIContext.esmEncode(rowId, false);
    }
}
