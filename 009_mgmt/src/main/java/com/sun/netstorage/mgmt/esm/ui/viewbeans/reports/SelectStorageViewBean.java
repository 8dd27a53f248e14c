package com.sun.netstorage.mgmt.esm.ui.viewbeans.reports;

import com.iplanet.jato.RequestManager;
import com.iplanet.jato.view.event.DisplayEvent;
import com.sun.netstorage.mgmt.esm.logic.identity.api.DeviceFlavor;
import com.sun.netstorage.mgmt.esm.ui.common.GenericTableInitListener;
import com.sun.netstorage.mgmt.esm.ui.common.ReportType;
import com.sun.netstorage.mgmt.esm.ui.common.StaticTextInitListener;
import com.sun.netstorage.mgmt.esm.ui.common.UserValidationException;
import com.sun.netstorage.mgmt.esm.ui.util.LocalizeUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Page for picking one storage array for a host chosen earlier. The host id is carried across
 * postbacks in the page session under "pageHostID".
 */
public final class SelectStorageViewBean extends AssetViewBean {
    /**
     * the inline alert message
     */
    public static final String CHILD_MESSAGE = "Message";

    /**
     * JATO URL of view
     */
    public static final String DEFAULT_DISPLAY_URL =
    "/jsp/reports/SelectStorage.jsp";

    /**
     * public static final String page name
     */
    public static final String PAGE_NAME = "SelectStorage";

    /**
     * The name of the table in the view bean.
     */
    public static final String CHILD_ACTION_TABLE = "SelectStorageTable";

    /**
     * The hostId ( host asset Id) of the selected host.
     */
    public String selectedHost = "";

    private GenericTableInitListener tableListener;

    static final String INTERNAL_ERROR_TITLE =
        "InternalError.title";

    static final String CURRENT_HOST_SELECTION_MSG =
    "current.host.selection.msg";

    /**
     * <code>sccs_id</code>
     */
    static final String sccs_id  = "@(#)SelectStorageViewBean.java 1.12     03/09/22 SMI";

    /**
     * Constructor for creating SelectStorageViewBean.
     */
    public SelectStorageViewBean() {
        super(PAGE_NAME, DEFAULT_DISPLAY_URL);
    }

    /**
     * {@inheritDoc}
     */
    protected DeviceFlavor getAssetType() {
        return DeviceFlavor.ARRAY;
    }

    /**
     * @return a map of the listeners of the page's children.
     */
    protected final Map getListeners() {
        Map listeners = new HashMap();

        // The literal "Message" has the same value as CHILD_MESSAGE, so both names must stay in
        // step.
        listeners.put("Message", new StaticTextInitListener("SelectStorage.message"));
        // A new listener replaces tableListener on every call, so the field always holds the
        // latest table.
        tableListener = new GenericTableInitListener(
                RequestManager.getRequestContext().getServletContext(),
                "/xml/table/SelectStorageTable.xml",
                getDataHelper(ReportType.SUMMARY));
        listeners.put(CHILD_ACTION_TABLE, tableListener);

        return listeners;
    }

