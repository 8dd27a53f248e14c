package com.sun.netstorage.mgmt.esm.ui.viewbeans.reports;

import com.iplanet.jato.RequestManager;
import com.iplanet.jato.view.event.DisplayEvent;
import com.iplanet.jato.view.html.StaticTextField;
import com.sun.netstorage.mgmt.esm.logic.asset.api.SAP;
import com.sun.netstorage.mgmt.esm.logic.identity.api.DeviceFlavor;
import com.sun.netstorage.mgmt.esm.ui.common.ActionDescriptor;
import com.sun.netstorage.mgmt.esm.ui.common.ApplicationErrorException;
import com.sun.netstorage.mgmt.esm.ui.common.ButtonInitListener;
import com.sun.netstorage.mgmt.esm.ui.common.GenericTableInitListener;
import com.sun.netstorage.mgmt.esm.ui.common.Javascript;
import com.sun.netstorage.mgmt.esm.ui.common.PageTitleInitListener;
import com.sun.netstorage.mgmt.esm.ui.common.RemoteServiceException;
import com.sun.netstorage.mgmt.esm.ui.common.ReportType;
import com.sun.netstorage.mgmt.esm.ui.common.StaticTextInitListener;
import com.sun.netstorage.mgmt.esm.ui.common.UIContext;
import com.sun.netstorage.mgmt.esm.ui.util.LocalizeUtil;
import com.sun.netstorage.mgmt.esm.ui.viewbeans.admin.AssetDataHelper;
import com.sun.web.ui.model.CCPageTitleModel;
import com.sun.web.ui.view.html.CCButton;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 *  View bean for asset details.
 *
 *  In order to handle multiple asset types, we need a super class that
 *  handles the common requirements of all the below specific views:
 *
 *  AssetDetails.jpr - the container for the detail pages of a single asset
 *
 *  ArrayDetails.jpr - details for an array
 *    - uses "details.array.<aid>"
 *
 *  SwitchDetails.jpr - details for a switch
 *    - uses "details.switch.<aid>"
 *
 *  HostDetails.jpr - details for a host
 *    - uses "details.host.<aid>"
 *
 */

public abstract class AssetDetailsViewBean extends AssetViewBean {

    // The datahelpers (data classes) for the various tables
    private Map dataHelperTypeMap;

    // The types of the different reports
    private Map reportTypeMap;


    //
    // details tables
    //

    // static fields in Details, subreports and health tabs
    public static final String CHILD_ALARMS_PROPSHEET = "AlarmsTable";
    public static final String CHILD_DETAILS_TABLE = "DetailsTable";
    public static final String CHILD_PHYSICAL_SUBREPORTS_TABLE =
        "PhysicalSubReportsTable";
    public static final String CHILD_LOGICAL_SUBREPORTS_TABLE =
        "LogicalSubReportsTable";
    public static final String CHILD_HEALTH_TABLE =
        "HealthTable";

    /*
     * Variables for the Contact Information propertysheet for
     * just this asset
     */

    /**
     * String representing constant for the Contact Name
     */
    public static final String CHILD_CONTACT_NAME =
            "ContactName";

    /**
     * String representing constant for the Contact location
     */
    public static final String CHILD_CONTACT_LOCATION =
            "ContactLocation";

    /**
     * String representing constant for the Contact Name value
     */
    public static final String CHILD_CONTACT_NAME_VALUE =
            "ContactNameValue";

    /**
     * String representing constant for the Contact location value
     */
    public static final String CHILD_CONTACT_LOCATION_VALUE =
            "ContactLocationValue";


    /*
     * Variables for the management software propertysheet for
     * just this asset
     */

    /**
     * String representing constant for the MgmtSWConfigMsg
     */
    public static final String CHILD_MGMT_SW_CONFIG_MSG =
            "MgmtSWConfigMsg";

    /**
     * String representing constant for the MgmtSWConfignButton
     */
    public static final String CHILD_CONFIGURE_BUTTON =
        "configureSupportApp";

