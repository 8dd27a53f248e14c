/*
 * Action table whose current page shows only some rows, chosen by row IDs that index into the full
 * key list. Stored selections are restored by walking the model's rows in step with the key array
 * and marking each row whose key was selected.
 */
package com.sun.netstorage.mgmt.esm.ui.view;

import com.iplanet.jato.view.ContainerView;
import com.sun.netstorage.mgmt.esm.ui.model.RKActionTableModel;
import com.sun.web.ui.model.CCActionTableModelInterface;

import java.util.ArrayList;

public class RKActionTable extends RKActionTableBase {

    public static final String
        sccs_id = "@(#)RKActionTable.java\t1.2 02/25/03 SMI";

    public RKActionTable(ContainerView parent, RKActionTableModel model,
        String name) {
        super(parent, model, name);
    }

    //*****************************************************
    // abstract methods
    protected ArrayList getKeysForCurrentPage(ArrayList keysForAll,
        Integer[] displayedRowsID) {
        // Example: displayedRowsID {4,5} with keysForAll [k0..k9] gives [k4,k5]; each ID is used
        // directly as an index into keysForAll.
        ArrayList keysForCurrentPage = new ArrayList();

        for (int t = 0; t < displayedRowsID.length; t++) {
            keysForCurrentPage.add(keysForAll.get(displayedRowsID[t].intValue()));
        }

        return keysForCurrentPage;
    }

    protected void setSelections(CCActionTableModelInterface tableModel,
        String[] keys) {
        ArrayList selectedKeys = getSelectedKeysForAllPages();

        try {
            int k = 0;
            tableModel.beforeFirst();

            // Rows and keys advance together through k, and each found key is removed, so the walk
            // stops once every stored selection is marked; removal touches only the list freshly
            // parsed by getSelectedKeysForAllPages.
            while (tableModel.next() && (selectedKeys.size() > 0)) {
                if (selectedKeys.contains(keys[k])) {
                    tableModel.setRowSelected(true);
                    selectedKeys.remove(keys[k]);
                }

                k++;
            }
        } catch (Exception mce) {
            mce.printStackTrace();
        }
    }
}
