/*
 * Fills the pools summary action table with the records held by a new PoolsSummaryModel. The
 * headings and the first menu option come from that model's static arrays. Each row also gets a
 * link value built from its first cell. The same first cells are registered with the
 * RKActionTableModel as row keys.
 */
package com.sun.netstorage.mgmt.esm.ui.common;

import com.iplanet.jato.view.View;
import com.iplanet.jato.view.ViewBean;
import com.sun.netstorage.mgmt.esm.ui.model.RKActionTableModel;
import com.sun.netstorage.mgmt.esm.ui.view.RKActionTable;
import com.sun.netstorage.mgmt.esm.ui.viewbeans.reports.PoolsSummaryModel;
import com.sun.web.ui.model.CCActionTableModel;

import javax.servlet.ServletContext;

public class PoolsSummaryTableInitListener extends AbstractTableInitListener {
      public PoolsSummaryTableInitListener(ServletContext servletContext) {
        super(servletContext);
    }

    protected final Class getViewClass() {
        return RKActionTable.class;
    }

    protected final View getViewInstance(ViewBean viewBean) {
        assert(viewBean != null) : "Input argument (viewBean) must not be null";

        return new RKActionTable(viewBean, (RKActionTableModel)tableModel, name);
    }

    protected final boolean populateModel(CCActionTableModel thisTableModel) {
        assert(thisTableModel != null) : "Input argument (thisTableModel) must not be null";

        PoolsSummaryModel recordModel = new PoolsSummaryModel();
        // keys is sized by the record count; if the model is empty, no rows are appended and an
        // empty key array is set.
        String keys[] = new String[recordModel.size()];
        for (int i = 0; i < recordModel.size(); i++) {
            if (i != 0) {
                thisTableModel.appendRow();
            }

            // Each record must be an Object[] whose first element is a String, because that
            // element is cast to String for the key.
            Object[] record = (Object[])recordModel.get(i);

            for (int k = 0; k < record.length; k++) {
                /*-- populate this table with the record data --*/
                thisTableModel.setValue(
                    "Text" + k,
                    record[k]);
            }

            /*-- These are Strings. build the keys array --*/
            keys[i] = (String)record[0];
            // The link is "showDetail.pool." plus the row key, so a key "P1" yields
            // "showDetail.pool.P1".
            thisTableModel.setValue("Href",
                    "showDetail.pool." + keys[i]);
        }

        ((RKActionTableModel)thisTableModel).setKeys(keys);

        return true;
    }

    /**
     * This is where we can do highly customized initialization of the table.
     *
     * @return an instance of CCActionTableModel.
     */
    protected final CCActionTableModel initTableModel() {
        CCActionTableModel thisTableModel =
            new RKActionTableModel(servletContext, "/xml/table/PoolsSummaryTable.xml");

        // The menu child is named after this listener's name, e.g. name "Pools" gives
        // "Pools.Menu", and it starts on the first option.
        thisTableModel.setActionValue("" + name + "." +
            "Menu",
            PoolsSummaryModel.options[0]);

        /*-- Initialize table headings --*/
        for (int i = 0; i < PoolsSummaryModel.headings.length; i++) {
            thisTableModel.
                setActionValue(
                "Col" + i,
                PoolsSummaryModel.headings[i]);
        }

        return thisTableModel;
    }
    
}
