/*
 * Fills a JATO action table with zone detail rows from a ZonesDataHelper, one row per Object[] in
 * its zoneDetails list. initTableModel builds an RKActionTableModel from the table XML and labels
 * its columns DetailZone-Col0..n from ZonesDataHelper.propertyHeadings. populateModel then writes
 * each record's cells, picks at most one alarm image per row, and finally installs a row-key array
 * taken from record[6]. getViewClass and getViewInstance supply the RKActionTable view that
 * renders that model.
 */
package com.sun.netstorage.mgmt.esm.ui.common;

import com.iplanet.jato.view.View;
import com.iplanet.jato.view.ViewBean;
import com.sun.netstorage.mgmt.esm.ui.model.RKActionTableModel;
import com.sun.netstorage.mgmt.esm.ui.view.RKActionTable;
import com.sun.netstorage.mgmt.esm.ui.viewbeans.reports.ZonesDataHelper;
import com.sun.web.ui.model.CCActionTableModel;

import javax.servlet.ServletContext;

public class DetailZoneTableInitListener extends AbstractTableInitListener {

    /**
     * Source of the rows read by populateModel. The constructor stores the caller's helper
     * reference itself, so later changes to its zoneDetails list show up the next time the model
     * is populated.
     */
    public ZonesDataHelper dataModel;
    static final String sccs_id = "@(#)DetailZoneTableInitListener.java 1.6     03/07/29 ACME";

    /** Creates a new instance of DetailZoneTableInitListener */
    public DetailZoneTableInitListener(ServletContext theServletContext, ZonesDataHelper theDataHelper) {
        super(theServletContext);
        this.dataModel = theDataHelper;
    }

    // Gets the view class for this table.
    protected final Class getViewClass() {
        // Resolves the class once and caches it in the static field. A missing class surfaces as
        // NoClassDefFoundError from classForName.
        return (rkActionTableClass == null
                ? (rkActionTableClass = classForName("com.sun.netstorage.mgmt.esm.ui.view.RKActionTable")) :
                rkActionTableClass);
    }

    // Gets the view instance for this table.
    protected final View getViewInstance(ViewBean viewBean) {
        assert (viewBean != null) : "Input argument (viewBean) must not be null";

        // The cast requires the listener's table model to be an RKActionTableModel, which is the
        // type initTableModel creates.
        return new RKActionTable(viewBean, (RKActionTableModel)tableModel, name);
    }

