/*
 * Action table in which the keys for the current page are always the full key list, so MODE_10 row
 * positions resolve against all keys. Stored selections are restored by walking the model's rows
 * in step with the key array.
 */
package com.sun.netstorage.mgmt.esm.ui.view;

import com.iplanet.jato.view.ContainerView;
import com.sun.netstorage.mgmt.esm.ui.model.RKLargeActionTableModel;
import com.sun.web.ui.model.CCActionTableModelInterface;

import java.util.ArrayList;

public class RKLargeActionTable extends RKActionTableBase {
    public static final String
        sccs_id = "@(#)RKLargeActionTable.java\t1.3 05/06/03 SMI";

    public RKLargeActionTable(ContainerView parent,
        RKLargeActionTableModel model, String name) {
        super(parent, model, name);
    }

    protected ArrayList getKeysForCurrentPage(ArrayList keysForAll,
        Integer[] displayedRowsID) {
        // Returns the caller's list itself and ignores displayedRowsID.
        return keysForAll;
    }

    protected void setSelections(CCActionTableModelInterface tableModel,
        String[] keys) {
        //check the selectedKeysForAllPages to setRowSelected();
        ArrayList selectedKeys = getSelectedKeysForAllPages();

        try {
            int k = 0;
            tableModel.beforeFirst();

            // k pairs the model's current row with keys[k]; the loop ends when the rows run out or
            // every stored selected key has been found and removed from the parsed copy.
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
