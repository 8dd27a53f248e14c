package com.sun.netstorage.mgmt.esm.ui.common;

import com.iplanet.jato.view.View;
import com.iplanet.jato.view.ViewBean;
import com.sun.netstorage.mgmt.esm.ui.model.RKActionTableModel;
import com.sun.netstorage.mgmt.esm.ui.view.RKActionTable;
import com.sun.netstorage.mgmt.esm.ui.viewbeans.reports.VolumeDataHelper;
import com.sun.web.ui.model.CCActionTableModel;

import javax.servlet.ServletContext;

/**
 * The <code>DetailVolumeDetailsTableInitListener</code> service creates a table instance based
 * on the "Volume Details Table" table configuration and handlers.
 *
 */
public class DetailVolumeDetailsTableInitListener extends AbstractTableInitListener {

    // The modelData, must be set before this table is used
    // It contains information neeeded to populate table model
    public VolumeDataHelper dataModel;

    static final String sccs_id = "@(#)DetailVolumeDetailsTableInitListener.java 1.5     03/07/29 SMI";

    /**
     * Constructor
     * @param servletContext Controlling servlet's context that contains instance
     *                       for class initialization
     * @param theDataHelper   The table's data model
     */
    public DetailVolumeDetailsTableInitListener (ServletContext servletContext, VolumeDataHelper theDataHelper) {

        super(servletContext);
        dataModel = theDataHelper;
    }
     /**
     * Method which return the view object class.
     * @return Class object that represents the view
     */
    protected final Class getViewClass() {
        // The class is resolved once and cached in a static field. Concurrent first calls only
        // repeat the lookup.
        if (rkActionTableClass == null)
            rkActionTableClass = DetailVolumeDetailsTableInitListener.classForName("com.sun.netstorage.mgmt.esm.ui.view.RKActionTable");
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
        // This cast holds because initTableModel always returns an RKActionTableModel.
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

        // The key array has one slot per record, so its length matches the number of rows built
        // below.
        final String keys[] = new String[dataModel.assetDetails.size()];

        for (int i = 0; i < dataModel.assetDetails.size(); i++) {
            // Record 0 uses the model's existing row, and each later record appends one. Two
            // records give two rows.
            if (i != 0)
                thisTableModel.appendRow(); // add a new row except first time
            // Each record must be an Object[], or the cast throws. Element k fills
            // "DetailVolumeDetails-Value" + k, so a record should not be longer than the value ids
            // in the XML.
            Object tempRecord[] = (Object[]) dataModel.assetDetails.get(i);

            // bind the data objects based on table.
            // Must match the value id defined in the *Table.xml
            for (int k = 0; k < tempRecord.length; k++) {
                thisTableModel.setValue("DetailVolumeDetails-Value" + k, tempRecord[k]);
            }
        }

        ((RKActionTableModel) thisTableModel).setKeys(keys);

        // This always returns true, even when assetDetails is empty.
        return true;
    }

    /**
     * Method that initializes the table model
     * @return Instance of the table model
     */
    protected final CCActionTableModel initTableModel() {
        final CCActionTableModel thisTableModel =
            new RKActionTableModel(servletContext, "/xml/table/DetailVolumeDetailsTable.xml");

        // bind the data objects based on table.
        // Must match the value id defined in the *Table.xml
        for (int i = 0; i < VolumeDataHelper.propertyHeadings.length; i++) {

            // Heading i goes to "DetailVolumeDetails-Col" + i, so the order of propertyHeadings
            // fixes the column order.
            thisTableModel.setActionValue("DetailVolumeDetails-Col" + i, VolumeDataHelper.propertyHeadings[i]);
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
