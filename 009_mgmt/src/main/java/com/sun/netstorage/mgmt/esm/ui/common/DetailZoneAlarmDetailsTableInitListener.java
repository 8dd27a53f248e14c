package com.sun.netstorage.mgmt.esm.ui.common;

import com.iplanet.jato.view.View;
import com.iplanet.jato.view.ViewBean;
import com.sun.netstorage.mgmt.esm.ui.model.RKActionTableModel;
import com.sun.netstorage.mgmt.esm.ui.view.RKActionTable;
import com.sun.netstorage.mgmt.esm.ui.viewbeans.reports.ZonesDataHelper;
import com.sun.web.ui.model.CCActionTableModel;

import javax.servlet.ServletContext;

/**
 * The <code>DetailZoneAlarmDetailsTableInitListener</code> service creates a table instance based
 * on the "Alarm Details Table" table configuration and handlers.
 *
 */
public class DetailZoneAlarmDetailsTableInitListener extends AbstractTableInitListener {

    // The modelData, must be set before this table is used
    // It contains information neeeded to populate table model
    public ZonesDataHelper dataModel;

    static final String sccs_id = "@(#)DetailZoneAlarmDetailsTableInitListener.java 1.3     03/07/29 SMI";

    /**
     * Constructor
     * @param servletContext Controlling servlet's context that contains instance
     *                       for class initialization
     * @param theDataHelper   The table's data model
     */
    public DetailZoneAlarmDetailsTableInitListener (ServletContext servletContext, ZonesDataHelper theDataHelper) {

        super(servletContext);
        dataModel = theDataHelper;
    }
     /**
     * Method which return the view object class.
     * @return Class object that represents the view
     */
    protected final Class getViewClass() {
        // The class is looked up once and cached statically. Concurrent first calls only repeat
        // the lookup.
        if (rkActionTableClass == null)
            rkActionTableClass = DetailZoneAlarmDetailsTableInitListener.classForName("com.sun.netstorage.mgmt.esm.ui.view.RKActionTable");
        return rkActionTableClass;
    }

    /**
     * Method which initializes the view bean instance.
     * @param viewBean The parent viewbean instance to which this view child is
     * added
     * @return A child view instance
     */
    protected final View getViewInstance(final ViewBean viewBean) {
        assert (viewBean != null): "Input argument (viewBean) must not be null";
        // This cast holds because initTableModel always builds an RKActionTableModel.
        return new RKActionTable(viewBean, (RKActionTableModel) tableModel, name);
    }


   /**
     * Method that populates the table model
     * @param thisTableModel Instance of the table model to be populated
     * @return Boolean true means set this model to the table;
     *         otherwise the model is not used to build the UI
     */
    protected final boolean populateModel(final CCActionTableModel thisTableModel) {
        assert (thisTableModel != null): "Input argument (thisTableModel) must not be null";

        // These values carry over between rows. keys_name and keys_id come from record 0, and type
        // comes from element 1 of record 5.
        String type = "";
        String keys_name = "";
        String keys_id = "";

        // Each record's meaning depends on its position. Record 0 holds link data, records 1 to 4
        // are severities, record 5 is a type row, and record 6 links to the fabric details.
        for (int i = 0; i < dataModel.zoneAlarmDetails.size(); i++) {

           if (i > 1)
                thisTableModel.appendRow(); // add a new row except for the first data record
            Object tempRecord[] = (Object[]) dataModel.zoneAlarmDetails.get(i);

            // the first row holds the name and id used to build the links
            if (i != 0) {
                // bind the data objects based on table.
                // Must match the value id defined in the *Table.xml
                for (int k = 0; k < tempRecord.length; k++) {
                    thisTableModel.setValue("DetailZoneAlarmDetails-Value" + k, tempRecord[k]);
                    // Element 1 of record 5 is captured here and shown below in column 2 of that
                    // same row.
                    if (i == 5) {
                        if (k ==1) {
                            type = (String) tempRecord[k];
                        }
                    }
                }

                // Rows 1 to 4 get the down, critical, major and minor icons. Their message key
                // ends with keys_id, for example "useRuntime.listAlarms.alarms.major." + keys_id.
                // Column 2 is cleared on these rows.
                if (i == 1) {

                    thisTableModel.setValue("Alarm", "/esm/images/down_medium.gif");
                    thisTableModel.setValue("useRuntime.Alarms", "useRuntime.listAlarms.alarms.down." + keys_id);
                    thisTableModel.setValue("DetailZoneAlarmDetails-Value2", null);

                } else if (i == 2) {

                    thisTableModel.setValue("Alarm", "/esm/images/critical_medium.gif");
                    thisTableModel.setValue("useRuntime.Alarms", "useRuntime.listAlarms.alarms.critical." + keys_id);
                    thisTableModel.setValue("DetailZoneAlarmDetails-Value2", null);

                } else if (i == 3) {

                    thisTableModel.setValue("Alarm", "/esm/images/major_medium.gif");
                    thisTableModel.setValue("useRuntime.Alarms", "useRuntime.listAlarms.alarms.major." + keys_id);
                    thisTableModel.setValue("DetailZoneAlarmDetails-Value2", null);

                } else if (i == 4) {

                    thisTableModel.setValue("Alarm", "/esm/images/minor_medium.gif");
                    thisTableModel.setValue("useRuntime.Alarms", "useRuntime.listAlarms.alarms.minor." + keys_id);
                    thisTableModel.setValue("DetailZoneAlarmDetails-Value2", null);

                } else if (i == 5) {

                    // On row 5 the icon and link are removed. The captured type moves into column
                    // 2, and column 1 is cleared so the value appears only once.
                    thisTableModel.setValue("Alarm", null);
                    thisTableModel.setValue("useRuntime.Alarms", null);
                    thisTableModel.setValue("DetailZoneAlarmDetails-Value2", type);
                    thisTableModel.setValue("DetailZoneAlarmDetails-Value1", null);

                } else if (i == 6) {

                    thisTableModel.setValue("Alarm", null);
                    // Row 6 links using the name taken from record 0 rather than the id.
                    thisTableModel.setValue("useRuntime.Alarms", "useRuntime.DetailFabric.details." + keys_name);
                    thisTableModel.setValue("DetailZoneAlarmDetails-Value2", null);

                }

            } else {

                 // Record 0 must come first, and its elements 0 and 1 must be Strings. Every later
                 // row builds its link from them, so a later record 0 would leave those rows
                 // without the name and id.
                 keys_name = (String) tempRecord[0];
                keys_id = (String) tempRecord[1];
            }


        }


        // This always returns true, so the model is used even with no zone alarm records.
        return true;
    }

    /**
     * Method that initializes the table model
     * @return Instance of the table model
     */
    protected final CCActionTableModel initTableModel() {
        final CCActionTableModel thisTableModel =
            new RKActionTableModel(servletContext, "/xml/table/DetailZoneAlarmDetailsTable.xml");

        // bind the data objects based on table.
        // Must match the value id defined in the *Table.xml
        for (int i = 0; i < ZonesDataHelper.propertyHeadings.length; i++) {

            // Heading i labels column "DetailZoneAlarmDetails-Col" + i. The order of
            // ZonesDataHelper.propertyHeadings must match the column ids in the XML.
            thisTableModel.setActionValue("DetailZoneAlarmDetails-Col" + i, ZonesDataHelper.propertyHeadings[i]);
        }

        return thisTableModel;

    }

    static private Class rkActionTableClass;

    // Loads a class by name, rethrowing a missing class as NoClassDefFoundError.
    static Class classForName(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException ex) {
            // Rethrowing as an Error lets getViewClass keep a signature with no throws clause.
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