    /**
     * String representing constant for the MgmtSWConfigMsg value
     */
    public static final String CHILD_MGMT_SW_CONFIG_VALUE =
            "MgmtSWConfigValue";


    /*
     * Variables for the "Jump to" section of the page
     */

    /**
     * String representing constant for the jump to portion of the report
     */
    public static final String CHILD_JUMP_TO = "JumpTo";

    /*
     * Selection child page menu
     */

    /**
     * String representing constant for Selection menu option.
     * This is used to create JS hrefs for actions in
     * the menu.
     */

    public static final String CHILD_PAGE_MENU_OPTION =
        "PageMenuOption";


    /**
     * String representing constant for Selection menu.
     * This is the "Actions" menu.
     */

    public static final String CHILD_PAGE_MENU =
        "useRuntime.PageMenu";

    /**
     * Page title child name
     */
    public static final String CHILD_PAGE_TITLE = "PageTitle";

    /**
     * Edit contact info child button name
     */
    public String childEditContactInfoButton =
        "editContactInfo.";


    //
    // Property sheet titles for this bean
    //

    // Title strings for the page
    static final String PAGE_TITLE_ARRAY =
        "page.title.ArrayDetails";
    static final String PAGE_TITLE_SWITCH =
        "page.title.SwitchDetails";
    static final String PAGE_TITLE_HOST =
        "page.title.detailHost";
    static final String PAGE_TITLE_HBA =
        "page.title.detailHba";

    // Jump to named anchors
    public static final String DETAILS = "details";
    public static final String PHYSICAL_SUBREPORTS = "physicalSubReports";
    public static final String LOGICAL_SUBREPORTS = "logicalSubReports";
    public static final String HEALTH = "health";
    public static final String CONTACT_INFO = "editContactInfo";
    public static final String SUPPORT_APPS = "supportApp";


    private String pageName;

    static final String sccs_id =
        "@(#)AssetDetailsViewBean.java 1.44     03/10/03 SMI";

    /**
     * AssetDetailsViewBean constructor.
     */
    public AssetDetailsViewBean(String pageName, String defaultDisplayURL) {
        super(pageName, defaultDisplayURL);
        // Kept so performAction can store it as "returnPage" in the page session.
        this.pageName = pageName;
    }

    /**
     * Returns a set of listeners for this page.
     * @return The Map of listeners.
     *         Keys: the names of the children.
     *         Values: the ViewListeners.
     */
    protected Map getListeners() {
        // Returns a new map each call. Subclasses add to or override its entries by child name.
        Map ret = new HashMap();

        /*
         * Add the listeners for Contact information Propertysheet
         */
        ret.put(CHILD_CONTACT_NAME,
                new StaticTextInitListener (CHILD_CONTACT_NAME));

        ret.put(CHILD_CONTACT_LOCATION,
                new StaticTextInitListener (CHILD_CONTACT_LOCATION));


        /*
         * Add the listeners for Management software Propertysheet
         */
        ret.put(CHILD_MGMT_SW_CONFIG_MSG,
                new StaticTextInitListener (CHILD_MGMT_SW_CONFIG_MSG));

        ret.put(CHILD_CONTACT_NAME_VALUE,
                new StaticTextInitListener (CHILD_CONTACT_NAME_VALUE));

        ret.put(CHILD_CONTACT_LOCATION_VALUE,
                new StaticTextInitListener (CHILD_CONTACT_LOCATION_VALUE));

        ret.put(CHILD_MGMT_SW_CONFIG_VALUE,
                new StaticTextInitListener (CHILD_MGMT_SW_CONFIG_VALUE));


        /* ____________________tables______________________ */

        // tables in details, subreports and health tabs
        ret.put (CHILD_DETAILS_TABLE,
            new GenericTableInitListener (
                RequestManager.getRequestContext().getServletContext(),
                "/xml/table/AssetDetailsTable.xml",
                getDataHelper(ReportType.DETAILS)));

        ret.put (CHILD_PHYSICAL_SUBREPORTS_TABLE,
            new GenericTableInitListener (
                RequestManager.getRequestContext().getServletContext(),
                "/xml/table/AssetPhysicalSubReportsTable.xml",
                getDataHelper(ReportType.PHYSICAL)));

        ret.put (CHILD_LOGICAL_SUBREPORTS_TABLE,
            new GenericTableInitListener (
                RequestManager.getRequestContext().getServletContext(),
                "/xml/table/AssetLogicalSubReportsTable.xml",
                getDataHelper(ReportType.LOGICAL)));

        ret.put (CHILD_HEALTH_TABLE,
            new GenericTableInitListener (
                RequestManager.getRequestContext().getServletContext(),
                "/xml/table/AssetHealthTable.xml",
                getDataHelper(ReportType.HEALTH)));

        // Add listeners for edit contact info and configure buttons
        childEditContactInfoButton += getAssetType();
        ret.put(childEditContactInfoButton, new ButtonInitListener());
        ret.put(CHILD_CONFIGURE_BUTTON, new ButtonInitListener());

        // the title that beginDisplay sets, with the asset's name
        ret.put(CHILD_PAGE_TITLE, new PageTitleInitListener(new CCPageTitleModel()));


        return ret;
    }

