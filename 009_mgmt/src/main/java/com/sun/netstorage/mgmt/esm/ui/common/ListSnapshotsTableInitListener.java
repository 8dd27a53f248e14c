package com.sun.netstorage.mgmt.esm.ui.common;

import com.iplanet.jato.view.View;
import com.iplanet.jato.view.ViewBean;
import com.sun.netstorage.mgmt.esm.ui.model.RKActionTableModel;
import com.sun.netstorage.mgmt.esm.ui.view.RKActionTable;
import com.sun.netstorage.mgmt.esm.ui.viewbeans.topology.ListSnapshotsTableDataHelper;
import com.sun.web.ui.model.CCActionTableModel;

import java.util.Iterator;

import javax.servlet.ServletContext;

/**
 * Sets up and populates the snapshots RKActionTable.
 */
public class ListSnapshotsTableInitListener extends AbstractTableInitListener {

    /**
     * Constructor
     * @param servletContext
     * @param dataHelper
     */
    public ListSnapshotsTableInitListener(ServletContext servletContext,
         ListSnapshotsTableDataHelper dataHelper) {
            super(servletContext);
            this.dataHelper = dataHelper;
        }


    protected final Class getViewClass() {
        return (class$com$sun$netstorage$mgmt$esm$ui$view$RKActionTable == null) ? (class$com$sun$netstorage$mgmt$esm$ui$view$RKActionTable = classForName(
            "com.sun.netstorage.mgmt.esm.ui.view.RKActionTable")) : class$com$sun$netstorage$mgmt$esm$ui$view$RKActionTable;
    }

    protected final View getViewInstance(ViewBean viewBean) {
        assert viewBean != null: "Input argument (viewBean) must not be null";// NOI18N

        return new RKActionTable(viewBean, (RKActionTableModel) tableModel, name);
    }

    /**
     * Must implement for your table
     */
    protected final boolean populateModel(CCActionTableModel
        thisTableModel) {
            assert thisTableModel != null: "Input argument (thisTableModel) must not be null";// NOI18N

            // Get the number of rows
            int numRows = dataHelper.size();
            String[] keys = new String[numRows];

            // Row 0 already exists, so only later rows are appended before their values are set.
            for (int i = 0; i < numRows; i++) {

                if (i != 0) {
                    // if necessary, add a new row
                    thisTableModel.appendRow();
                }
                // set the values in this row
                String[] columns = dataHelper.getColumnKeys();
                // Each column key is both the model field name and the helper lookup key under
                // "row" plus i, so the helper's rows must be named row0, row1, and so on.
                for (int c = 0; c < columns.length; c++) {
                    thisTableModel.
                        setValue(columns[c],
                                 dataHelper.getDataValue("row" + i, columns[c]));
                }

                // Create a key for each row
                keys[i] = dataHelper.getDataValue("row" + i, "Id");
                // Pick a snapshot details page.
                thisTableModel.setValue ( "useRuntime.detailSnapshot",
                                         "details.snapshot." + keys[i]);
            }


            ((RKActionTableModel) thisTableModel).setKeys(keys);

            return true;
    }




    protected final CCActionTableModel initTableModel() {
        CCActionTableModel thisTableModel = new RKActionTableModel(servletContext, // NOI18N
            "/xml/table/SnapshotsTable.xml");             // NOI18N

        TableXmlObject txo = new TableXmlObject();
        TableXmlParser txp = new TableXmlParser();
        // The same table XML is parsed again from its file-system path to read its buttons.
        // getRealPath returns null when the web application is not on disk.
        txo = txp.parse(servletContext.getRealPath("/xml/table/SnapshotsTable.xml"));
        Iterator j = txo.getButtonsList().iterator();
            while (j.hasNext()) {
                TableXmlObject cc = (TableXmlObject)j.next();
                String ccName = cc.getName();
                String command = "*";
                String ccValue = null;
                // A table action item takes its mapped action component as its value, and any
                // other button uses its own name. A null mapping leaves the button without a
                // value.
                if (UIContextConstants.isTableActionItem(ccName)) {
                    command = UIContextConstants.getActionComponents(ccName);
                    ccValue = command;
                    // if the items are not the basic items, it was mapped
                    // to an action item, so set the value to the action Component
                } else {
                    ccValue = ccName;
                }
                if (ccValue != null) {
                    thisTableModel.setActionValue(ccName, ccValue); // NOI18N
                }
            }

            // This is set after the loop, so this label replaces any value the loop gave the same
            // name.
            thisTableModel.setActionValue("ListSnapshotsTable.remove.snapshot.selected","Remove");

        // Set the column headers

        String[] headers = dataHelper.getColumnHeaders();

        // Each header name is also its displayed value.
        for (int c = 0; c < headers.length; c++) {
            thisTableModel.setActionValue(headers[c],
                headers[c]);
        }


        return thisTableModel;
    }

    private ListSnapshotsTableDataHelper dataHelper;

    /**
     * Simple loader utility
     *
     * @param clsName name of class to load
     * @return the Class object
     *
     * @exception NoClassDefFoundError
     */
    static Class classForName(String clsName) {
        try {
            return Class.forName(clsName);
        } // try
        catch (ClassNotFoundException cnfe) {
            throw new NoClassDefFoundError(cnfe.getMessage());
        } // catch

    } // classForName(String)

    static Class class$com$sun$netstorage$mgmt$esm$ui$view$RKActionTable;

    static Class class$com$sun$netstorage$mgmt$esm$ui$common$ListSnapshotsTableInitListener;
}
