package com.sun.netstorage.mgmt.esm.ui.viewbeans.reports;

import com.iplanet.jato.RequestContext;
import com.iplanet.jato.RequestManager;
import com.sun.netstorage.mgmt.esm.logic.identity.api.DeviceFlavor;
import com.sun.netstorage.mgmt.esm.ui.common.GenericTableInitListener;
import com.sun.netstorage.mgmt.esm.ui.common.ReportType;

import java.util.HashMap;
import java.util.Map;

/**
 * Summary table of switch assets, shown with one table under "AssetTable".
 */
public final class SwitchSummaryViewBean extends
RemovableAssetViewBean {
    /*
     * JATO URL of view
     */
    public static final String DEFAULT_DISPLAY_URL =
    "/jsp/reports/SwitchSummary.jsp";

    /*
     * public static final String page name
     */
    public static final String PAGE_NAME = "SwitchSummary";

    // The generic table listener
    private GenericTableInitListener tableListener;
    
    
    /**
     * Constructor
     */
    public SwitchSummaryViewBean() {
        super(PAGE_NAME, DEFAULT_DISPLAY_URL);
    }

    /**
     * {@inheritDoc}
     */
    protected DeviceFlavor getAssetType() {
        return DeviceFlavor.SWITCH;
    }
    /**
     * {@inheritDoc}
     */
    protected TableInfo[] getTableInfo() {
        // tableListener is set only in getListeners. Calling this before getListeners has run
        // throws a NullPointerException.
        TableInfo tti =
            new TableInfo(
                    tableListener.getCCActionTableModel(),
                    0,
                    "SwitchSummary.tableTitle");
        return new TableInfo[] { tti };
        
    }
    
    /**
     * Sets the request context and updates the table model options
     * and the product name options.
     *
     * @param ctx new request context to use
     */
    public void setRequestContext(RequestContext ctx) {
        // super runs first. Both option setters below read tableListener, so getListeners must
        // already have run.
        super.setRequestContext(ctx);

        setTableModelOptions(
            tableListener.getCCActionTableModel(), "SingleAssetFilterView");

        setProductNameOptions(
            tableListener.getCCActionTableModel());

    }
    
    /**
     * @return a map of the listeners of the page's children.
     */
    protected final Map getListeners() {
        Map listeners = new HashMap();

        // Each call replaces tableListener, and later calls to getTableInfo and setRequestContext
        // use the newest model.
        tableListener = new GenericTableInitListener(
                RequestManager.getRequestContext().getServletContext(),
                "/xml/table/SwitchSummaryTable.xml",
                getDataHelper(ReportType.SUMMARY));
        listeners.put("AssetTable", tableListener);

        return listeners;
    }    
}
