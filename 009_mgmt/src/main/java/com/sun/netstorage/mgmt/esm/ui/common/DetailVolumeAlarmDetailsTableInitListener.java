package com.sun.netstorage.mgmt.esm.ui.common;

import com.iplanet.jato.view.View;
import com.iplanet.jato.view.ViewBean;
import com.sun.netstorage.mgmt.esm.ui.model.RKActionTableModel;
import com.sun.netstorage.mgmt.esm.ui.view.RKActionTable;
import com.sun.netstorage.mgmt.esm.ui.viewbeans.reports.VolumeDataHelper;
import com.sun.web.ui.model.CCActionTableModel;

import javax.servlet.ServletContext;

/**
 * The <code>DetailVolumeAlarmDetailsTableInitListener</code> service creates a table instance based
 * on the "Alarm Details Table" table configuration and handlers.
 *
 */
public class DetailVolumeAlarmDetailsTableInitListener extends AbstractTableInitListener {

    // The modelData, must be set before this table is used
    // It contains information neeeded to populate table model
    public VolumeDataHelper dataModel;

    static final String sccs_id = "@(#)DetailVolumeAlarmDetailsTableInitListener.java 1.3     03/07/29 SMI";

    /**
     * Constructor
     * @param servletContext Controlling servlet's context that contains instance
     *                       for class initialization
     * @param theDataHelper   The table's data model
     */
    public DetailVolumeAlarmDetailsTableInitListener (ServletContext servletContext, VolumeDataHelper theDataHelper) {

        super(servletContext);
        dataModel = theDataHelper;
    }
     /**
     * Method which return the view object class.
     * @return Class object that represents the view
     */
    protected final Class getViewClass() {
        // The view class is looked up once and cached in a static field. A race between threads
        // only repeats the lookup.
        if (rkActionTableClass == null)
            rkActionTableClass = DetailVolumeAlarmDetailsTableInitListener.classForName("com.sun.netstorage.mgmt.esm.ui.view.RKActionTable");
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
        // This cast holds because initTableModel always creates an RKActionTableModel.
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

        final String keys[] = new String[dataModel.alarmDetails.size()];

        // Record 0 fills the row the model starts on, and every later record appends a row first.
        // The severity settings below therefore apply to the row just added.
        for (int i = 0; i < dataModel.alarmDetails.size(); i++) {

            if (i != 0)
                thisTableModel.appendRow(); // add a new row except first time
            // Each record must be an Object[] whose element 0 is a String. Element k goes to
            // "DetailVolumeAlarmDetails-Value" + k.
            Object tempRecord[] = (Object[]) dataModel.alarmDetails.get(i);
                // bind the data objects based on table.
                // Must match the value id defined in the *Table.xml
                for (int k = 0; k < tempRecord.length; k++) {
                    thisTableModel.setValue("DetailVolumeAlarmDetails-Value" + k, tempRecord[k]);
                }

                // The row key is the record's first element, so keys[1] identifies the second row.
                keys[i] = (String) tempRecord[0];

                // Row position alone decides severity: row 0 is down, 1 critical, 2 major, 3
                // minor. Rows from 4 on get no icon or message key, so alarmDetails must list
                // severities in this order.
                if (i == 0) {
                    // The icon path and the message key are set together, so each row's image and
                    // text refer to the same severity.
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

        ((RKActionTableModel) thisTableModel).setKeys(keys);

        // This always returns true, so an empty alarm list still yields the model.
        return true;
    }

    /**
     * Method that initializes the table model
     * @return Instance of the table model
     */
    protected final CCActionTableModel initTableModel() {
        final CCActionTableModel thisTableModel =
            new RKActionTableModel(servletContext, "/xml/table/DetailVolumeAlarmDetailsTable.xml");

        // bind the data objects based on table.
        // Must match the value id defined in the *Table.xml
        for (int i = 0; i < VolumeDataHelper.alarmHeadings.length; i++) {

            // Heading i labels column "DetailVolumeAlarmDetails-Col" + i, and these ids must match
            // the table XML.
            thisTableModel.setActionValue("DetailVolumeAlarmDetails-Col" + i, VolumeDataHelper.alarmHeadings[i]);
        }

        return thisTableModel;

    }

    static private Class rkActionTableClass;

    // Loads a class by name, rethrowing a missing class as NoClassDefFoundError.
    static Class classForName(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
