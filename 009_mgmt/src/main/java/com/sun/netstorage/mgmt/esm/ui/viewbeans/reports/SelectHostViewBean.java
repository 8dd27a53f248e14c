package com.sun.netstorage.mgmt.esm.ui.viewbeans.reports;

import com.iplanet.jato.RequestManager;
import com.iplanet.jato.view.event.DisplayEvent;
import com.sun.netstorage.mgmt.esm.logic.identity.api.DeviceFlavor;
import com.sun.netstorage.mgmt.esm.ui.common.GenericTableInitListener;
import com.sun.netstorage.mgmt.esm.ui.common.ReportType;
import com.sun.netstorage.mgmt.esm.ui.common.StaticTextInitListener;
import com.sun.netstorage.mgmt.esm.ui.common.UIViewBeanBase;
import com.sun.netstorage.mgmt.esm.ui.util.LocalizeUtil;
import com.sun.web.ui.view.alert.CCAlertInline;

import java.util.HashMap;
import java.util.Map;

/**
 * This is the SelectHost viewbean. Conventionally, whenever a user selects a  button type
 * action, a new view bean is constructed, associated with the current context and
 * the control is passed to that page.
 * <br>
 * Use the subRegisterChildren(), subCreateChild() to create all children used by an applications
 * Register childrens mapped to jsps<br>
 * Add an event listener for each view component. This listener takes care of initializing the view.
 * Instead of using JSP scriplets to initialize view components, decided to use listeners.
 */
