/*
 * Builds and fills the zone-listing action table from the summary records held by a
 * ZonesDataHelper. initTableModel creates an RKActionTableModel from a table XML descriptor and
 * labels its columns from ZonesDataHelper.headings. populateModel then writes one row per record
 * in dataModel.zonesSummary: it copies the plain columns, picks at most one alarm link and icon by
 * severity, and registers the zone names as row keys. getViewClass and getViewInstance supply the
 * RKActionTable view over that model, and the view's class object is loaded once and cached in a
 * static field.
 */
package com.sun.netstorage.mgmt.esm.ui.common;

import com.iplanet.jato.view.View;
import com.iplanet.jato.view.ViewBean;
import com.sun.netstorage.mgmt.esm.ui.model.RKActionTableModel;
import com.sun.netstorage.mgmt.esm.ui.view.RKActionTable;
import com.sun.netstorage.mgmt.esm.ui.viewbeans.reports.ZonesDataHelper;
import com.sun.web.ui.model.CCActionTableModel;

import javax.servlet.ServletContext;

public class ListZonesTableInitListener extends AbstractTableInitListener {
    public ListZonesTableInitListener(
    ServletContext servletContext, ZonesDataHelper dataHelper) {
        super(servletContext);

        // The helper is read only later, when populateModel runs, so its zonesSummary list must be
        // filled by then.
        dataModel = dataHelper;
    }

    /**
     * Loads the view class by name on first use and caches it in the static rkActionTableClass, so
     * later calls reuse it. A missing class surfaces as NoClassDefFoundError from loadClass.
     */
    protected final Class getViewClass() {
        if (rkActionTableClass == null) {
            rkActionTableClass =
                loadClass("com.sun.netstorage.mgmt.esm.ui.view.RKActionTable");
        }

        return rkActionTableClass;
    }

    /**
     * The inherited tableModel must be an RKActionTableModel or the cast throws
     * ClassCastException; the model built by initTableModel is one.
     */
    protected final View getViewInstance(ViewBean viewBean) {
        assert viewBean != null : "Input argument (viewBean) must not be null";
        return new RKActionTable(
            viewBean, (RKActionTableModel)tableModel, name);
    }

