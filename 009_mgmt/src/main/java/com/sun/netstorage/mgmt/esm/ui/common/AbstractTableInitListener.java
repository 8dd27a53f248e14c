/*
 * Specializes the row-model listener to an action table. initModel builds the table model through
 * initTableModel and keeps it in tableModel, which registerViews, createView and populateModel
 * then share. The page's child of this listener's name is the table itself; every other name the
 * table model supports is created by the table model. Before each display the rows are cleared and
 * refilled by the subclass.
 */
package com.sun.netstorage.mgmt.esm.ui.common;

import com.iplanet.jato.model.DefaultModel;
import com.iplanet.jato.view.View;
import com.iplanet.jato.view.ViewBean;
import com.iplanet.jato.view.ViewBeanBase;
import com.sun.web.ui.model.CCActionTableModel;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletContext;

/**
 * A listener whose child is an action table: <code>initTableModel</code>
 * makes the table's model from its XML, <code>populateModel</code> fills
 * its rows before the page is shown. The table's buttons and cells are
 * children of the page.
 */
public abstract class AbstractTableInitListener extends AbstractLinkValueManager {

    /** Alarm image children and the image each one shows. */
    public static final Map alarmImages;

    static {
        // Maps each alarm image child to its image. The map is made read-only, so callers can only
        // look it up.
        Map m = new HashMap();
        m.put("alarms.down", "/esm/images/alarmSev1Small.gif");
        m.put("alarms.critical", "/esm/images/alarmSev2Small.gif");
        m.put("alarms.major", "/esm/images/alarmSev3Small.gif");
        m.put("alarms.minor", "/esm/images/alarmSev4Small.gif");
        alarmImages = Collections.unmodifiableMap(m);
    }

    protected ServletContext servletContext;

    protected CCActionTableModel tableModel;

    public AbstractTableInitListener(ServletContext servletContext) {
        this.servletContext = servletContext;
    }

    /** @return whether a child holds an alarm count (<code>alarms.*.count</code>) */
    public static boolean isAlarmsCountTag(String name) {
        // True for alarms.x.count for any x, even one with no image in alarmImages.
        return name != null && name.startsWith("alarms.")
            && name.endsWith(COUNT_SUFFIX);
    }

    /** @return whether a child is an alarm image (<code>alarms.*</code>) */
    public static boolean isAlarmsTag(String name) {
        // Only the four names in alarmImages count; alarms.critical.count does not.
        return name != null && alarmImages.containsKey(name);
    }

    /** @return the table's new model */
    protected abstract CCActionTableModel initTableModel();

    /**
     * Fills the table's rows.
     *
     * @return true when filled
     */
    protected abstract boolean populateModel(CCActionTableModel thisTableModel);

    protected DefaultModel initModel() {
        tableModel = initTableModel();
        return tableModel;
    }

    protected boolean populateModel() {
        // Clearing first drops the rows of the previous display, so rows are not added twice when
        // the page is shown again.
        tableModel.clear();
        return populateModel(tableModel);
    }

    protected boolean registerViews(ViewBeanBase viewBean) {
        // The parent makes the model (which sets tableModel) and registers the table child. Only
        // then can the model register its buttons and cells in the page.
        super.registerViews(viewBean);
        tableModel.registerChildren(viewBean);
        return true;
    }

    protected View createView(ViewBean viewBean, String name) {
        if (name.equals(this.name)) {
            return super.createView(viewBean, name);
        } else if (tableModel != null && tableModel.isChildSupported(name)) {
            return tableModel.createChild(viewBean, name);
        }
        return null;
    }
}
