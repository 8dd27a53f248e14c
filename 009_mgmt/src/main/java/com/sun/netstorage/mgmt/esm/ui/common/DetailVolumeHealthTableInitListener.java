package com.sun.netstorage.mgmt.esm.ui.common;

import com.iplanet.jato.view.View;
import com.iplanet.jato.view.ViewBean;
import com.sun.netstorage.mgmt.esm.ui.model.RKActionTableModel;
import com.sun.netstorage.mgmt.esm.ui.view.RKActionTable;
import com.sun.netstorage.mgmt.esm.ui.viewbeans.reports.VolumeDataHelper;
import com.sun.web.ui.model.CCActionTableModel;

import javax.servlet.ServletContext;

/**
 * The <code>DetailVolumeHealthTableInitListener</code> service creates a table instance based
 * on the "Volume Health Table" table configuration and handlers.
 *
 */
public class DetailVolumeHealthTableInitListener extends AbstractTableInitListener {

    // The modelData, must be set before this table is used
    // It contains information neeeded to populate table model
    public VolumeDataHelper dataModel;

    static final String sccs_id = "@(#)DetailVolumeHealthTableInitListener.java 1.5     03/07/29 SMI";

    /**
     * Constructor
     * @param servletContext Controlling servlet's context that contains instance
     *                       for class initialization
     * @param theDataHelper   The table's data model
     */
    public DetailVolumeHealthTableInitListener (ServletContext servletContext, VolumeDataHelper theDataHelper) {

        super(servletContext);
        dataModel = theDataHelper;
    }
     /**
     * Method which return the view object class.
     * @return Class object that represents the view
     */
    protected final Class getViewClass() {
        // The class is resolved on first use and then reused from the static field. A race only
        // repeats the lookup.
        if (rkActionTableClass == null)
            rkActionTableClass = DetailVolumeHealthTableInitListener.classForName("com.sun.netstorage.mgmt.esm.ui.view.RKActionTable");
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

        // There is one key slot per health record, so setKeys receives an array as long as the row
        // count.
        final String keys[] = new String[dataModel.healthDetails.size()];

        for (int i = 0; i < dataModel.healthDetails.size(); i++) {
            // Record 0 fills the model's initial row, and each later record appends one. Four
            // records give four rows.
            if (i != 0)
                thisTableModel.appendRow(); // add a new row except first time
            // Each record must be an Object[], or a ClassCastException is thrown. Element k goes
            // to "DetailVolumeHealth-Value" + k, so element 1 fills "DetailVolumeHealth-Value1".
            Object tempRecord[] = (Object[]) dataModel.healthDetails.get(i);

            // bind the data objects based on table.
            // Must match the value id defined in the *Table.xml
            for (int k = 0; k < tempRecord.length; k++) {
                thisTableModel.setValue("DetailVolumeHealth-Value" + k, tempRecord[k]);
            }
        }

        ((RKActionTableModel) thisTableModel).setKeys(keys);

        // This always returns true, so the model is used whether or not healthDetails has entries.
        return true;
    }

    /**
     * Method that initializes the table model
     * @return Instance of the table model
     */
    protected final CCActionTableModel initTableModel() {

        System.out.println ("inside initTableModel()");
        final CCActionTableModel thisTableModel =
            new RKActionTableModel(servletContext, "/xml/table/DetailVolumeHealthTable.xml");

        System.out.println ("afet CCActionTableModel creation");

        // bind the data objects based on table.
        // Must match the value id defined in the *Table.xml
        for (int i = 0; i < VolumeDataHelper.propertyHeadings.length; i++) {

            // The headers come from VolumeDataHelper.propertyHeadings. Heading i labels
            // "DetailVolumeHealth-Col" + i, and these ids must match DetailVolumeHealthTable.xml.
            thisTableModel.setActionValue("DetailVolumeHealth-Col" + i, VolumeDataHelper.propertyHeadings[i]);
        }

        return thisTableModel;

    }

    static private Class rkActionTableClass;

    // Loads a class by name, rethrowing a missing class as NoClassDefFoundError.
    static Class classForName(String s) {
        try {
            // A missing class becomes NoClassDefFoundError, so callers of getViewClass need no
            // checked-exception handling.
            return Class.forName(s);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
