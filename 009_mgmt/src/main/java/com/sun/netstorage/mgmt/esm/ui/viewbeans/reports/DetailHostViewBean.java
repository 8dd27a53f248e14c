/*
 * Builds the Host Detail Report page. It reuses the asset-details page logic of its parent and
 * fixes the asset type to hosts. It then adds a jump-to menu and a host-specific page actions menu
 * to the parent's listener map. The page menu listener is registered under a runtime table name,
 * and that name is first mapped to the page's "PageMenuOption" child before the drop-down listener
 * is added under it.
 */
package com.sun.netstorage.mgmt.esm.ui.viewbeans.reports;

import com.sun.netstorage.mgmt.esm.logic.identity.api.DeviceFlavor;
import com.sun.netstorage.mgmt.esm.ui.common.DropDownMenuListener;
import com.sun.netstorage.mgmt.esm.ui.common.HrefInitListener;
import com.sun.netstorage.mgmt.esm.ui.common.JumpToListener;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * <p>Title: DetailHostViewBean</p>
 *
 * <p>Description: The view bean for the Host Detail Report page.</p>
 */
public final class DetailHostViewBean extends AssetDetailsViewBean {

    /** The SCCS id. */
    static final String sccs_id =
        "@(#)DetailHostViewBean.java 1.9     03/07/25 SMI";

    /** The name of this ViewBean. */
    public static final String PAGE_NAME = "DetailHost";

    /** Default display URL. */
    public static final String DEFAULT_DISPLAY_URL =
        "/jsp/reports/DetailHost.jsp";

    /**
     * Constructor.
     */
    public DetailHostViewBean() {
        super(PAGE_NAME, DEFAULT_DISPLAY_URL);
    }

    /**
     * Returns the asset type of this page.
     * @return DeviceFlavor.HOST
     */
    protected DeviceFlavor getAssetType() {
        return DeviceFlavor.HOST;
    }

    protected final Map getListeners() {
        // Starts from the parent's listeners and adds to that map, so any parent entry keyed
        // "JumpTo", "PageMenuOption" or "useRuntime.PageMenu" is replaced here.
        Map listeners = super.getListeners();
        // A LinkedHashMap keeps insertion order, so iterating it yields the sections in the order
        // listed below; each entry maps a label key to the name of the section it targets.
        Map jumpToSectionsMap = new LinkedHashMap();
        jumpToSectionsMap.put("jumpto.title.asset.details", "details");
        jumpToSectionsMap.put("jumpto.title.asset.subreports.physical",
                            "physicalSubReports");
        jumpToSectionsMap.put("jumpto.title.asset.subreports.logical",
                            "logicalSubReports");
        jumpToSectionsMap.put("jumpto.title.asset.health", "health");
        jumpToSectionsMap.put("jumpto.title.asset.contactinfo", "editContactInfo");
        listeners.put("JumpTo", new JumpToListener(jumpToSectionsMap));

        listeners.put("PageMenuOption", new HrefInitListener());

        // page menu options are bound under a runtime-resolved table name
        mapActionTableName(PAGE_NAME, "PageMenuOption", "useRuntime.PageMenu");
        // Maps each menu option name to the host action id it triggers, again in insertion order.
        LinkedHashMap selectOptionsMap = new LinkedHashMap();
        selectOptionsMap.put("ShowPaths", "showPaths.host.id");
        selectOptionsMap.put("ShowConnectivity", "showConnectivity.host.id");
        selectOptionsMap.put("ViewTestList", "viewTestList.host.id");
        selectOptionsMap.put("ViewEvents", "viewEvents.host.id");
        selectOptionsMap.put("ViewCapacity", "viewCapacity.host.id");
        // Keyed by the same string that mapActionTableName binds above, so the two names have to
        // match for the mapping to reach this listener.
        listeners.put("useRuntime.PageMenu", new DropDownMenuListener(selectOptionsMap));

        return listeners;
    }
}