    /**
     * Prepares models prior to display.
     * This method is called by the framework JATO.
     *
     * @param event The DisplayEvent.
     */
    public void beginDisplay(DisplayEvent event) {
        super.beginDisplay(event);    // populate data helpers (data)
        String assetID = (String) getPageSessionAttribute("assetID");
        String asset = assetID;
        DeviceFlavor df = getAssetType();

        // HBAs always use the base Page title
        boolean fullTitle = (df != DeviceFlavor.HBA);

        try {
            // if the asset isn't an HBA, attempt to retrieve the device name
            if (fullTitle) {
                // The stored ID is encoded, so it is decoded before the name lookup.
                asset = getAssetName(UIContext.esmDecode(assetID));
            }
        } catch (RemoteServiceException ase) {
            // couldn't gather name information
            setErrorAlert(getLocalizedMessage("failure.assetService.for",
                new String[] { assetID }),
                new String[] { assetID }, ase);
        } catch (ApplicationErrorException aee) {
            setErrorAlert(getLocalizedMessage("failure.application.for",
                new String[] { assetID }),
                new String[] { assetID }, aee);
        } catch (Exception e) {
            // default to HBA-type pagename
            fullTitle = false;
        }

        // set page title text to one of four variations
        String titleTrk = PAGE_TITLE_HOST; // default
        if (df == DeviceFlavor.HBA) {
            titleTrk = PAGE_TITLE_HBA;
        } else if (df == DeviceFlavor.SWITCH) {
            titleTrk = PAGE_TITLE_SWITCH;
        } else if (df == DeviceFlavor.ARRAY) {
            titleTrk = PAGE_TITLE_ARRAY;
        }
        setPageStaticTitle(titleTrk);
        if (fullTitle) {
            // For example, "page.title.ArrayDetails" becomes "page.title.ArrayDetails.full", with
            // the asset name as its argument.
            titleTrk += ".full";
            setPageTitle(titleTrk, new String[] { asset });
        } else {
            setPageTitle(titleTrk);
        }
    }

