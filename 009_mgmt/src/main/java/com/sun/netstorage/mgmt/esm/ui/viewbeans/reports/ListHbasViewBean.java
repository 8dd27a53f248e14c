package com.sun.netstorage.mgmt.esm.ui.viewbeans.reports;

import com.iplanet.jato.RequestContext;
import com.iplanet.jato.RequestManager;
import com.sun.netstorage.mgmt.esm.logic.identity.api.DeviceFlavor;
import com.sun.netstorage.mgmt.esm.ui.common.GenericTableInitListener;
import com.sun.netstorage.mgmt.esm.ui.common.ReportType;

import java.util.HashMap;
import java.util.Map;

/**
 * This ViewBean is responsible for showing the list of Hbas
 */
public final class ListHbasViewBean extends AssetViewBean

{

    //--------------------------------------------------------------------------
    // Constants

    /** Page Name */
    public static final String PAGE_NAME = "ListHbas";

    /** Default display URL */
    public static final String DEFAULT_DISPLAY_URL = "/jsp/reports/ListHbas.jsp";

    /** Child name */
    public static final String CHILD_ACTION_TABLE = "AssetTable";


    /** The version of this class (SCCS Id) */
    static final String sccs_id = "@(#)ListHbasViewBean.java 1.9     03/09/22 SMI";

    /**
     * Assigned in getListeners. getTableInfo and setRequestContext dereference it, so they rely on
     * getListeners having run first.
     */
    private GenericTableInitListener tableListener;

    /**
     * Constructor.
     */
    public ListHbasViewBean()
    {
        super(PAGE_NAME, DEFAULT_DISPLAY_URL);
    }


    /**
     * Get Asset Type
     * @return Asset Type
     */
    protected DeviceFlavor getAssetType()
    {
        // Fixes this page to the HBA flavor.
        return DeviceFlavor.HBA;
    }


    /**
     * Returns an array of TableInfo Objects.
     *
     * @return TableInfo[] TableInfo objects
     */
    protected TableInfo[] getTableInfo()
    {

        // This page shows a single table at index 0 with a localized title key.
        TableInfo tti = new TableInfo(
            tableListener.getCCActionTableModel(),
            0,
            "ListHbas.tableTitle");

        return new TableInfo[]{tti};
    }


    /**
     * set Request Context
     * @param ctx
     */
    public void setRequestContext(RequestContext ctx)
    {
        // The base context is set first, then the single-asset filter and product-name options are
        // applied to this page's table model.
        super.setRequestContext(ctx);
        setTableModelOptions(tableListener.getCCActionTableModel(),
                             "SingleAssetFilterView");
        setProductNameOptions(tableListener.getCCActionTableModel());
    }


    /**
     * Method returns the listener for the specific namespace.
     * @return Map of TableviewBean listeners
     */
    protected final Map getListeners()
    {
        // use pretty fresh Map
        Map listeners = new HashMap();

        // make new listener
        tableListener = new GenericTableInitListener(
                RequestManager.getRequestContext().getServletContext(), "/xml/table/ListHbasTable.xml", getDataHelper(ReportType.SUMMARY));

        // The key must match the table's child name for the listener to be used.
        listeners.put(CHILD_ACTION_TABLE, tableListener);

        return listeners;
    }
}
