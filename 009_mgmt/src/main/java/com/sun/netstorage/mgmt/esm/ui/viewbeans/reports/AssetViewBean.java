/*
 * Subclasses name the asset flavor (null on a component page) and list their tables. This base
 * class supplies the shared machinery. Report helpers are made on first request and cached by
 * report type. populateModels fills every cached helper for the asset that getAssetID picks. Name
 * lookups ask the asset service, and for an asset it no longer knows they fall back to the SUMMARY
 * helper's rows. Children are registered only once a request context arrives. Filter and title
 * options are set per table model. The SAP helper is one static instance shared by every page.
 */
package com.sun.netstorage.mgmt.esm.ui.viewbeans.reports;

import com.iplanet.jato.RequestContext;
import com.sun.netstorage.mgmt.esm.logic.asset.api.SAP;
import com.sun.netstorage.mgmt.esm.logic.identity.api.DeviceFlavor;
import com.sun.netstorage.mgmt.esm.logic.identity.api.Identity;
import com.sun.netstorage.mgmt.esm.logic.service.api.ElementSummary;
import com.sun.netstorage.mgmt.esm.ui.common.ActionDescriptor;
import com.sun.netstorage.mgmt.esm.ui.common.RemoteServiceException;
import com.sun.netstorage.mgmt.esm.ui.common.ReportType;
import com.sun.netstorage.mgmt.esm.ui.common.TableDataHelperInterface;
import com.sun.netstorage.mgmt.esm.ui.common.UIMastHeadViewBeanBase;
import com.sun.netstorage.mgmt.esm.util.l10n.properties.Property;
import com.sun.web.ui.model.CCActionTableModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the pages that report on assets of one flavor (arrays, switches,
 * hosts, HBAs): each table of a page takes its rows from the data helper of
 * its report (<code>getDataHelper</code>), read from the asset service before
 * the page is shown. The asset a page is about comes from the action
 * (<code>command.type.id</code>), else from the UI context's
 * <code>esm.assetID</code>, else from the page session.
 */
public abstract class AssetViewBean extends UIMastHeadViewBeanBase {

    /** The support applications (service access points) of the assets. */
    public static final SapDataHelper SAP_DATA_HELPER = new SapDataHelper();

    /** The data helpers of the page's reports, by report type. */
    protected Map reportTypeMap = new LinkedHashMap();

    /** Name of the filter view that the page's tables use. */
    private String filterView;

    public AssetViewBean(String pageName, String displayURL) {
        super(pageName, displayURL);
    }

    /** @return the flavor of the page's assets, or null for the components of one asset */
    protected abstract DeviceFlavor getAssetType();

    /** @return the tables of the page with their titles; none by default */
    protected TableInfo[] getTableInfo() {
        // A fresh empty array on each call. setTableModelOptions calls this anew every time and
        // matches models by reference, so an override must return the very model objects the page
        // uses.
        return new TableInfo[0];
    }

    /**
     * The page's children (its listeners) are made with the request, since
     * the subclasses set their tables' options there.
     */
    public void setRequestContext(RequestContext context) {
        super.setRequestContext(context);
        // With a null context nothing is registered, so children appear only once a request is
        // attached. registerChildren runs on every call that has a non-null context.
        if (context != null) {
            registerChildren();
        }
    }

    /** FilterableAsset registers its children through the page. */
    public void registerChild(String name, Class type) {
        super.registerChild(name, type);
    }

    /** @return the data helper of a report of the page's asset(s) */
    protected TableDataHelperInterface getDataHelper(ReportType reportType) {
        // Helpers are made lazily, one per report type, and cached. The map keeps insertion order,
        // so populateModels later fills them in the order their types were first asked for. Every
        // value must be an AssetTableDataHelper, as this cast and populateModels assume.
        AssetTableDataHelper helper = (AssetTableDataHelper) reportTypeMap.get(reportType);
        if (helper == null) {
            // Built with the page's flavor and locale as they are at the first request. Later
            // calls reuse it even if either would now differ.
            helper = new AssetTableDataHelper(getAssetType(), reportType, getLocale());
            reportTypeMap.put(reportType, helper);
        }
        return helper;
    }

