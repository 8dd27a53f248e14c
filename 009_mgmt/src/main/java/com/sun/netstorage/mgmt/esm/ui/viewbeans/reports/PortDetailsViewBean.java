package com.sun.netstorage.mgmt.esm.ui.viewbeans.reports;

import com.iplanet.jato.RequestManager;
import com.sun.netstorage.mgmt.esm.logic.identity.api.DeviceFlavor;
import com.sun.netstorage.mgmt.esm.ui.common.DropDownMenuListener;
import com.sun.netstorage.mgmt.esm.ui.common.GenericTableInitListener;
import com.sun.netstorage.mgmt.esm.ui.common.HrefInitListener;
import com.sun.netstorage.mgmt.esm.ui.common.JumpToListener;
import com.sun.netstorage.mgmt.esm.ui.common.ReportType;
import com.sun.netstorage.mgmt.esm.ui.common.StaticTextInitListener;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * This is the details view. Conventionally, whenever a user selects a row in a table and clicks
 * on "Details" action, a new page showing details of the selected asset is shown.
 * <br>
 * Use the subRegisterChildren(), subCreateChild() to create all children used by an applications
 * Register childrens mapped to jsps<br>
 * Add a event listener for each view component. This listener takes care of initializing the view.
 * Instead of using JSP scriplets to initialize view components, we decided to use listeners.
 */
@SuppressWarnings({"unchecked"})
public final class PortDetailsViewBean extends AssetDetailsViewBean {

    // required by webclient framework
    /**
     * name of the port details page
     */
    public static final String PAGE_NAME = "PortDetails";

    /**
     * This is the URL of the JSP for the port details page.
     */
    public static final String DEFAULT_DISPLAY_URL = "/jsp/reports/PortDetails.jsp";

    /**
     * Port details page title
     */
    public static final String CHILD_PAGE_TITLE = "PageTitle";

    /**
     * details table
     */
    public static final String CHILD_DETAILS_TABLE = "ComponentProperties";

    /**
     * health table
     */
    public static final String CHILD_HEALTH_TABLE = "ComponentHealth";

    /**
     * Jump-to combo box
     */
    public static final String CHILD_JUMP_TO = "JumpTo";

    /**
     * Hyperlinks in page menu
     */
    public static final String CHILD_PAGE_MENU_OPTION = "PageMenuOption";

    /**
     * Action menu in page menu
     */
    public static final String CHILD_PAGE_MENU = "useRuntime.PageMenu";

    /**
     * Creates a new instance of PortDetailsViewBean
     */
    public PortDetailsViewBean() {
        // The page name and JSP path identify this page to the framework.
        super(PAGE_NAME, DEFAULT_DISPLAY_URL);
    }

    /**
     * Gets the asset type.
     * @return always null; ports have no device flavor here.
     */
    protected DeviceFlavor getAssetType() {
        // A null flavor means any comparison against a DeviceFlavor constant in base code never
        // matches for ports.
        return null;
    }

    /**
     * Creates the view init listeners for the children of this page
     * @return map of child name to listener
     */
    protected final Map getListeners() {
        // Starts from the base bean's map (the contact and button children its actions use).
        // Both tables share the same XML layout and differ only in the report type of their data
        // helper.
        Map listeners = super.getListeners();

        // Page title label
        listeners.put(CHILD_PAGE_TITLE, new StaticTextInitListener("PortDetails.title"));

        // Generic table initializer class is used.
        listeners.put(CHILD_DETAILS_TABLE,
            new GenericTableInitListener(RequestManager.getRequestContext().getServletContext(),
                "/xml/table/ComponentDetailsTable.xml", getDataHelper(ReportType.DETAILS)));

        // Generic table initializer class is used.
        listeners.put(CHILD_HEALTH_TABLE,
            new GenericTableInitListener(RequestManager.getRequestContext().getServletContext(),
                "/xml/table/ComponentDetailsTable.xml", getDataHelper(ReportType.HEALTH)));

        listeners.put(CHILD_PAGE_MENU_OPTION, new HrefInitListener());
        // This ties the page-menu hyperlinks to the "useRuntime.PageMenu" drop-down.
        mapActionTableName(PAGE_NAME, CHILD_PAGE_MENU_OPTION, CHILD_PAGE_MENU);

        // Add a map with command -> displayString
        LinkedHashMap actionOptions = new LinkedHashMap();
        // LinkedHashMap keeps insertion order, so menu entries appear in the order put. Keys are
        // commands and values are message keys.
        actionOptions.put("ShowConnectivity", "showConnectivity.port.id");

        listeners.put(CHILD_PAGE_MENU, new DropDownMenuListener(actionOptions));

        // Jump to listener is registered.
        Map jumpToValues = new HashMap();
        // A plain HashMap gives no fixed order, so jump-to entries may not appear in insertion
        // order. Keys are display labels.
        jumpToValues.put("Asset Properties", "assetProperties");
        jumpToValues.put("Health Summary", "healthSummary");
        listeners.put(CHILD_JUMP_TO, new JumpToListener(jumpToValues));

        return listeners;
    }
}
