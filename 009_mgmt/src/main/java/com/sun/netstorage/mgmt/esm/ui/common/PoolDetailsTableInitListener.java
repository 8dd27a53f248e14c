/*
 * Fills a two-column Property/Value action table with seven fixed pool properties. initTableModel
 * builds an RKActionTableModel from the PoolDetailsTable.xml definition and puts the headings into
 * its columns. populateModel writes each property/value pair into one row and registers the
 * property names as row keys. getViewInstance wraps the inherited tableModel in an RKActionTable,
 * and its cast needs that model to be an RKActionTableModel.
 */
package com.sun.netstorage.mgmt.esm.ui.common;

import com.iplanet.jato.view.View;
import com.iplanet.jato.view.ViewBean;
import com.sun.netstorage.mgmt.esm.ui.model.RKActionTableModel;
import com.sun.netstorage.mgmt.esm.ui.view.RKActionTable;
import com.sun.web.ui.model.CCActionTableModel;

import java.util.ArrayList;

import javax.servlet.ServletContext;

public class PoolDetailsTableInitListener extends AbstractTableInitListener {

    /*-- Table column headings --*/
    public static final String[] headings = {
        "Property",
        "Value"
    };

    public PoolDetailsTableInitListener(ServletContext servletContext) {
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
        assert(thisTableModel != null) :
        "Input argument (thisTableModel) must not be null";

        // Each entry is a {label, value} pair, so element 0 is always a String and can serve as
        // the row key below.
        ArrayList list = new ArrayList();
        list.add(new Object[] {
            new String("Name"),
                new String("Pool-01")
        });
        list.add(new Object[] {
            new String("Type"),
                new String("Type-01")
        });
        list.add(new Object[] {
            new String("Operational Status"),
                new String("OS-01")
        });
        list.add(new Object[] {
            new String("Pool Status"),
                new String("PS-01")
        });
        list.add(new Object[] {
            new String("Available Capacity"),
                new String("500 GB")
        });
        list.add(new Object[] {
            new String("Pool ID"),
                new String("1234798")
        });
        list.add(new Object[] {
            new String("Service Level"),
                new String("level-01")
        });

        // One key per record, so seven keys here, each the record's property name, such as "Name"
        // or "Pool ID".
        String keys[] = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            // The first record fills the row the model starts on, and each later record gets a new
            // row first; appending for i == 0 too would leave an empty leading row.
            if (i != 0) {
                thisTableModel.appendRow();
            }

            Object[] record = (Object[])list.get(i);

            // Cell k goes to child "Text"+k, so for the first record Text0="Name" and
            // Text1="Pool-01".
            for (int k = 0; k < record.length; k++) {
                /*-- populate this table with the record data --*/
                thisTableModel.setValue(
                    "Text" + k,
                    record[k]);
                System.out.println(" Pool Details record k:" + record[k]);
            }

            /*-- These are Strings. build the keys array --*/
            keys[i] = (String)record[0];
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
            new RKActionTableModel(servletContext, "/xml/table/PoolDetailsTable.xml");

        /*-- Initialize table headings --*/
        for (int i = 0; i < headings.length; i++) {
            // Column headings go to "Col0" and "Col1", giving "Property" and "Value".
            thisTableModel.
                setActionValue(
                "Col" + i,
                headings[i]);
        }

        return thisTableModel;
    }

}