    /**
     * Prepare model data for target page. The view displayed when an action
     * is performed is the source view. When the action has been
     * processed the view displayed is the target view.
     *
     * @param qualifiedChildName Child ID.
     */
    protected void prepareModelInSourceView(String qualifiedChildName) {
        // Copies the page-session asset data into the UI request context, in the names the target
        // page of each command reads.
        String action = getUIContextAction();

        String command = ActionDescriptor.getCommand(action);
        String assetID =
            (String) getPageSessionAttribute("assetID");

        if (
            ("fruSummary".equals(command)) ||
            ("volSummary".equals(command)) ||
            ("lunitSummary".equals(command))
            ) {

            // both have same targeted prep
            String assetType = ActionDescriptor.getAssetType(action);
            String subType = ActionDescriptor.getSubcomponentType(action);
            setUIRequestContextValue("assetID", assetID);
            setUIRequestContextValue("assetType", assetType);
            setUIRequestContextValue("subComponentType",
                subType);
        } else if ("lunitAlarms".equals(command) ||
                    "fruAlarms".equals(command)) {
            // both use the same prep target
            String subType = ActionDescriptor.getSubcomponentType(action);

            // use of raw assetID must be decoded
            setUIRequestContextValue("deviceID",
                UIContext.esmDecode(assetID));
            setUIRequestContextValue("subType",
                UIContext.esmDecode(subType));
        } else if ("configureSupportApp".
            equals(command)) {
            setupConfigureSapContext(false);
        } else if ("viewTestList".equals(command)) {
            setUIRequestContextValue("deviceID", assetID);
        } else if ("viewEvents".equals(command)) {
            setUIRequestContextValue("deviceID", assetID);
        } else if ("toggleMonitoring".equals(command)) {
            setUIRequestContextValue("assetID", assetID);
        } else if ("showPorts".equals(command)) {
            setUIRequestContextValue("assetID", assetID);
            String assetType = ActionDescriptor.getAssetType(action);
            String subType = ActionDescriptor.getSubcomponentType(action);
            setUIRequestContextValue("assetType", assetType);
            setUIRequestContextValue("subComponentType", subType);
        } else if ("viewCapacity".equals(command)) {
            setUIRequestContextValue("assetID", assetID);
        } else if ("showPaths".equals(command)) {
        // Uses the type stored in the page session by performAction. Array and host each set one
        // ID and clear the other; any other type sets neither.
        String assetType = (String)getPageSessionAttribute(
                                                    "assetType");
        if (DeviceFlavor.ARRAY.toString().equals(assetType)) {
            setUIRequestContextValue("storageId", assetID);
            setUIRequestContextValue("hostId", "");
        } else if (DeviceFlavor.HOST.toString().equals(assetType)) {
            setUIRequestContextValue("hostId", assetID);
            setUIRequestContextValue("storageId", "");
        }
        }
    }

    /**
     * Set page targeting for a specific action.
     *
     * @param request      The HTTP Servlet Request.
     * @param determinant  The determinant for the forwarding.
     */
    protected String setTargetPage(HttpServletRequest request,
                                            String determinant) {

        // Returning null tells the caller the forward was already done here. Otherwise the
        // determinant passes through unchanged.
        String ret = determinant;

        String action = getUIContextAction();
        String command = ActionDescriptor.getCommand(action);
        String assetID =
            (String) getPageSessionAttribute("assetID");

        if ("launchMgmtSoftware".equals(command)) {
            // The context is cleared so that only assetID travels to the forwarded page.
            clearUIRequestContext();
            setUIRequestContextValue("assetID", assetID);

            getSession().setAttribute("launchMgmtSoftware", "true");
            DeviceFlavor assetType = getAssetType();
            // attempt to match with define target pages below
            if (DeviceFlavor.ARRAY.equals(assetType)) {
                forward(ArrayDetailsViewBean.PAGE_NAME);
            } else if (DeviceFlavor.SWITCH.equals(assetType)) {
                forward("SwitchDetails");
            }

            ret = null; // no further forwarding

        } else if ("showConnectivity".equals(command)) {
            // show topo application, focusing on this id
            // create dummy UI context to access proper query string format
            UIContext uic = new UIContext();
            uic.setValue("id", assetID);
            // The ID goes in the query string built by UIContext, so it follows the format the
            // topology page parses.
            forwardToUrl("/esm/topology/Connectivity",
                uic.getHttpQueryString());
            ret = null; // handled already
        }
        return ret;
    }