public final class SelectHostViewBean
    extends AssetViewBean {
    //
    // CLASS INSTANCE VARIABLES
    //
    /**
     * Page name for the SelectHost page
     */
    public static final String PAGE_NAME =
        "SelectHost";

        /**
         * Child view ID for the static message
         */
        public static final String CHILD_MESSAGE = "Message";

    /**
     * Default JSP for the SelectHost page
     */
    public static final String DEFAULT_DISPLAY_URL =
        "/jsp/reports/SelectHost.jsp";

    //
    // CHILD VIEW OBJECTS
    //

    /**
     * Child view ID for the host selection table
     */
    public static final String CHILD_ACTION_TABLE = "SelectHostTable";


    //
    // HELPER OBJECTS
    //
    private GenericTableInitListener tableListener;

    //
    // Messages
    //
    static final String INTERNAL_ERROR_TITLE = "InternalError.title";

    /**
         * Information message showing the current storage selection
         */
        static final String CURRENT_STORAGE_SELECTION_MSG =
             "current.storage.selection.msg";

    /**
     * Message key shown when the select action arrives with no host row chosen.
     */
    private static final String MUST_SELECT_HOST_MSG =
            "null.host.selection.msg";

    /**
     * Message key looked up for the error alert when no storage ID is found anywhere.
     */
    private static final String MUST_SELECT_STORAGE_MSG =
            "null.storage.selection.msg";

    /**
     * This holds the storage ID across the lookups in prepareModelInSourceView and performAction.
     * Both methods overwrite it on every call.
     */
    public String selectedStorage = "" ;

    //
    // CONSTRUCTOR
    //
    /**
     * View bean constructor - Register default JSP
     */
    public SelectHostViewBean() {
        super(PAGE_NAME, DEFAULT_DISPLAY_URL);
    }

    /**
     * Gets the asset type name.
     * @return DeviceFlavor.HOST constant.
     */
    protected DeviceFlavor getAssetType() {
        // The HOST flavor makes name lookups treat the selected rows as hosts.
        return DeviceFlavor.HOST;
    }

    /*
     * version information
     */
    static final String sccs_id =
        "@(#)SelectHostViewBean.java 1.12     03/09/15 ACME";

    /**
     * Create View Init Listeners
     */
    protected final Map getListeners() {
        // Create a map
        Map listeners = new HashMap();

        //
        //  Static components in page
        //
        listeners.put(CHILD_MESSAGE,
                new StaticTextInitListener("SelectHost.message"));


        // Generic table initializer class is used.
        tableListener =
            new GenericTableInitListener
                (RequestManager.getRequestContext().
                  getServletContext(), "/xml/table/SelectHostTable.xml",
                    getDataHelper(ReportType.SUMMARY));
        // The listener is kept in a field as well as in the returned map.
        listeners.put(CHILD_ACTION_TABLE, tableListener);
        return listeners;
    }

      /**
     * Jato Hook methods.
     * Overriden here to set the page title.
     * @param event DisplayEvent.
     */
    public final void beginDisplay(DisplayEvent event) {
        // The base display must run before the title is set.
        super.beginDisplay(event);

        // Set the page title
        setPageTitle("page.title.selectHost");

    }
   /**
     * Prepare model for source view.
     * @param qualifiedChildName the name of the child to prepare.
     */
    protected final void prepareModelInSourceView(String qualifiedChildName) {
        // A null or empty child name is rejected with a localized message that names the argument.
        if ((qualifiedChildName == null) || (qualifiedChildName.equals(""))) {
            throw new IllegalArgumentException(
                    getLocalizedMessage("null.inputArgument",
                    new String[]{"qualifiedChildName"}));
        }
        if (UIViewBeanBase.isDebuggingOn()) {
            System.out.println("qualifiedChildName=" + qualifiedChildName);
        }
        try {
            //
            //  Retrieve the host names that are going to be affected
            //
             String[] hostId = getUIContextSelectedRows();
             // Only the table's select button does anything here. Other child names leave the
             // context unchanged.
             if (qualifiedChildName.equals(
                "SelectHost.SelectHostTable.select.host.selected"))
             {

                        if (UIViewBeanBase.isDebuggingOn()) {
                        System.out.println(
                            "inside qualifiedChildName=SelectHost.SelectHostTable.select.host.selected");
                            System.out.println ("number of rows selected="+hostId.length);
                        }
                        // Only the first selected row is used. Any further selected hosts are
                        // ignored.
                        if (hostId.length >  0)
                        {

                            if (UIViewBeanBase.isDebuggingOn()) {
                            System.out.println ("Selecetd Rows="+hostId.length);
                            }
                            // The host ID is written to both the request and session contexts so
                            // later pages can read it.
                            setUIContextValue("hostId", hostId[0]);

                            setUISessionContextValue("hostId", hostId[0]);

                         // "esm.storageId" in the request context is checked first. If it is
                         // empty, the page-session value stored by performAction is used, and the
                         // result is saved back under "storageId".
                         selectedStorage = getUIRequestContextValue("esm.storageId");
                        if (selectedStorage == null || selectedStorage.equals(""))
                        {
                            selectedStorage = (String)
                            getPageSessionAttribute("storageId");
                        }

                        if (selectedStorage != null && !selectedStorage.equals("")) {

                             if (UIViewBeanBase.isDebuggingOn()) {
                            System.out.println ("SelectHostViewBean:prepareModelInSourceView:storageId="+selectedStorage);
                             }

                            setUIContextValue("storageId",selectedStorage);
                            setUISessionContextValue("storageId",selectedStorage);
                        }

                        }
                        else {
                            //
                            //  Otherwise, indicate a host must be selected
                            //
                            CCAlertInline alert =
                                (CCAlertInline) getChild("Alert");

                            // With no host selected, the alert carries the message key as its
                            // summary.
                            alert.setSummary(MUST_SELECT_HOST_MSG);
                        }

             }
         }
            catch (ThreadDeath td) {
                // ThreadDeath is rethrown so the Throwable catch below does not swallow a thread
                // stop.
                throw td;
            }
            catch (Throwable t) {
                // Any other failure is shown as an internal-error alert instead of propagating.
                setErrorAlert(INTERNAL_ERROR_TITLE, t);
            }

    }

    /**
     * Performs the necessary type of action specified by the action
     * Check to see if the persistence context storageId exists before
     * allowing a new storage selection
     */
    protected void performAction(String action) {
                 // Lookup order is request context, then session context. A value found there is
                 // copied to the page session so the next request can still reach it.
                 selectedStorage = getUIRequestContextValue("storageId");
                if ((selectedStorage == null) || selectedStorage.equals(""))
                {
                selectedStorage = getUISessionContextValue("storageId");
                               }
                if (selectedStorage != null && !selectedStorage.equals(""))
                { setPageSessionAttribute("storageId",selectedStorage);

                          if (UIViewBeanBase.isDebuggingOn()) {
                            System.out.println ("SelectHostViewBean:performAction:storageId="+selectedStorage);
                          }
                        // The alert shows the storage asset's name rather than its raw ID.
                        String[]assetID = new String[] {
                                getAssetName(selectedStorage) };
                            if (UIViewBeanBase.isDebuggingOn()) {
                                System.out.println ("Asset Name="+assetID[0]);
                            }

                        //
                        // Add the current storage selection message
                        //
                       setInlineAlert("info",
                                       CURRENT_STORAGE_SELECTION_MSG,
                                       assetID, null,
                                       null);
                    }
                else {
                 // With no context value, a storage ID kept in the page session from an earlier
                 // request is used.
                 selectedStorage = (String) getPageSessionAttribute("storageId");
                if (selectedStorage != null && !selectedStorage.equals("")) {

                      String[]assetID = new String[] {
                                getAssetName(selectedStorage) };
                            if (UIViewBeanBase.isDebuggingOn()) {
                                System.out.println ("Asset Name="+assetID[0]);
                            }
                        //
                        // Add the current storage selection message
                        //
                       setInlineAlert("info",
                                       CURRENT_STORAGE_SELECTION_MSG,
                                       assetID, null,
                                       null);
                }
                else {
                      String msg = LocalizeUtil.getLocalizedString(
                        MUST_SELECT_STORAGE_MSG,
                        getHttpRequest().getLocale());
                      // The localized text becomes the body, and the title key is the
                      // internal-error title.
                      setInlineAlert("error", INTERNAL_ERROR_TITLE,
                                        null, msg, null);

                }
            }


         // The base action always runs, even after the error alert above.
         super.performAction(action);
    }

}
