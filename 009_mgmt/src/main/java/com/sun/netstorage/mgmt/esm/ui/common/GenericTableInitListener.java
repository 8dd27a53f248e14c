/*
 * Fills an action table from a TableDataHelperInterface. It uses the table's XML both to build the
 * model and, parsed once into txo, to learn which children are text fields, links and alarms. For
 * every row key the helper yields, each such child is set from the helper's values: text as is,
 * runtime links through getLinkValue, and alarms as an image or nothing. The row keys, in row
 * order, then go to the model's setKeys.
 */
package com.sun.netstorage.mgmt.esm.ui.common;

import com.iplanet.jato.view.View;
import com.iplanet.jato.view.ViewBean;
import com.sun.netstorage.mgmt.esm.ui.model.RKActionTableModel;
import com.sun.netstorage.mgmt.esm.ui.view.RKActionTable;
import com.sun.web.ui.model.CCActionTableModel;

import java.util.Iterator;

import javax.servlet.ServletContext;

/**
 * An action table of the rows of a data helper: each row's text, link and
 * alarm children take the helper's values of their names, the row's key is
 * the helper's row key. The table's XML names the children.
 */
public class GenericTableInitListener extends AbstractTableInitListener {

    private final String tableXmlFile;
    private final TableDataHelperInterface dataHelper;
    private final TableXmlObject txo;

    public GenericTableInitListener(ServletContext servletContext, String tableXmlFile,
                                    TableDataHelperInterface dataHelper) {
        super(servletContext);
        // All three inputs are needed: the file is parsed right here and the helper is read on
        // each display.
        if (servletContext == null || tableXmlFile == null || dataHelper == null) {
            throw new ApplicationErrorException(new IllegalArgumentException(
                "Input args must be non-null: tableXmlFile=" + tableXmlFile
                + " dataHelper=" + dataHelper));
        }
        this.tableXmlFile = tableXmlFile;
        this.dataHelper = dataHelper;
        // The XML is parsed once per listener, from the file's real path in the web application.
        this.txo = new TableXmlParser().parse(servletContext.getRealPath(tableXmlFile));
    }

    /** @return the table's model */
    public CCActionTableModel getCCActionTableModel() {
        return tableModel;
    }

    protected Class getViewClass() {
        return RKActionTable.class;
    }

    protected View getViewInstance(ViewBean viewBean) {
        return new RKActionTable(viewBean, (RKActionTableModel) tableModel, name);
    }

    protected CCActionTableModel initTableModel() {
        return new RKActionTableModel(servletContext, tableXmlFile);
    }

    protected boolean populateModel(CCActionTableModel model) {
        // The key array is sized from size(), so that count must match the number of keys the
        // iterator yields.
        String[] keys = new String[dataHelper.size()];
        int row = 0;
        for (Iterator i = dataHelper.iterator(); i.hasNext(); row++) {
            String rowId = (String) i.next();
            // The model's current row is used for the first key. Each later key appends a row, so
            // setValue writes into the newest row.
            if (row > 0) {
                model.appendRow();
            }
            for (Iterator j = txo.getTextFieldsList().iterator(); j.hasNext();) {
                String ccName = ((TableXmlObject) j.next()).getName();
                model.setValue(ccName, dataHelper.getDataValue(rowId, ccName));
            }
            for (Iterator j = txo.getHrefsList().iterator(); j.hasNext();) {
                String ccName = ((TableXmlObject) j.next()).getName();
                model.setValue(ccName, UIContextConstants.useRuntimeValue(ccName)
                    ? getLinkValue(ccName, rowId, dataHelper)
                    : dataHelper.getDataValue(rowId, ccName));
            }
            for (Iterator j = txo.getAlarmsList().iterator(); j.hasNext();) {
                String ccName = ((TableXmlObject) j.next()).getName();
                String count = dataHelper.getDataValue(rowId, ccName + COUNT_SUFFIX);
                // Example: a count of 3 shows the image mapped to the alarm's name; 0, empty or
                // missing shows none.
                boolean show = count != null && !"0".equals(count) && count.length() > 0;
                model.setValue(ccName, show ? alarmImages.get(ccName) : null);
            }
            keys[row] = rowId;
        }
        ((RKActionTableModel) model).setKeys(keys);
        return true;
    }
}
