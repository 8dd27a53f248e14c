package com.sun.netstorage.mgmt.esm.ui.viewbeans.reports;

import com.sun.netstorage.mgmt.esm.logic.identity.api.DeviceFlavor;
import com.sun.netstorage.mgmt.esm.ui.common.DropDownMenuListener;
import com.sun.netstorage.mgmt.esm.ui.common.HrefInitListener;
import com.sun.netstorage.mgmt.esm.ui.common.JumpToListener;
import com.sun.netstorage.mgmt.esm.ui.common.UIContextConstants;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * This is the bean for the ArrayDetails page.
 * This class extends the AssetDetailsViewBean which extends the
 * AssetViewBean class that the AssetsDetail view.
 *
 */

public final class ArrayDetailsViewBean extends AssetDetailsViewBean {


    public static final String PAGE_NAME = "ArrayDetails";
    public static final String DEFAULT_DISPLAY_URL =
        "/jsp/reports/ArrayDetails.jsp";

    static final String sccs_id =
        "@(#)ArrayDetailsViewBean.java 1.29     03/09/22 SMI";


    /**
     * Default constructor.
     */
    public ArrayDetailsViewBean() {
        // Passes the page name and JSP path up to the base bean. The base bean keeps the page name
        // as the "returnPage" session value.
        super(PAGE_NAME, DEFAULT_DISPLAY_URL);
    }

    /**
     * returns the device flavor for the Asset
     */
    protected DeviceFlavor getAssetType() {
        // Every flavor-dependent branch in the base bean takes the array path for this page: the
        // page title, the contact button name and the launchMgmtSoftware forward.
        return DeviceFlavor.ARRAY;
    }

    /**
     * Returns a set of listeners for this page.
     * @return The Map of listeners.
     *         Keys: the names of the children.
     *         Values: the ViewListeners.
     */
    protected final Map getListeners() {
        // Starts from the base bean's map, so the contact, table and button listeners stay
        // registered alongside the entries added here.
        final Map ret = super.getListeners();

        // LinkedHashMap keeps insertion order, so anything iterating this map sees the anchors in
        // the order listed.
        final Map jumpToMap = new LinkedHashMap();
        // resource bundle key, anchor name
        jumpToMap.put("jumpto.title.asset.details", DETAILS);
        jumpToMap.put("jumpto.title.asset.subreports.physical",
            PHYSICAL_SUBREPORTS);
        jumpToMap.put("jumpto.title.asset.subreports.logical",
            LOGICAL_SUBREPORTS);
        jumpToMap.put("jumpto.title.asset.health", HEALTH);
        jumpToMap.put("jumpto.title.asset.contactinfo", CONTACT_INFO);
        jumpToMap.put("jumpto.title.asset.supportapp", SUPPORT_APPS);
        ret.put(CHILD_JUMP_TO, new JumpToListener(jumpToMap));
        ret.put(CHILD_PAGE_MENU_OPTION, new HrefInitListener());
        mapActionTableName(PAGE_NAME, CHILD_PAGE_MENU_OPTION, CHILD_PAGE_MENU);
        // The first dotted part of each action is a command that AssetDetailsViewBean handles in
        // prepareModelInSourceView or setTargetPage.
        final LinkedHashMap actionMap = new LinkedHashMap();
        // resource key, action
        actionMap.put("ShowPaths", "showPaths.array.id");
        actionMap.put("ShowConnectivity",
            "showConnectivity.array.id");
        actionMap.put("ViewTestList",
            "viewTestList.array.id");
        actionMap.put("ViewEvents",
            "viewEvents.array.id");
        actionMap.put("ViewCapacity",
            "viewCapacity.array.id");
        // The showPorts branch reads a subcomponent type from the action and passes it on as
        // subComponentType. This extra segment is where that type comes from.
        actionMap.put("ShowPorts",
            "showPorts.array.id." + UIContextConstants.PORT);
        actionMap.put("LaunchSupportApp",
            "launchMgmtSoftware.array.id");
        ret.put(CHILD_PAGE_MENU, new DropDownMenuListener(actionMap));

        return ret;
    }
}