    /**
     * Each record is an Object array read by position. Index 0 is the zone name used as the row
     * key, and index 7 is the fabric name for the detail link. Indexes 3 to 6 hold the down,
     * critical, major and minor alarm values, where an empty string or "0" means none at that
     * level.
     */
    protected final boolean populateModel(CCActionTableModel thisTableModel) {
        assert thisTableModel != null :
            "Input argument (thisTableModel) must not be null";

        int numShow = dataModel.zonesSummary.size();
        String[] keys_zoneName = new String[dataModel.zonesSummary.size()];
        String[] keys_fabricName = new String[dataModel.zonesSummary.size()];

        // Severity codes run from 0 for down to 3 for minor, with 4 meaning no alarm, and the most
        // severe level present wins. Example: a record with "0" at indexes 3 and 4 and "2" at
        // index 5 clears down and critical, so the major branch sets maxseverity to "2".
        Long down_sev = new Long(0);
        Long crt_sev = new Long(1);
        Long maj_sev = new Long(2);
        Long min_sev = new Long(3);
        Long min_none = new Long(4);

        
        // The first record is written into the model's current row, and each later record appends
        // a row first. With an empty list, nothing is written and setKeys receives an empty array.
        for (int i = 0; i < dataModel.zonesSummary.size(); i++) {
            /* create a row */
            if (i != 0)
                thisTableModel.appendRow();

            Object[] record = (Object[])dataModel.zonesSummary.get(i);
            // All four alarm links and icons are nulled before a severity is chosen, so each row
            // shows at most the one set below.
            thisTableModel.setValue("useRuntime.listAlarms.alarms.down", null);
            thisTableModel.setValue("downAlarmValue", null);

            thisTableModel.setValue(
                "useRuntime.listAlarms.alarms.critical", null);
            thisTableModel.setValue("criticalAlarmValue", null);

            thisTableModel.setValue("useRuntime.listAlarms.alarms.major", null);
            thisTableModel.setValue("majorAlarmValue", null);

            thisTableModel.setValue("useRuntime.listAlarms.alarms.minor", null);
            thisTableModel.setValue("minorAlarmValue", null);

            boolean down = true;
            boolean critical = true;
            boolean major = true;
            boolean minor = true;

            // Alarm columns that are empty or "0" clear their flag and are not copied. Every other
            // column, including a nonzero alarm column, is stored under ListZones-Value plus its
            // index, so index 2 goes to ListZones-Value2. A null at indexes 3 to 6 throws
            // NullPointerException from equals.
            for (int k = 0; k < record.length; k++) {
                if (k == 3 && (record[k].equals("") ||
                    (record[k].toString() == null) ||
                    record[k].equals("0"))) {
                   down = false;
                } else if (k == 4 && (record[k].equals("") ||
                           (record[k].toString() == null) ||
                           record[k].equals("0"))) {
                   critical = false;
                } else if (k == 5 && (record[k].equals("") ||
                           (record[k].toString() == null) ||
                           record[k].equals("0"))) {
                   major = false;
                } else if (k == 6 && (record[k].equals("") ||
                           (record[k].toString() == null) ||
                           record[k].equals("0"))) {
                   minor = false;
                } else {
                   thisTableModel.setValue(
                       "ListZones-Value" + Integer.toString(k), record[k]);
                }
            }

            // Records need at least eight entries, with Strings at indexes 0 and 7; otherwise
            // indexing or the cast fails.
            keys_zoneName[i] = (String)record[0];
            keys_fabricName[i] = (String)record[7];

            /* Set the action value for detail zone page */
            thisTableModel.setValue(
                "useRuntime.DetailZones", 
                "useRuntime.DetailZones.details." + keys_zoneName[i] + "." +
                keys_fabricName[i]);
            /* Set the alarm value for this list of zone. */
            if (down) {
                // Only the first true flag, checked in the order down, critical, major, minor, is
                // used. Its link value ends with the zone name, and its icon path matches the
                // severity.
                thisTableModel.setValue(
                    "useRuntime.listAlarms.alarms.down",
                    "useRuntime.listAlarms.alarms.down." + keys_zoneName[i]);
                thisTableModel.setValue(
                    "downAlarmValue",
                    "/esm/images/down_medium.gif");
                thisTableModel.setValue("alarms.maxseverity", down_sev.toString());
            } else if (critical) {
                thisTableModel.setValue(
                    "useRuntime.listAlarms.alarms.critical",
                    "useRuntime.listAlarms.alarms.critical." + keys_zoneName[i]);
                thisTableModel.setValue(
                    "criticalAlarmValue",
                    "/esm/images/critical_medium.gif");
                thisTableModel.setValue(
                    "alarms.maxseverity", crt_sev.toString());
            } else if (major) {
                thisTableModel.setValue(
                    "useRuntime.listAlarms.alarms.major",
                    "useRuntime.listAlarms.alarms.major." + keys_zoneName[i]);
                thisTableModel.setValue(
                    "majorAlarmValue",
                    "/esm/images/major_medium.gif");
                thisTableModel.setValue(
                    "alarms.maxseverity", maj_sev.toString());
            } else if (minor) {
                thisTableModel.setValue(
                    "useRuntime.listAlarms.alarms.minor",
                    "useRuntime.listAlarms.alarms.minor." + keys_zoneName[i]);
                thisTableModel.setValue(
                    "minorAlarmValue",
                    "/esm/images/minor_medium.gif");
                thisTableModel.setValue("alarms.maxseverity", min_sev);
            } else {
                // When all four alarm columns are empty or "0", only maxseverity is set, to 4, and
                // no alarm link or icon is set.
                thisTableModel.setValue("alarms.maxseverity", min_none);
            }
        }
        /* Set the key list into the model
         * We can only use setKeys after all rows created.
         */
        ((RKActionTableModel)thisTableModel).setKeys(keys_zoneName);

        // Returns true whatever the data, including for an empty summary list.
        return true;
    }

    /**
     * Heading i becomes the action value of column ListZones-Col i, one for each entry in
     * ZonesDataHelper.headings. Example: three headings set ListZones-Col0 through ListZones-Col2.
     */
    protected final CCActionTableModel initTableModel() {
        CCActionTableModel thisTableModel = new RKActionTableModel(
            servletContext, "/xml/table/ListZonesTable.xml");

        for (int i = 0; i < ZonesDataHelper.headings.length; i++) {
            thisTableModel.setActionValue(
                "ListZones-Col" + Integer.toString(i), 
                ZonesDataHelper.headings[i]);
        }

        return thisTableModel;
    }

    /**
     *  Loads a class by name, turning a missing class into an error.
     */
    static Class loadClass(String className) {
       try {
           return Class.forName(className);
       } catch (ClassNotFoundException e1) {
           // The checked ClassNotFoundException becomes an unchecked error carrying the same
           // message, so callers such as getViewClass need no throws clause.
           throw new NoClassDefFoundError(e1.getMessage());
       }
    }

    static final String sccs_id =
        "@(#)ListZonesTableInitListener.java 1.7     03/07/29 SMI";

    /**
     * Static, so the loaded class is shared by all listener instances once getViewClass has filled
     * it.
     */
    static Class rkActionTableClass;
    static Class listZonesTableInitListenerClass;
    
    /**
     * Public and set by the constructor; populateModel reads only its zonesSummary list.
     */
    public ZonesDataHelper dataModel;
}
