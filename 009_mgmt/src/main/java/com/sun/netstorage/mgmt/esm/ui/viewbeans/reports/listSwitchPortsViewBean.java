package com.sun.netstorage.mgmt.esm.ui.viewbeans.reports;

import com.iplanet.jato.RequestManager;
import com.sun.netstorage.mgmt.esm.logic.identity.api.DeviceFlavor;
import com.sun.netstorage.mgmt.esm.ui.common.GenericTableInitListener;
import com.sun.netstorage.mgmt.esm.ui.common.ReportType;
import com.sun.netstorage.mgmt.esm.ui.common.StaticTextInitListener;

import java.util.HashMap;
import java.util.Map;

public final class listSwitchPortsViewBean extends AssetViewBean {
    public static final String PAGE_NAME = "listSwitchPorts";

    public static final String DEFAULT_DISPLAY_URL =
        "/jsp/reports/listSwitchPorts.jsp";


    /**
     * Default Constructor
     */
    public listSwitchPortsViewBean() {
        super(PAGE_NAME, DEFAULT_DISPLAY_URL);
    }



    /**
     * This method returns the map of init listeners
     * for the children of this display.
     * @return map of listeners.
     */
    protected final Map getListeners() {

        // Keys must match the child names declared below so each child gets its listener.
        Map listeners = new HashMap();

        listeners.put(CHILD_PAGE_TITLE, new StaticTextInitListener(
            "listSwitchPorts.title"));
        // The table is laid out by the XML descriptor and filled from the summary data helper.
        listeners.put(CHILD_ACTION_TABLE,
            new GenericTableInitListener(
                RequestManager.getRequestContext().getServletContext(),
                "/xml/table/listSwitchPortsTable.xml",
                getDataHelper(ReportType.SUMMARY)
            )
        );

        return listeners;
    }


    /**
     * This method returns the type of asset.
     *
     * @return DeviceFlavor - Type of the asset.
     */
    protected DeviceFlavor getAssetType() {
        // No device flavor is given for this page; callers receive null.
        return null;
    }


    /**
     * This method performs the specified tabular action.
     *
     * @param action String denoting value of action.
     */
    protected final void performAction(String action) {
        // Checked only when assertions are enabled; either way no action is performed.
        assert (action != null) :
            "Action supplied to performAction is null";

        return;
    }

    // Child names
    public static final String CHILD_PAGE_TITLE = "PageTitle";
    public static final String CHILD_ACTION_TABLE =
        "listSwitchPortsTable";
    

    static Class listSwitchPortsViewBeanClass;

    static Class classForName(String className) {
        try {
            return Class.forName(className) ;
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
