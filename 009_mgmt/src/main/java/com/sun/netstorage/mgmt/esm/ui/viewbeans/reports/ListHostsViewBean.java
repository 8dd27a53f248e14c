package com.sun.netstorage.mgmt.esm.ui.viewbeans.reports;

import com.iplanet.jato.RequestContext;
import com.iplanet.jato.RequestManager;
import com.sun.netstorage.mgmt.esm.logic.identity.api.DeviceFlavor;
import com.sun.netstorage.mgmt.esm.ui.common.GenericTableInitListener;
import com.sun.netstorage.mgmt.esm.ui.common.ReportType;

import java.util.HashMap;
import java.util.Map;

/**
 * This ViewBean is component ListHostsViewBean.
 */
public final class ListHostsViewBean extends RemovableAssetViewBean

{

    //--------------------------------------------------------------------------
    // Constants
    /** Page Name */
    public static final String PAGE_NAME = "ListHosts";

    /** Default display URL */
    public static final String DEFAULT_DISPLAY_URL = "/jsp/reports/ListHosts.jsp";

    /** The version of this class (SCCS Id) */
    static final String sccs_id = "@(#)ListHostsViewBean.java 1.10     03/09/22 SMI";

    /**
     * Assigned in getListeners. setRequestContext and getTableInfo dereference it, so they rely on
     * getListeners having run first.
     */
    private GenericTableInitListener tableListener;

    /**
     * Constructor.
     */
    public ListHostsViewBean()
    {
        super(PAGE_NAME, DEFAULT_DISPLAY_URL);
    }


    /**
     * Get Asset Type
     * @return Asset Type
     */
    protected DeviceFlavor getAssetType()
    {
        // Fixes this page to the host flavor.
        return DeviceFlavor.HOST;
    }


    /**
     * set Request Context
     * @param ctx
     */
    public void setRequestContext(RequestContext ctx)
    {
        // The base context is set first, then the filter and product-name options are applied to
        // the hosts table model.
        super.setRequestContext(ctx);
        setTableModelOptions(tableListener.getCCActionTableModel(),
                             "SingleAssetFilterView");

        setProductNameOptions(tableListener.getCCActionTableModel());
    }


    /**
     * Returns an array of TableInfo Objects.
     *
     * @return TableInfo[] TableInfo objects
     */
    protected TableInfo[] getTableInfo()
    {
        // This page shows one table at index 0 with a localized title key.
        TableInfo tti = new TableInfo(tableListener.getCCActionTableModel(),
            0,
            "ListHosts.tableTitle");

        return new TableInfo[]{tti};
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
                RequestManager.getRequestContext().getServletContext(), "/xml/table/ListHostsTable.xml"  , getDataHelper(ReportType.SUMMARY));

        // The literal must match the table's child name, "AssetTable". This class keeps no
        // constant for it.
        listeners.put("AssetTable", tableListener);

        return listeners;
    }

}