    /**
     * Sets the options of a table: the filter view that narrows its rows and
     * its title (the <code>title</code> action value), from the page's table
     * information.
     */
    protected void setTableModelOptions(CCActionTableModel model, String filterViewName) {
        // One field serves the whole page: the filter view name from the last call is what
        // getFilterView returns for every table.
        this.filterView = filterViewName;
        TableInfo[] info = getTableInfo();
        for (int i = 0; i < info.length; i++) {
            // Matching is by reference, not equals. Only a model listed in getTableInfo gets a
            // title, and an unlisted model is left unchanged.
            if (info[i].model == model) {
                model.setActionValue("title", getLocalizedMessage(info[i].titleKey));
            }
        }
    }

    /** @return the filter view of the page's tables, or null */
    protected String getFilterView() {
        return filterView;
    }

    /**
     * Sets the product names of the page's assets as the table's product
     * filter options (the <code>productNames</code> action value).
     */
    protected void setProductNameOptions(CCActionTableModel model) {
        // Names are kept distinct and in first-seen order. For example, models "A", "B", "A" give
        // {"A", "B"}. The contains test makes this quadratic in the number of assets.
        List names = new ArrayList();
        try {
            ElementSummary[] assets =
                AssetTableDataHelper.getAssetService().getAssets(null, getAssetType());
            for (int i = 0; i < assets.length; i++) {
                Property p = assets[i].getProperties().get("header.model");
                // An asset without a header.model property, or with a null localized value, adds
                // nothing.
                String name = p == null ? null : p.getLocalizedValue();
                if (name != null && !names.contains(name)) {
                    names.add(name);
                }
            }
        } catch (ThreadDeath td) {
            // ThreadDeath is rethrown so that stopping the thread still works. Every other failure
            // is only traced.
            throw td;
        } catch (Throwable t) {
            trace("Could not read the product names", t);
        }
        // This runs even after a failure, so the filter then offers the names read before it,
        // possibly none.
        model.setActionValue("productNames", names.toArray(new String[names.size()]));
    }

    /** @return the asset the page is about, or null */
    protected String getAssetID() {
        // The action's first asset id wins. A null or empty first entry falls through to the UI
        // context value, then to the page session attribute. That attribute is returned as is,
        // possibly null or empty.
        String[] ids = ActionDescriptor.getInstance(getUIContextAction(), new String[0])
            .getAssetIdList();
        if (ids.length > 0 && ids[0] != null && ids[0].length() > 0) {
            return ids[0];
        }
        String id = getUIContextValue("esm.assetID");
        if (id != null && id.length() > 0) {
            return id;
        }
        return (String) getPageSessionAttribute("assetID");
    }

    /**
     * @return the asset's display name
     * @throws RemoteServiceException when the asset service does not know it
     */
    protected String getAssetName(String assetId) {
        // A null or empty id comes back unchanged, with no service call.
        if (assetId == null || assetId.length() == 0) {
            return assetId;
        }
        ElementSummary[] found;
        try {
            Identity id = AssetTableDataHelper.identity(assetId);
            found = AssetTableDataHelper.getAssetService().getAssets(id);
            // Only a page with no asset flavor (a component page) falls back to component details.
            // Any other page with no match reaches the throw below.
            if (found.length == 0 && getAssetType() == null) {
                // a component's page: the component's own name
                Property name = AssetTableDataHelper.getAssetService().getComponentDetails(id)
                    .getProperties().get("DeviceID");
                // Uses the DeviceID property when present, else the identity's raw value.
                return name == null ? id.getValue() : name.getLocalizedValue();
            }
        } catch (RemoteServiceException e) {
            // Rethrown unchanged so it is not wrapped twice. Any other exception, including one
            // from getComponentDetails, becomes a RemoteServiceException that keeps the cause.
            throw e;
        } catch (Exception e) {
            throw new RemoteServiceException("No asset " + assetId, e);
        }
        if (found.length == 0) {
            // An unknown asset is an error, not a null name. getAssetNames relies on this throw to
            // try its fallback.
            throw new RemoteServiceException("No asset " + assetId);
        }
        // Only the first match is used, and a missing logical name falls back to the id itself.
        String name = found[0].getLogicalName();
        return name == null ? assetId : name;
    }

