/*
 * Builds the fabric details table, one row per zone summary. initTableModel loads the layout from
 * XML and sets headings from FabricsDataHelper.propertyHeadings. populateModel fills cells from
 * the helper's zonesSummary list and links the highest alarm severity that has a count, and
 * getViewInstance wraps the inherited model in an RKActionTable. Each row's key is collected and
 * handed to the model through setKeys.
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
 * Module to set up the fabric details table and its model, and to populate
 * the table with the zone summaries
 */
public class DetailFabricTableInitListener extends AbstractTableInitListener {
    ////////////////////////////////////////////////////////////////////////////
    // Constants
    ////////////////////////////////////////////////////////////////////////////
    static final String sccs_id = "@(#)DetailFabricTableInitListener.java 1.5     03/07/29 SMI";

    ////////////////////////////////////////////////////////////////////////////
    // Instance Variables
    ////////////////////////////////////////////////////////////////////////////
    public FabricsDataHelper dataModel;

    public DetailFabricTableInitListener(ServletContext servletContext, FabricsDataHelper theDataHelper) {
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
    // Relies on tableModel already being an RKActionTableModel; the cast fails otherwise.
    return new RKActionTable(viewBean,
        (RKActionTableModel)this.tableModel, this.name);
    }

    protected final boolean populateModel(CCActionTableModel thisTableModel) {
    assert thisTableModel != null : "Input argument (thisTableModel) must not be null";
    //ZoneDetail summary entry.
    String[] keys = new String[dataModel.zonesSummary.size()];
    boolean down;
    boolean critical;
    boolean major;
    boolean minor;

    for (int i = 0 ; i < dataModel.zonesSummary.size() ; i++) {
        if (i != 0)
        thisTableModel.appendRow();
        //initializing them as true everytime through the loop
        down = true;
        critical = true;
        major = true;
        minor = true;
        Object[] field = (Object[])dataModel.zonesSummary.get(i);
        keys[i] = String.valueOf(field[0]);
        //! FIXME: seems hard coded but doesnt have to be
        thisTableModel.setValue("useRuntime.listAlarms.alarms.down", null);
        thisTableModel.setValue("downAlarmValue", null);
        thisTableModel.setValue("useRuntime.listAlarms.alarms.critical", null);
        thisTableModel.setValue("criticalAlarmValue", null);
        thisTableModel.setValue("useRuntime.listAlarms.alarms.major", null);
        thisTableModel.setValue("majorAlarmValue", null);
        thisTableModel.setValue("useRuntime.listAlarms.alarms.minor", null);
        thisTableModel.setValue("minorAlarmValue", null);
        for (int k = 0 ; k < field.length ; k++) {
        // Indices 1 to 4 hold the down, critical, major and minor counts; an empty or 0 count
        // clears its flag and is not written to a DetailFabric-Value cell, while every other
        // element goes to the cell with its own index.
        if ((k == 1) &&
            ((field[k].equals("")) || (field[k].toString() == null) || (field[k].equals("0")))
            ) {
            down = false;
        } else if ((k == 2) &&
            ((field[k].equals("")) || (field[k].toString() == null) || (field[k].equals("0")))
            ) {
            critical = false;
        } else if ((k == 3) &&
            ((field[k].equals("")) || (field[k].toString() == null) || (field[k].equals("0")))
            ) {
            major = false;
        } else if ((k == 4) &&
            ((field[k].equals("")) || (field[k].toString() == null) || (field[k].equals("0")))
            ) {
            minor = false;
        } else {
            thisTableModel.setValue("DetailFabric-Value" + k, field[k]);
        }
        }
        //use it later for hyperlink to listAlarms
        thisTableModel.setValue("useRuntime.ListZones", "useRuntime.ListZones.summary." + keys[i]);
        // Only the first flagged severity in down, critical, major, minor order gets a link and
        // icon; for entry Z1 with counts 0, 3, 1, 0, Value2 is 3 and Value3 is 1, but only
        // critical is linked, as useRuntime.listAlarms.alarms.critical.Z1 with the severity 2
        // icon.
        if (down) {
        thisTableModel.setValue("useRuntime.listAlarms.alarms.down", "useRuntime.listAlarms.alarms.down." + keys[i]);
        thisTableModel.setValue("downAlarmValue", "/esm/images/alarmSev1Small.gif");
        } else if (critical) {
        thisTableModel.setValue("useRuntime.listAlarms.alarms.critical", "useRuntime.listAlarms.alarms.critical." + keys[i]);
        thisTableModel.setValue("criticalAlarmValue", "/esm/images/alarmSev2Small.gif");
        } else if (major) {
        thisTableModel.setValue("useRuntime.listAlarms.alarms.major", "useRuntime.listAlarms.alarms.major." + keys[i]);
        thisTableModel.setValue("majorAlarmValue", "/esm/images/alarmSev3Small.gif");
        } else if (minor) {
        thisTableModel.setValue("useRuntime.listAlarms.alarms.minor", "useRuntime.listAlarms.alarms.minor." + keys[i]);
        thisTableModel.setValue("minorAlarmValue", "/esm/images/alarmSev4Small.gif");
        }
    }

    ((RKActionTableModel)thisTableModel).setKeys(keys);
    return true;
    }

    protected final CCActionTableModel initTableModel() {
    CCActionTableModel thisTableModel =
        new RKActionTableModel(this.servletContext,
        "/xml/table/DetailFabricTable.xml");
    // Heading i is set as action value DetailFabric-Col i.
    for (int i = 0 ; i < FabricsDataHelper.propertyHeadings.length ; i++)
        thisTableModel.setActionValue("DetailFabric-Col" + i, FabricsDataHelper.propertyHeadings[i]);
    return thisTableModel;
    }
}
