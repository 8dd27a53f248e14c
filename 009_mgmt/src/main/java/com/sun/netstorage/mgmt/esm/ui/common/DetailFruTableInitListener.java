package com.sun.netstorage.mgmt.esm.ui.common;

import com.iplanet.jato.view.View;
import com.iplanet.jato.view.ViewBean;
import com.sun.netstorage.mgmt.esm.ui.model.RKActionTableModel;
import com.sun.netstorage.mgmt.esm.ui.view.RKActionTable;
import com.sun.netstorage.mgmt.esm.ui.viewbeans.reports.FruDataHelper;
import com.sun.web.ui.model.CCActionTableModel;

import javax.servlet.ServletContext;

/**
 * The <code>DetailFruTableInitListener</code> service creates a table instance based
 * on the "Fru Table" table configuration and handlers.
 *
 */
public class DetailFruTableInitListener extends AbstractTableInitListener {

    // The modelData, must be set before this table is used
    // It contains information neeeded to populate table model
    public FruDataHelper dataModel;

    static final String sccs_id = "@(#)DetailFruTableInitListener.java 1.3     03/07/29 SMI";

    /**
     * Constructor
     * @param servletContext Controlling servlet's context that contains instance
     *                       for class initialization
     * @param theDataHelper   The table's data model
     */
    public DetailFruTableInitListener (ServletContext servletContext, FruDataHelper theDataHelper) {

        super(servletContext);
        dataModel = theDataHelper;
    }
     /**
     * Method which return the view object class.
     * @return Class object that represents the view
     */
    protected final Class getViewClass() {
        // The view class is looked up once and kept in a static field. If two threads race here,
        // both do the lookup and store the same class, so there is no harm.
        if (rkActionTableClass == null)
            rkActionTableClass = DetailFruTableInitListener.classForName("com.sun.netstorage.mgmt.esm.ui.view.RKActionTable");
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
        // This cast holds because initTableModel always builds an RKActionTableModel. The view is
        // named with the inherited name, so the row and value ids bind to that child.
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

        // There is one key slot per record, so the array passed to setKeys is as long as the
        // number of rows.
        final String keys[] = new String[dataModel.assetDetails.size()];

        for (int i = 0; i < dataModel.assetDetails.size(); i++) {
            // The first record goes into the row the model already has, and each later record
            // appends one. So three records give three rows, and no records set no values.
            if (i != 0)
                thisTableModel.appendRow(); // add a new row except first time
            // Each record must be an Object[] or a ClassCastException is thrown. Element k goes to
            // value id "DetailFru-Value" + k, so element 2 fills "DetailFru-Value2".
            Object tempRecord[] = (Object[]) dataModel.assetDetails.get(i);

            // bind the data objects based on table.
            // Must match the value id defined in the *Table.xml
            for (int k = 0; k < tempRecord.length; k++) {
                thisTableModel.setValue("DetailFru-Value" + k, tempRecord[k]);
            }
        }

        ((RKActionTableModel) thisTableModel).setKeys(keys);

        // This always returns true, so the model is used even when assetDetails is empty.
        return true;
    }

    /**
     * Method that initializes the table model
     * @return Instance of the table model
     */
    protected final CCActionTableModel initTableModel() {
        final CCActionTableModel thisTableModel =
            new RKActionTableModel(servletContext, "/xml/table/DetailFruTable.xml");

        // bind the data objects based on table.
        // Must match the value id defined in the *Table.xml
        for (int i = 0; i < FruDataHelper.propertyHeadings.length; i++) {

            // Heading i labels column "DetailFru-Col" + i, so the order of propertyHeadings sets
            // the header order that the XML ids expect.
            thisTableModel.setActionValue("DetailFru-Col" + i, FruDataHelper.propertyHeadings[i]);
        }

        return thisTableModel;

    }

    static private Class rkActionTableClass;

    // Loads a class by name, rethrowing a missing class as NoClassDefFoundError.
    static Class classForName(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException ex) {
            // Turning the checked exception into an Error lets getViewClass keep a signature with
            // no throws clause.
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
