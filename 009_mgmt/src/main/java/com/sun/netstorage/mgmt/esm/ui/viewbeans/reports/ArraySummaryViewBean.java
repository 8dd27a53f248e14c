package com.sun.netstorage.mgmt.esm.ui.viewbeans.reports;

import com.iplanet.jato.RequestContext;
import com.iplanet.jato.RequestManager;
import com.sun.netstorage.mgmt.esm.logic.identity.api.DeviceFlavor;
import com.sun.netstorage.mgmt.esm.ui.common.GenericTableInitListener;
import com.sun.netstorage.mgmt.esm.ui.common.ReportType;

import java.util.HashMap;
import java.util.Map;

/**
 * This is the bean for the ArraySummary page.
 * This class extends the RemovableAssetViewBean class.
 *
 */

public final class ArraySummaryViewBean extends RemovableAssetViewBean {


    public static final String PAGE_NAME = "ArraySummary";
    public static final String DEFAULT_DISPLAY_URL =
           "/jsp/reports/ArraySummary.jsp";

    // Listener of the table
    private GenericTableInitListener TABLE_LISTENER;

    /**
     * Default constructor.
     */
    public ArraySummaryViewBean() {
        // The page name passed up here becomes the "returnPage" value, if the parent chain sets
        // it.
        super(PAGE_NAME, DEFAULT_DISPLAY_URL);
    }

        /**
         * sets request context
         */
        public void setRequestContext(RequestContext rc) {
                // TABLE_LISTENER is assigned only in getListeners, so that method must have run
                // before this point.
                super.setRequestContext(rc);
                // set options for the model's product filter combo box
                setTableModelOptions(TABLE_LISTENER.getCCActionTableModel(),
                                                        "SingleAssetFilterView");
                // Both option setters work on the same table model held by the current
                // TABLE_LISTENER.
                setProductNameOptions(TABLE_LISTENER.getCCActionTableModel());
        }

    protected DeviceFlavor getAssetType() {
        // Fixes the asset flavor this page reports on to arrays.
        return DeviceFlavor.ARRAY;
    }

    /**
     * Return the table information
     */
    protected AssetViewBean.TableInfo[] getTableInfo() {
        AssetViewBean.TableInfo tti = null;

        tti = new AssetViewBean.TableInfo (
            TABLE_LISTENER.getCCActionTableModel(),
            0,
            "ArraySummary.tableTitle");

        // This page has a single table, so the array holds exactly one entry.
        return new AssetViewBean.TableInfo[] {tti};
    }

    /**
     * Returns a set of listeners for this page.
     * @return The Map of listeners.
     *         Keys: the names of the children.
     *         values: the ViewListeners.
     */
    protected final Map getListeners() {
        // This is a new map rather than the parent's, so only the AssetTable listener is
        // registered for this page.
        Map ret = new HashMap();

        // init listener for main table
        TABLE_LISTENER = new GenericTableInitListener(
            RequestManager.getRequestContext().getServletContext(),
            "/xml/table/ArraySummaryTable.xml",
            getDataHelper(ReportType.SUMMARY));

        // The key must match the table's child name on the page. Each call replaces
        // TABLE_LISTENER, so later calls to getTableInfo and setRequestContext use the newest
        // listener.
        ret.put("AssetTable", TABLE_LISTENER);

        return ret;
    }
}