    /**
     * Perform action processing and prepare model before showing page.
     * This method is used in response to a page command to perform an action.
     * @param action The string identifying the action to be performed.
     */
    protected void performAction(String action) {
        // The raw ID is used for the SAP lookup and the session. The encoded form is used inside
        // action strings and the popup URL.
        String assetID = getAssetID();
        String encodedAssetID = UIContext.esmEncode(getAssetID(), true);


        try {
            super.performAction(action);
            displayAlertInfo();

            // get and set Management software details

            String mgmtSwValue = "MgmtSWDefaultConfigValue";
            // A failed lookup shows an alert and returns before the child is updated. The finally
            // block still runs.
            try {
                SAP sap = SAP_DATA_HELPER.getAssignment(assetID);
                if (sap != null)
                    mgmtSwValue = sap.getAppName();
            } catch (ThreadDeath td) {
                throw td;
            } catch (Throwable t) {
                setErrorAlert("Failed to retrieve Supporting Application" +
                    " URL information", new ApplicationErrorException(t));

                return;
            }


            // A null app name leaves the child's current value in place.
            if (mgmtSwValue != null) {
                StaticTextField child =
                    (StaticTextField)getChild(CHILD_MGMT_SW_CONFIG_VALUE);
                child.setValue(mgmtSwValue);
            }

        } finally {

            // The finally block stores the return data and popup even if super.performAction
            // throws or the lookup returns early.
            String assetType = ActionDescriptor.getAssetType(action);
            //if assetType returns NULL (could be the case if Configure is
            //available as a context menu item) get it from Page level
            if ((assetType == null) || (assetType.length() == 0))
                assetType = getAssetType().toString();

            // if action is null We will assume general details page
            if (action == null || action.length() == 0) {
                // For example, this builds "details.<type>.<encodedID>", the general details
                // action.
                action = DETAILS + "." + assetType
                          + "." + encodedAssetID;
            }

            setPageSessionAttribute("returnPage", pageName);
            setPageSessionAttribute("returnAction", action);
            setPageSessionAttribute("assetID", assetID);
            setPageSessionAttribute("assetType", assetType);

            // Has to run after childEditContactInfoButton is built in getListeners, because the
            // button is looked up by that name.
            setActionAsPopup(childEditContactInfoButton, encodedAssetID);
        }
    }


    /**
     * Set the button to perform its action as a popup window
     * @param buttonChildName -- name of the button for which action
     *  is to be set as popup
     * @param assetName -- the name of the asset
     * @return void.
     */
    private void setActionAsPopup(String buttonChildName, String assetName) {
        // add onclick event handler to launch a new browser window
        CCButton child = (CCButton) getChild(buttonChildName);

        // The popup URL is "<target>?esm.action=<buttonName>.<assetName>". The button name already
        // ends with the flavor.
        child.setExtraHtml (Javascript.getWindowOpenHtmlForHref(
                getTarget(buttonChildName) + "?"
                 + "esm.action" + "="
                 + buttonChildName + "." + assetName + "#" + CONTACT_INFO,
                "ECIWindow", false, true, 35,45, "mainWin"));
    }

    /**
     * Populates table data models.
     *
     * @param action assetAction
     */
    protected final void populateModels(String action)
    {
        ActionDescriptor.getInstance(
            action, getUIContextSelectedRows());

        // Get browser locale for use in our charset/transform-aware
        // LocalizeUtil functions.
        Locale loc = getHttpRequest().getLocale();
        LocalizeUtil.getCharSet(loc);

        // populate the data helpers (data)
        AssetDataHelper dataHelper = new AssetDataHelper(getLocale());

        // Both stay null if the lookup fails, and null is then written to both children.
        String contact = null;
        String location = null;
        try {
            String assetID = getAssetID();

            // Decode the ID, in case of a device with ID of "Int\ernal",
            // the IDs mutate if this isn't done.
            assetID = UIContext.esmDecode(assetID);

            // Contact and location use the decoded ID.
            contact = dataHelper.getContact(assetID);
            location = dataHelper.getLocation(assetID);
        } catch (ThreadDeath td) {
            throw td;
        } catch (Throwable t) {
            setErrorAlert("Failed to retrieve contact information",
                         new ApplicationErrorException(t));
        }

        StaticTextField child =
            (StaticTextField)getChild(CHILD_CONTACT_NAME_VALUE);
        child.setValue(contact);

        child =
            (StaticTextField)getChild(CHILD_CONTACT_LOCATION_VALUE);
        child.setValue(location);



        // Runs last, after the contact fields are set.
        super.populateModels(action);

    }
}