    /**
     * @return the display names of assets; of an asset the service no longer
     *         knows (just removed), its name in the page's summary rows
     */
    protected String[] getAssetNames(String[] assetIds) {
        // The result keeps the input's order and length. The summary helper exists only if
        // getDataHelper was already asked for SUMMARY; otherwise a failed lookup goes straight to
        // the id.
        String[] names = new String[assetIds.length];
        TableDataHelperInterface summary = (TableDataHelperInterface)
            reportTypeMap.get(ReportType.SUMMARY);
        for (int i = 0; i < assetIds.length; i++) {
            try {
                names[i] = getAssetName(assetIds[i]);
            } catch (RemoteServiceException e) {
                // Example: a removed asset "X" whose summary row has NAME "array1" shows as
                // "array1". With no such row it shows as "X".
                names[i] = summary == null ? null
                    : summary.getDataValue(assetIds[i], AssetTableDataHelper.NAME);
                if (names[i] == null) {
                    names[i] = assetIds[i];
                }
            }
        }
        return names;
    }

    /** @return the display names of hosts */
    protected String[] getHostNames(String[] hostIds) {
        // Same lookup and fallbacks as for any other asset; nothing here is host-specific.
        return getAssetNames(hostIds);
    }

    /** @return the localized name of the page's kind of device */
    protected String getLocalizedDeviceCategoryName() {
        // On a component page the flavor is null, and string concatenation turns the key into
        // device.category.null.
        return getLocalizedMessage("device.category." + getAssetType());
    }

    /**
     * Hands the asset to the page that configures its support application.
     *
     * @param popup whether that page opens in a window of its own
     */
    protected void setupConfigureSapContext(boolean popup) {
        // The values go into the request's UI context for the next page. The asset type is the
        // flavor's string form ("null" on a component page), and popup is "true" or "false".
        setUIRequestContextValue("esm.assetID", getAssetID());
        setUIRequestContextValue("esm.assetType", String.valueOf(getAssetType()));
        setUIRequestContextValue("esm.popup", String.valueOf(popup));
    }

    /**
     * Reads the rows of the page's reports; a failure of the services shows
     * in the page's alert.
     */
    protected void populateModels(String action) {
        // The asset id is read once and passed to every helper made so far. Report types never
        // asked for through getDataHelper are not populated.
        String assetId = getAssetID();
        for (Iterator i = reportTypeMap.values().iterator(); i.hasNext();) {
            AssetTableDataHelper helper = (AssetTableDataHelper) i.next();
            try {
                // A failure sets the alert and the loop goes on, so the other reports still fill.
                // When several fail, each calls setErrorAlert in turn. Exceptions other than
                // RemoteServiceException propagate and stop the loop.
                helper.populate(assetId);
            } catch (RemoteServiceException e) {
                setErrorAlert(getLocalizedMessage("failure.assetService"), e);
            }
        }
    }

    /**
     * A table of the page: its model, its index and the key of its title.
     */
    public static class TableInfo {

        /**
         * Compared by reference in setTableModelOptions.
         */
        final CCActionTableModel model;
        final int index;
        /**
         * A message key, localized only when the table's options are set.
         */
        final String titleKey;

        public TableInfo(CCActionTableModel model, int index, String titleKey) {
            this.model = model;
            this.index = index;
            this.titleKey = titleKey;
        }
    }

    /**
     * Reads the support application (service access point) assigned to an
     * asset.
     */
    public static class SapDataHelper {

        /** @return the asset's support application, or null */
        public SAP getAssignment(String assetId) throws Exception {
            // Keeps no state: every call queries the asset service afresh, which is why one static
            // instance can serve all pages. Failures in building the identity or in the service
            // reach the caller.
            return AssetTableDataHelper.getAssetService().getSAP(
                AssetTableDataHelper.identity(assetId));
        }
    }
}