    /**
     * Sets the page title before display.
     */
    public final void beginDisplay(DisplayEvent event) {
        super.beginDisplay(event);
        setPageTitle("page.title.selectStorage");
    }
    /**
     * Looks up the selected host and shows it in an inline alert,
     * or an error alert if no host was selected.
     */
    protected final void performAction(String action) {
    	
        System.out.println("action = "+action);
    	snoopParameters();
    	
        // get the hostId in the request context
        selectedHost = getUIRequestContextValue("hostId");
        // Host lookup order is request context, then session context, then the "pageHostID" page
        // session attribute. The first value that is neither null nor empty wins.
        if ((selectedHost == null) || (selectedHost.equals(""))) {
            // check in session context
            selectedHost = getUISessionContextValue("hostId");
        }
        System.out.println("selectedHost in performAction="+selectedHost);
        if ((selectedHost == null) || selectedHost.equals("")) {
            // check if there were values stored in this pages session attributes
            selectedHost = (String) getPageSessionAttribute("pageHostID");
            // The stored value is reused only when it is non-empty. Otherwise an error alert asks
            // the user to go back and pick a host.
            if ((selectedHost != null) && (!selectedHost.equals(""))) {
                String[] assetID = { getAssetName(selectedHost)};
                System.out.println("Asset Name="+assetID[0]);
                setInlineAlert(
                    "info",
                    CURRENT_HOST_SELECTION_MSG,
                    assetID,
                        null,
                        null);
            } else {
                String e = LocalizeUtil.getLocalizedString(
                    "host argument is missing, Please go back and select a host to execute this operation",
                    getHttpRequest().getLocale());

                setInlineAlert(
                    "error",
                    INTERNAL_ERROR_TITLE,
                    null,
                    e,
                    null);

            }                           
        } else { // we found the host id in request or sess context
            // Saved so later postbacks on this page still find the host after the request and
            // session contexts no longer carry it.
            setPageSessionAttribute("pageHostID", selectedHost);
            String[] assetID = { getAssetName(selectedHost)};
            System.out.println("Asset Name="+assetID[0]);
            setInlineAlert(
                "info",
                CURRENT_HOST_SELECTION_MSG,
                assetID,
                    null,
                    null);
        }
        // Runs after the alert is set, whichever branch was taken.
        super.performAction(action);
    }

    /**
     *
     * This method will make necessary model initializations for source view
     * processing.  This method is called as a result of posting from a
     * source view.
     *
     * In this method, also propagate anything needed from request
     * through to the session context.
     *
     */
    protected final void prepareModelInSourceView(String qualifiedChildName) {
        // An empty name is rejected as well, although the message mentions only null.
        if (qualifiedChildName == null || qualifiedChildName.equals("")) {
            String emsg = "qualifiedChildName supplied to prepareModelInSourceView is null";
            throw new IllegalArgumentException(
                LocalizeUtil.getLocalizedString(emsg, getHttpRequest().getLocale()));
        }
        System.out.println("qualifiedChildName="+qualifiedChildName);
        try {
            // Read before the name check, so an exception from this call also ends in the
            // Throwable handler below.
            String[] storageId =  getUIContextSelectedRows();
            // Only this child name is handled; any other name leaves the contexts untouched.
            if (qualifiedChildName.equals(
                 "SelectStorage.SelectStorageTable.select.storage.selected")) {
                 System.out.println("inside qualifiedChildName=SelectStorage.SelectStorageTable.select.storage.selected");
                 System.out.println("number of rows selected=" + storageId.length);
                if (storageId.length > 0) {

                    System.out.println("Selecetd Rows="+ storageId.length);
                    // Only the first selected row is used; further selections are ignored.
                    setUIRequestContextValue("storageId", storageId[0]);
                    // On a fresh instance selectedHost may still be empty here, so the page
                    // session copy is used. If that is missing too, null is stored below.
                    if ((selectedHost == null) || selectedHost.equals("")) {
                        selectedHost = (String) getPageSessionAttribute("pageHostID");
                    }
 
                    // Host and storage are written to both the UI context and the session context,
                    // so the next page can find them either way.
                    setUIContextValue("hostId", selectedHost);
                    setUISessionContextValue("hostId", selectedHost);
                    setUIContextValue("storageId", storageId[0]);
                    setUISessionContextValue("storageId", storageId[0]);
                } else {
                    setErrorAlert(
                        "Failed to select storage",
                        new UserValidationException(
                        "Please select a storage to execute this operation"));
                }
            }
        } catch (ThreadDeath t) {
            throw t;
        } catch (Throwable t) {
                setErrorAlert(INTERNAL_ERROR_TITLE, t);
        }
    }  
}
