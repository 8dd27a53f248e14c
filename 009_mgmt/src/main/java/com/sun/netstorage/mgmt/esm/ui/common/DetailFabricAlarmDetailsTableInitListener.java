/*
 * Builds the alarm summary table for one fabric. initTableModel loads the layout from XML and sets
 * column headings from FabricsDataHelper.alarmHeadings. populateModel turns the entries of the
 * helper's fabricAlarmDetails list into rows with severity icons and alarm links, and
 * getViewInstance wraps the inherited table model in an RKActionTable.
 */
package com.sun.netstorage.mgmt.esm.ui.common;

import com.iplanet.jato.view.View;
import com.iplanet.jato.view.ViewBean;
import com.sun.netstorage.mgmt.esm.ui.model.RKActionTableModel;
import com.sun.netstorage.mgmt.esm.ui.view.RKActionTable;
import com.sun.netstorage.mgmt.esm.ui.viewbeans.reports.FabricsDataHelper;
import com.sun.web.ui.model.CCActionTableModel;

import javax.servlet.ServletContext;

/**
 * Module to manage Details Fabric Alarm Details on the Details Fabric page (set up table and model, and
 * populate the table)
 */
public class DetailFabricAlarmDetailsTableInitListener
extends AbstractTableInitListener {
    ////////////////////////////////////////////////////////////////////////////
    // Constants
    ////////////////////////////////////////////////////////////////////////////
    static final String sccs_id = "@(#)DetailFabricAlarmDetailsTableInitListener.java 1.11     03/07/29 SMI";

    ////////////////////////////////////////////////////////////////////////////
    // Instance Variables
    ////////////////////////////////////////////////////////////////////////////
    public FabricsDataHelper dataModel;

    /**
     * Keeps the given helper; populateModel reads its fabricAlarmDetails, so it must be non-null
     * by then.
     */
    public DetailFabricAlarmDetailsTableInitListener(ServletContext servletContext, FabricsDataHelper theDataHelper) {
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
    // Casts the inherited tableModel, so that field must hold an RKActionTableModel such as the
    // one initTableModel creates, or a ClassCastException follows.
    return new RKActionTable(viewBean,
        (RKActionTableModel)this.tableModel, this.name);
    }

    protected final boolean populateModel(CCActionTableModel thisTableModel) {
    assert thisTableModel != null : "Input argument (thisTableModel) must not be null";
    // Entry 0 of the list holds the fabric id at index 1 and fills no cells; it is read before any
    // other entry, so every later link key carries it.
    String fabricID = "";
    for (int i = 0 ; i < dataModel.fabricAlarmDetails.size() ; i++) {
        // No row is appended for entry 0; each later entry appends a row before writing it.
        if (i != 0)
        thisTableModel.appendRow();
        Object[] alarm = (Object[])dataModel.fabricAlarmDetails.get(i);
        //! FIXME: seems hard coded but doesnt have to be
        if (i != 0) {
        for (int k = 0 ; k < alarm.length ; k++) {
            thisTableModel.setValue("DetailFabricAlarmDetails-Value" + k, alarm[k]);
        }
        // Entries 1 to 4 map to down, critical, major and minor; with fabric id F1, entry 2 gets
        // the critical icon and link key useRuntime.listAlarms.alarms.critical.F1, while entries
        // past 4 get values only.
        if (i == 1) {
            thisTableModel.setValue("Alarm", "/esm/images/down_medium.gif");
            thisTableModel.setValue("useRuntime.Alarms", "useRuntime.listAlarms.alarms.down." + fabricID);
        } else if (i == 2) {
            thisTableModel.setValue("Alarm", "/esm/images/critical_medium.gif");
            thisTableModel.setValue("useRuntime.Alarms", "useRuntime.listAlarms.alarms.critical." + fabricID);
        } else if (i == 3) {
            thisTableModel.setValue("Alarm", "/esm/images/major_medium.gif");
            thisTableModel.setValue("useRuntime.Alarms", "useRuntime.listAlarms.alarms.major." + fabricID);
        } else if (i == 4) {
            thisTableModel.setValue("Alarm", "/esm/images/minor_medium.gif");
            thisTableModel.setValue("useRuntime.Alarms", "useRuntime.listAlarms.alarms.minor." + fabricID);
        }
        } else {
        // the first row only carries the fabric id
        fabricID = (String)alarm[1];
        }
    }
    // An empty list writes nothing and still reports success.
    return true;
    }

    protected final CCActionTableModel initTableModel() {
    CCActionTableModel thisTableModel =
        new RKActionTableModel(this.servletContext,
        "/xml/table/DetailFabricAlarmDetailsTable.xml");
    // Heading i becomes action value DetailFabricAlarmDetails-Col i, so the column count follows
    // the length of alarmHeadings.
    for (int i = 0 ; i < FabricsDataHelper.alarmHeadings.length ; i++)
        thisTableModel.setActionValue("DetailFabricAlarmDetails-Col" + i, FabricsDataHelper.alarmHeadings[i]);
    return thisTableModel;
    }
}
