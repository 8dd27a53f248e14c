/*
 * Builds the health table for one FRU. initTableModel loads the layout from XML and sets headings
 * from FruDataHelper.propertyHeadings. populateModel copies each entry of the helper's
 * healthDetails list into a row, and getViewInstance wraps the inherited model in an
 * RKActionTable.
 */
package com.sun.netstorage.mgmt.esm.ui.common;

import com.iplanet.jato.view.View;
import com.iplanet.jato.view.ViewBean;
import com.sun.netstorage.mgmt.esm.ui.model.RKActionTableModel;
import com.sun.netstorage.mgmt.esm.ui.view.RKActionTable;
import com.sun.netstorage.mgmt.esm.ui.viewbeans.reports.FruDataHelper;
import com.sun.web.ui.model.CCActionTableModel;

import javax.servlet.ServletContext;

/**
 * Module to get the Health details for the specified FRU
 */
public class DetailFruHealthTableInitListener extends AbstractTableInitListener {
    ////////////////////////////////////////////////////////////////////////////
    // Constants
    ////////////////////////////////////////////////////////////////////////////
    static final String sccs_id = "%Z%%M% %I%     %E% SMI";

    ////////////////////////////////////////////////////////////////////////////
    // Instance Variables
    ////////////////////////////////////////////////////////////////////////////
    public FruDataHelper dataModel;

    /**
     * The helper must be non-null before populateModel runs, since that method reads its
     * healthDetails.
     */
    public DetailFruHealthTableInitListener(ServletContext servletContext,
                        FruDataHelper theDataHelper) {
    super(servletContext);
    dataModel = theDataHelper;
    }
    ////////////////////////////////////////////////////////////////////////////
    // Methods
    ////////////////////////////////////////////////////////////////////////////
    protected final Class getViewClass() {
    return RKActionTable.class;
    }

    protected final View getViewInstance(ViewBean viewBean) {
    assert viewBean != null : "Input argument (viewBean) must not be null";
    // Casts the inherited tableModel, which must be an RKActionTableModel.
    return new RKActionTable(viewBean,
        (RKActionTableModel)this.tableModel, this.name);
    }

    protected final boolean populateModel(CCActionTableModel thisTableModel) {
    assert thisTableModel != null : "Input argument (thisTableModel) must not be null";
    String[] keys = new String[dataModel.healthDetails.size()];
    // Entry 0 writes without appending; each later entry appends a row before its cells are set.
    for (int i = 0 ; i < dataModel.healthDetails.size() ; i++) {
        if (i != 0)
        thisTableModel.appendRow();
        Object[] alarm = (Object[])dataModel.healthDetails.get(i);
        // Element k of an entry goes to cell DetailFruHealth-Value k; a shorter entry leaves its
        // trailing cells unwritten.
        for (int k = 0 ; k < alarm.length ; k++)
        thisTableModel.setValue("DetailFruHealth-Value" + k, alarm[k]);
    }
    ((RKActionTableModel)thisTableModel).setKeys(keys);
    // An empty list produces no rows and an empty key array.
    return true;
    }

    protected final CCActionTableModel initTableModel() {
    CCActionTableModel thisTableModel =
        new RKActionTableModel(this.servletContext,
        "/xml/table/DetailFruHealthTable.xml");
    // Heading i becomes action value DetailFruHealth-Col i, so column headings follow the order of
    // propertyHeadings.
    for (int i = 0 ; i < FruDataHelper.propertyHeadings.length ; i++)
        thisTableModel.setActionValue("DetailFruHealth-Col" + i, FruDataHelper.propertyHeadings[i]);
    return thisTableModel;
    }
}