    // Populates the model for this table.
    protected final boolean populateModel(CCActionTableModel thisTableModel) {
        assert (thisTableModel != null) : "Input argument (thisTableModel) must not be null";

        int i;
        int k;

        // exposed for the purpose of setting row keys.
        String[] keys = new String[this.dataModel.zoneDetails.size()];

        for (i = 0; i < this.dataModel.zoneDetails.size(); i++)
        {
            // Only append row when advancing beyond 1st row.
            if (i != 0)
            {
                thisTableModel.appendRow();
            }

            // Each flag starts true and is cleared below when its alarm column is empty or "0".
            // The first flag still set, in the order down, critical, major, minor, chooses the
            // row's single alarm image.
            boolean down = true;
            boolean critical = true;
            boolean major = true;
            boolean minor = true;

            Object[] record = (Object[]) this.dataModel.zoneDetails.get(i);

            //Sets the alarm image values to null for each row
            thisTableModel.setValue("useRuntime.listAlarms.alarms.down", null);
            thisTableModel.setValue("downAlarmValue", null);

            thisTableModel.setValue("useRuntime.listAlarms.alarms.critical", null);
            thisTableModel.setValue("criticalAlarmValue", null);

            thisTableModel.setValue("useRuntime.listAlarms.alarms.major", null);
            thisTableModel.setValue("majorAlarmValue", null);

            thisTableModel.setValue("useRuntime.listAlarms.alarms.minor", null);
            thisTableModel.setValue("minorAlarmValue", null);

            // Columns 0 to 3 are alarm counts. An empty or "0" value only clears its flag and is
            // not displayed, while any other value falls through to the else branch and is shown
            // as DetailZone-Value<k>. Columns from 4 on are always shown. Example: record
            // {"0","2","0","1",...} clears down and major, shows 2 and 1 in Value1 and Value3, and
            // gives the row the critical image.
            for(k = 0; k < record.length; k++)
            {
                if ((k == 0) && ( (record[k].equals("")) ||
                        record[k].toString() == null || record[k].equals("0") ))
                    down = false;
                else if ((k == 1) && ( (record[k].equals("")) ||
                        record[k].toString() == null || record[k].equals("0") ))
                    critical = false;
                else if ((k == 2) && ( (record[k].equals("")) ||
                        record[k].toString() == null || record[k].equals("0") ))
                    major = false;
                else if ((k == 3) && ( (record[k].equals("")) ||
                        record[k].toString() == null || record[k].equals("0") ))
                    minor = false;

                //displays the column value
                else
                    thisTableModel.setValue(
                        "DetailZone-Value" + k, record[k]);
                }

                // this is the key generation algorithm.
                keys[i] = (String) record[6];

                // The key read from record[6] names the row's detail link and its alarm links.
                // Each record therefore needs at least seven elements, with a String at index 6.
                thisTableModel.setValue("useRuntime.DetailFabric",
                "useRuntime.DetailFabric.details." + keys[i]);

                // Only one branch runs, so a row with both down and critical counts shows just the
                // down image.
                if (down) {
                    thisTableModel.setValue("useRuntime.listAlarms.alarms.down",
                        "useRuntime.listAlarms.alarms.down." + keys[i]);
                    thisTableModel.setValue("downAlarmValue", "/esm/images/alarmSev1Small.gif");
                }
                else if (critical) {
                    thisTableModel.setValue("useRuntime.listAlarms.alarms.critical",
                        "useRuntime.listAlarms.alarms.critical." + keys[i]);
                    thisTableModel.setValue("criticalAlarmValue", "/esm/images/alarmSev2Small.gif");
                }
                else if (major) {
                    thisTableModel.setValue("useRuntime.listAlarms.alarms.major",
                        "useRuntime.listAlarms.alarms.major." + keys[i]);
                    thisTableModel.setValue("majorAlarmValue", "/esm/images/alarmSev3Small.gif");
                }
                else if (minor) {
                    thisTableModel.setValue("useRuntime.listAlarms.alarms.minor",
                        "useRuntime.listAlarms.alarms.minor." + keys[i]);
                    thisTableModel.setValue("minorAlarmValue", "/esm/images/alarmSev4Small.gif");
                }
        }

            // set the row keys.
            ((RKActionTableModel)thisTableModel).setKeys(keys);

            return true;
    }

    // Inits an instance of the table model for this table.
    protected final CCActionTableModel initTableModel() {
        String xmlfile = "/xml/table/DetailZoneTable.xml";

        int i;
        // Heading i goes to action value DetailZone-Col<i>. The heading array and this layout's
        // column names must stay in step with the DetailZone-Value<k> cells filled by
        // populateModel.
        CCActionTableModel thisTableModel = new RKActionTableModel(this.servletContext, xmlfile);

        // Sets the column heading values
        for (i = 0; i < ZonesDataHelper.propertyHeadings.length; i++)
            thisTableModel.setActionValue("DetailZone-Col" + i, ZonesDataHelper.propertyHeadings[i]);

        return thisTableModel;
    }

    //--------------------------------------------------------------------------

    static Class rkActionTableClass;
    static Class detailZoneTableInitListenerClass;

    /**
     * Wraps Class.forName so callers need not handle the checked ClassNotFoundException. It is
     * rethrown as NoClassDefFoundError carrying the same message.
     */
    static Class classForName(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
