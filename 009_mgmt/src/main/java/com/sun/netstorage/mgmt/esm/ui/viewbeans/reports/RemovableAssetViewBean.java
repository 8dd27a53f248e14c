package com.sun.netstorage.mgmt.esm.ui.viewbeans.reports;

import com.sun.netstorage.mgmt.esm.logic.identity.api.DeviceFlavor;
import com.sun.netstorage.mgmt.esm.ui.common.ActionDescriptor;
import com.sun.netstorage.mgmt.esm.ui.common.ApplicationErrorException;
import com.sun.netstorage.mgmt.esm.ui.common.RemoteServiceException;
import com.sun.netstorage.mgmt.esm.ui.common.ReportType;
import com.sun.netstorage.mgmt.esm.ui.common.StringUtil;
import com.sun.netstorage.mgmt.esm.ui.common.UIViewBeanBase;
import com.sun.netstorage.mgmt.locale.Localize;
import com.sun.web.ui.view.html.CCButton;

import java.util.Locale;

/**
 * This is the view bean for assets that can be removed from their summary lists.
 */
@SuppressWarnings({"unchecked", "unchecked"})
public abstract class RemovableAssetViewBean
        extends AssetViewBean {
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // == CONSTANTS
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //
    //  Confirmation message
    //
    static final String ASSET_REMOVE_CONFIRM_MSG =
        "asset.remove.confirm.msg";

    //
    //  Warning message for no assets selected
    //
    static final String ASSET_REMOVE_WARN_UNSELECTED_MSG =
            "asset.remove.warn.unselected.msg";

    //
    //  Information message that assets will be removed
    //
    static final String ASSET_REMOVE_INFO_MSG =
            "asset.remove.info.msg";


    // an error constant for an individual asset removal failure
    private static final String FAILED_TO_REMOVE_ASSET =
        "failure.asset.remove";

    // This caches the resource-bundle class after its first lookup in performAction.
    static Class applicationResourcesClass;


    /**
     * Call super constructor
     * @param pageName name of the page
     * @param defaultURL the default JSP
     */
    public RemovableAssetViewBean(String pageName,
                                  String defaultURL) {
        super(pageName, defaultURL);
    }


    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // == VIEWBEAN-SPECIFIC METHODS
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * Performs the necessary types of action specified by the action
     * @param action the action
     */
    protected void performAction(String action) {
        //
        //  Display request parameters if debugging is enabled
        //
        if (UIViewBeanBase.isDebuggingOn()) {
            snoopParameters();
        }

        //
        // Retrieve the localized device category name
        //
        String dev = getLocalizedDeviceCategoryName();

        //
        // Was something selected then remove command clicked?
        //
        if ("remove".equals(ActionDescriptor.getCommand(getUIContextAction()))
            && !isBreadCrumbRequest()) {
            // An empty selection skips deletion and shows the "nothing selected" warning instead.
            String[] assetIDs = getUIContextSelectedRows();

            //
            //  One or more rows selected?
            //
            boolean removed = false;
            if (assetIDs.length > 0) {
                try {
                    // A missing or differently typed SUMMARY helper fails here and falls to the
                    // Throwable handler as a removal-failure alert.
                    AssetTableDataHelper dataHelper =
                            ((AssetTableDataHelper) (reportTypeMap.get(ReportType.SUMMARY)));

                    dataHelper.deleteRows(assetIDs);
                    removed = true;

                }
                catch (RemoteServiceException ase) {
                    setErrorAlert(getLocalizedMessage(FAILED_TO_REMOVE_ASSET), ase);
                }
                catch (ApplicationErrorException aee) {
                    setErrorAlert(getLocalizedMessage(FAILED_TO_REMOVE_ASSET), aee);
                }
                catch (ThreadDeath td) {
                    // ThreadDeath is rethrown so that the Throwable catch below does not swallow a
                    // thread stop. It must stay ahead of that catch.
                    throw td;
                }
                catch (Throwable t) {
                    setErrorAlert(getLocalizedMessage(FAILED_TO_REMOVE_ASSET), t);
                }
            }
            //
            //  No rows have been selected, add a warning message
            //
            else {
                setInlineAlert("warning",
                        "asset.warn.unselected.title",
                        new String[] { dev },
                        ASSET_REMOVE_WARN_UNSELECTED_MSG,
                        new String[] { dev });
            }

            //
            //  Add information that the selected assets will be removed
            //
            if (removed) {
                try {
                    // This runs only after a successful delete.
                    // With no selection, the name list is empty.
                    String[] dnames = assetIDs;
                    DeviceFlavor df = getAssetType();

                    // Host IDs are resolved with getHostNames and every other flavor with
                    // getAssetNames. Any failure becomes a "failure.application" alert.
                    if (df == DeviceFlavor.HOST) {
                        dnames = getHostNames(assetIDs);
                    }
                    else {
                        dnames = getAssetNames(assetIDs);
                    }

                    setInlineAlert("info",
                            ASSET_REMOVE_INFO_MSG,
                            new String[] { dev, StringUtil.toCsv(dnames) },
                            null,
                            null);
                }
                catch (ThreadDeath td) {
                    throw td;
                }
                catch (Throwable t) {
                    setErrorAlert(getLocalizedMessage("failure.application"), t);
                }
            }
        }

        // Attach a confirmation dialog to the remove button.
        try {
            // The name comes from the flavor's toString(). For a null flavor it becomes
            // "AssetTable.remove.null.selected".
            String removeButtonName = "AssetTable.remove." + getAssetType() + ".selected";

            // The catch below relies on an unknown child name being signalled as
            // IllegalArgumentException.
            CCButton child = (CCButton) getChild(removeButtonName);

            // The confirmation text is localized to the request's locale and filled with the
            // device category name.
            Locale locale = getHttpRequest().getLocale();
            String cmsg = Localize.getString(
                    (applicationResourcesClass == null ?
                    (applicationResourcesClass =
                    loadClass("com.sun.netstorage.mgmt.esm.ui.ApplicationResources")) : applicationResourcesClass),
                    ASSET_REMOVE_CONFIRM_MSG,
                    new String[] { dev },
                    locale);

            // When the user declines, confirm() returns false and the click does not submit.
            child.setExtraHtml("onClick=\"javascript:return confirm('"
                + cmsg + "')\"");
        }
        catch (IllegalArgumentException iae) {
            // a missing remove button is tolerated for HBAs only
            if (!DeviceFlavor.HBA.equals(getAssetType())) {
                // Only HBA pages may lack this button. For every other flavor the missing child is
                // an error.
                throw iae;
            }
        }

        // Perform the action
        super.performAction(action);
    }

    // A missing class becomes NoClassDefFoundError, so the page fails instead of running without
    // its resources.
    static Class loadClass(String className) {
        try {
          return Class.forName(className);
        } catch (ClassNotFoundException e) {
          throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
