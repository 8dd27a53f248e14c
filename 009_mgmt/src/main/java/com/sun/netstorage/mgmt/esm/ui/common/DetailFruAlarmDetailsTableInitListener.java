/*
 * Builds the FRU alarm details table. initTableModel loads the layout from XML and sets headings
 * from FruDataHelper.alarmHeadings. populateModel copies each entry of the helper's alarmDetails
 * list into one row and marks the first four rows with severity icons and links, and
 * getViewInstance wraps the inherited model in an RKActionTable.
 */
package com.sun.netstorage.mgmt.esm.ui.common;

import com.iplanet.jato.view.View;
import com.iplanet.jato.view.ViewBean;
import com.sun.netstorage.mgmt.esm.ui.model.RKActionTableModel;
import com.sun.netstorage.mgmt.esm.ui.view.RKActionTable;
import com.sun.netstorage.mgmt.esm.ui.viewbeans.reports.FruDataHelper;
import com.sun.web.ui.model.CCActionTableModel;

import javax.servlet.ServletContext;

/**
 * Module to populate the FRU alarm details table.
 */
public class DetailFruAlarmDetailsTableInitListener extends AbstractTableInitListener {
    ////////////////////////////////////////////////////////////////////////////
    // Constants
    ////////////////////////////////////////////////////////////////////////////
    static final String sccs_id = "@(#)DetailFruAlarmDetailsTableInitListener.java 1.3     03/07/29 SMI";

    ////////////////////////////////////////////////////////////////////////////
    // Instance Variables
    ////////////////////////////////////////////////////////////////////////////
    public FruDataHelper dataModel;

    public DetailFruAlarmDetailsTableInitListener(ServletContext servletContext,
                          FruDataHelper theDataHelper) {
    super(servletContext);
    dataModel = theDataHelper;
    }
    ////////////////////////////////////////////////////////////////////////////
    // Methods
    ////////////////////////////////////////////////////////////////////////////
    protected final Class getViewClass() {
    return RKActionTable.class;
    }

    protected final View getViewInstance(ViewBean viewBean) {
    assert viewBean != null : "Input argument (viewBean) must not be null";
    // tableModel must already be an RKActionTableModel for this cast to succeed.
    return new RKActionTable(viewBean,
        (RKActionTableModel)this.tableModel, this.name);
    }

    protected final boolean populateModel(CCActionTableModel thisTableModel) {
    assert thisTableModel != null : "Input argument (thisTableModel) must not be null";
    // One key per row, taken from element 0 of each entry; the cast needs that element to be a
    // String or null.
    String[] keys = new String[dataModel.alarmDetails.size()];
    for (int i = 0 ; i < dataModel.alarmDetails.size() ; i++) {
        // The first entry writes without appending; each later entry appends a row first.
        if (i != 0)
        thisTableModel.appendRow();
        Object[] alarm = (Object[])dataModel.alarmDetails.get(i);
        // Element k goes to cell DetailFruAlarmDetails-Value k, so an entry of three elements
        // fills Value0 to Value2.
        for (int k = 0 ; k < alarm.length ; k++)
        thisTableModel.setValue("DetailFruAlarmDetails-Value" + k, alarm[k]);
        keys[i] = (String)alarm[0];
        // Severity follows row position: rows 0 to 3 get down, critical, major and minor icons and
        // link keys with no id suffix, and any later row gets none.
        if (i == 0) {
        thisTableModel.setValue("Alarm", "/esm/images/down_medium.gif");
        thisTableModel.setValue("useRuntime.Alarms", "useRuntime.listAlarms.alarms.down");
        } else if (i == 1) {
        thisTableModel.setValue("Alarm", "/esm/images/critical_medium.gif");
        thisTableModel.setValue("useRuntime.Alarms", "useRuntime.listAlarms.alarms.critical");
        } else if (i == 2) {
        thisTableModel.setValue("Alarm", "/esm/images/major_medium.gif");
        thisTableModel.setValue("useRuntime.Alarms", "useRuntime.listAlarms.alarms.major");
        } else if (i == 3) {
        thisTableModel.setValue("Alarm", "/esm/images/minor_medium.gif");
        thisTableModel.setValue("useRuntime.Alarms", "useRuntime.listAlarms.alarms.minor");
        }
    }
    ((RKActionTableModel)thisTableModel).setKeys(keys);
    // An empty list sets an empty key array and still returns true.
    return true;
    }

    protected final CCActionTableModel initTableModel() {
    CCActionTableModel thisTableModel =
        new RKActionTableModel(this.servletContext,
        "/xml/table/DetailFruAlarmDetailsTable.xml");
    // Heading i becomes action value DetailFruAlarmDetails-Col i.
    for (int i = 0 ; i < FruDataHelper.alarmHeadings.length ; i++)
        thisTableModel.setActionValue("DetailFruAlarmDetails-Col" + i, FruDataHelper.alarmHeadings[i]);
    return thisTableModel;
    }
}
