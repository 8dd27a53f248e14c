/*
 * Builds the switch details page: it reports the SWITCH device flavor and adds a jump-to list and
 * a page drop-down menu to the parent page's listeners. Both lists are built in LinkedHashMaps,
 * which keep entries in the order they are put.
 */
package com.sun.netstorage.mgmt.esm.ui.viewbeans.reports;

import com.sun.netstorage.mgmt.esm.logic.identity.api.DeviceFlavor;
import com.sun.netstorage.mgmt.esm.ui.common.DropDownMenuListener;
import com.sun.netstorage.mgmt.esm.ui.common.HrefInitListener;
import com.sun.netstorage.mgmt.esm.ui.common.JumpToListener;
import com.sun.netstorage.mgmt.esm.ui.common.UIContextConstants;

import java.util.LinkedHashMap;
import java.util.Map;

public final class SwitchDetailsViewBean extends
        AssetDetailsViewBean {
    /* JATO URL of view */
    public static final String DEFAULT_DISPLAY_URL = "/jsp/reports/SwitchDetails.jsp";

    /* Relative view name */
    public static final String PAGE_NAME = "SwitchDetails";

    /**
     * <code>SwitchDetailsViewBean</code> default ctor.
     */
    public SwitchDetailsViewBean() {
        super(PAGE_NAME, DEFAULT_DISPLAY_URL);
    }


    /**
     * {@inheritDoc}
     */
    protected DeviceFlavor getAssetType() {
        return DeviceFlavor.SWITCH;
    }

    /**
     * @return a list of listener objects which are created when they are
     *         called.
     */
    protected final Map getListeners() {
        // Starting from the parent's map keeps the listeners it registers; a put below with the
        // same key would replace one.
        Map listeners = super.getListeners();
       
        // JumpTo table
        Map jumps = new LinkedHashMap();
        // Each entry pairs a jump-to title key with its target name, and the map iterates in this
        // insertion order.
        jumps.put("jumpto.title.asset.details", "details");
        jumps.put("jumpto.title.asset.subreports.physical",
                "physicalSubReports");
        jumps.put("jumpto.title.asset.subreports.logical", "logicalSubReports");
        jumps.put("jumpto.title.asset.health", "health");
        jumps.put("jumpto.title.asset.contactinfo", "editContactInfo");
        jumps.put("jumpto.title.asset.supportapp", "supportApp");
        listeners.put("JumpTo", new JumpToListener(jumps));

        // PageMenu table
        listeners.put("PageMenuOption", new HrefInitListener());
        // The "useRuntime.PageMenu" name given here must match the key the menu listener is put
        // under below.
        mapActionTableName(PAGE_NAME, "PageMenuOption",
                "useRuntime.PageMenu");
        LinkedHashMap menuItems = new LinkedHashMap();
        menuItems.put("ShowConnectivity",
                "showConnectivity.switch.id");
        menuItems
                .put("ViewTestList", "viewTestList.switch.id");
        menuItems.put("ViewEvents", "viewEvents.switch.id");
        // Unlike the other items, this id has the port constant appended to its text.
        menuItems.put("ShowPorts", "showPorts.switch.id." + UIContextConstants.PORT);
        menuItems.put("LaunchSupportApp",
                "launchMgmtSoftware.switch.id");

        listeners.put("useRuntime.PageMenu",
                new DropDownMenuListener(menuItems));

        return listeners;
    }    
   
}
