package com.sun.netstorage.mgmt.esm.ui.viewbeans.reports;

import com.iplanet.jato.RequestManager;
import com.iplanet.jato.view.event.DisplayEvent;
import com.sun.netstorage.mgmt.esm.logic.identity.api.DeviceFlavor;
import com.sun.netstorage.mgmt.esm.logic.identity.api.Identity;
import com.sun.netstorage.mgmt.esm.logic.identity.api.IdentityType;
import com.sun.netstorage.mgmt.esm.ui.common.ApplicationErrorException;
import com.sun.netstorage.mgmt.esm.ui.common.ListFrusTableInitListener;
import com.sun.netstorage.mgmt.esm.ui.common.UIMastHeadViewBeanBase;
import com.sun.netstorage.mgmt.esm.ui.common.UIViewBeanBase;
import com.sun.netstorage.mgmt.esm.ui.util.LocalizeUtil;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Page bean for the ListFrus page. setPageInfo switches it to the ListSubFrus page name when the
 * UI context value esm.isForSubFru is "true".
 */
public final class ListFrusViewBean extends UIMastHeadViewBeanBase
{
    //--------------------------------------------------------------------------
    // Constants

    /** Page Name */
    public static final String PAGE_NAME = "ListFrus";

    /** Default display URL */
    public static final String DEFAULT_DISPLAY_URL = "/jsp/reports/ListFrus.jsp";

    /** Child Name */
    public static final String CHILD_ACTION_TABLE = "ListFrusTable";


    /** this is the data helper. */
    public FruDataHelper dataHelper;

    // Set this flag to enable debug mode.
    public static boolean debugFlag = true;

    // Page  and field-related string constants.
    /** message for page title */
    static final String PAGE_TITLE = "page.title.ListFrus";

    /** exception message thrown when child name is null or empty */
    static final String QUALIFIED_CHILD_NAME_NULL =
        "ListFrusViewBean.PrepareModelInSourceView.Error";

    /** internal error title for error alert box */
    static final String INTERNAL_ERROR_TITLE = "InternalError.title";


    /** Tab */
    static final String THIRE_TAB_SWITCHES = "masthead.switches";

    /** Tab */
    static final String THIRE_TAB_STORAGE = "masthead.storage";

    /** Tab */
    static final String THIRE_TAB_HOSTS    = "masthead.hosts";

    /** arguments are null */
    static final String ARGUMENTS_ARE_NULL = "listfru.arguments.are.null";

    /** The version of this class (SCCS Id) */
    static final String sccs_id = "@(#)ListFrusViewBean.java 1.16     03/09/24 SMI";

    //---------------------------------------------
    // Constructor
    public ListFrusViewBean()
    {
        super(PAGE_NAME, DEFAULT_DISPLAY_URL);
    }

    /**
     * This method creates listener for the ViewBean events.
     * @return the Map of ViewBeanEventListener
     */
    protected final Map getListeners()
    {
        // use pretty fresh Map
        Map listeners = new HashMap();

        // append the default listeners
        dataHelper = new FruDataHelper(UIViewBeanBase.isDebuggingOn(),  getHttpRequest().getLocale());

        // add this new ListFrusTableInitListener
        listeners.put(CHILD_ACTION_TABLE, new ListFrusTableInitListener(
                      RequestManager.getRequestContext().getServletContext() ,
                      dataHelper));
        // dataHelper is replaced on every call. beginDisplay and performAction read the helper
        // created here, so this must run before them. The map key must match the table child name.
        return listeners;
    }


    /**
     * This method is overridden to choose the appropriate page layout.
     */
    protected void setPageInfo()
    {
        // Picks the page name and the third masthead tab from the UI context values esm.assetType
        // and esm.isForSubFru.
        System.out.println("Inside ListFrusViewBean setPageInfo");
        // (Array, Host, or Switch) to produce the corresponding page
        String Array  = DeviceFlavor.ARRAY.toString();
        String Switch = DeviceFlavor.SWITCH.toString();
        String Host   = DeviceFlavor.HOST.toString();
        String assetType   = getUIContextValue("esm.assetType");
        // The asset type is normalised through DeviceFlavor and turned back into a string, so it
        // compares against the string forms of the three flavors above.
        String deviceFlavor = DeviceFlavor.getInstance(assetType).toString();

        String isForSubFru = getUIContextValue("esm.isForSubFru");

        if(debugFlag)
        {
            System.out.println("AssetType=" + assetType);
            System.out.println("isForSubFru=" + isForSubFru);
        }

        // This check is null-safe. Any value other than "true", including null, keeps the page
        // name given to the constructor.
        if("true".equals(isForSubFru))
        {
            setPageName("ListSubFrus");
        }


        // A flavor other than array, switch or host leaves the third tab unchanged. These literals
        // equal the THIRE_TAB_* constants.
        if ( Array.equals(deviceFlavor))
        {
            setThirdTabName("masthead.storage");
        }
        else if (Switch.equals(deviceFlavor))
        {
            setThirdTabName("masthead.switches");
        }

        else if (Host.equals(deviceFlavor))
        {
            setThirdTabName("masthead.hosts");
        }
    }


    /**
     * This method is overridden to choose the appropriate page layout.
     *
     * @param event DisplayEvent
     */
    public final void beginDisplay(DisplayEvent event)
    {
        // The base display runs first, then the title is chosen.
        super.beginDisplay(event);

        // change the page's masthead in runtime accordingly.
        if (!dataHelper.submissionValues[0].equals("") && dataHelper.submissionValues[0] != null && !dataHelper.submissionValues[1].equals("") &&  dataHelper.submissionValues[1] != null)
        {
            // The full title is used only when submission values 0 and 1 are both non-empty. Its
            // arguments are value 1 first, then the asset name derived from value 0.
            String dev = getAssetName(dataHelper.submissionValues[0]);
            String args[] = {dataHelper.submissionValues[1], dev};
            setPageTitle("page.title.ListFrus.full", args);
        }

        else
        {
            // Falls back to the generic title when either submission value is empty.
            setPageTitle(PAGE_TITLE);
        }
    }



    /**
     * This method is overridden to prepare model based on the source
     * view.
     *
     * Whenever ListFrusViewBean is in the mode, the mode and deviceID
     * has to be set in the here, as UIContext so that this info may go to
     * the next viewbean through UIContext.
     *
     * @param qualifiedChildName qualified name of the child component
     *
     * @throws IllegalArgumentException if <code>qualifiedChildName</code> is <code>null</code> or empty
     */
    protected final void prepareModelInSourceView(String qualifiedChildName)
    {
        // parameter cannot be null or empty.
        if(qualifiedChildName == null || qualifiedChildName.equals(""))
        {             throw new IllegalArgumentException(QUALIFIED_CHILD_NAME_NULL);         }
        else
        {
            String severity = "";
            String deviceID = "";


            // Work for Alarm
            if(qualifiedChildName.indexOf("Alarms") != -1)
            {
                if(debugFlag)
                {
                    System.out.println("getUIContextAction():" + getUIContextAction() );
                }

                // setup tokenizer for comparison
                String fullText = getUIContextAction();
                // Splits the action on dots. Token 3 is the severity. At token 4 the device ID is
                // taken as all the text after the prefix plus severity, so IDs containing dots
                // stay whole. Example: "useRuntime.listAlarms.alarms.critical.dev.1" gives
                // severity "critical" and deviceID "dev.1". The length arithmetic assumes the
                // first three tokens spell the prefix. With fewer than five tokens, deviceID stays
                // "".
                StringTokenizer  st = new StringTokenizer(fullText, ".");
                int counter         = 0;
                String temp         = "";
                String prefix = "useRuntime.listAlarms.alarms.";
                while(st.hasMoreTokens())
                {
                    temp = st.nextToken();
                    if(debugFlag)
                    {          System.out.println(temp);  }
                    if(counter == 3)
                    { severity = temp.trim(); }
                    else if(counter == 4)
                    {
                        String prefixPlus = prefix + severity + ".";
                        deviceID = fullText.substring(prefixPlus.length());
                    }
                    counter++;
                }
                // Hands the alarm's device to the next page through UIContext in device mode.
                setUIContextValue("esm.scopeID", "123");
                setUIContextValue("esm.mode", "device");
                setUIContextValue("esm.deviceID", deviceID);
            }

            // Work for FruSummary
            else if(qualifiedChildName.indexOf("DetailFru") != -1)
            {
                // Put info of the clikced FRU into UI Context
                setUIContextValue("esm.assetID", FruDataHelper.submissionValues[2]);  // deviceId
                setUIContextValue("esm.assetType", FruDataHelper.submissionValues[3]);
                setUIContextValue("esm.subComponentType", FruDataHelper.submissionValues[4]);

                // subComponentID is the action text after this prefix, e.g.
                // "useRuntime.DetailFru.details.fan0" gives "fan0". Only the prefix length is
                // used; its text is not compared.
                String fullText = getUIContextAction();
                String prefix = "useRuntime.DetailFru.details.";

                if(debugFlag)
                {
                    System.out.println("getUIContextAction:" + getUIContextAction() );
                    System.out.println("subComponentID:" + fullText.substring(prefix.length()));
                }

                setUIContextValue("esm.subComponentID", fullText.substring(prefix.length()));

                // put into UIContext
                String isForSubFru = (String) getPageSessionAttribute("IsForSubFru");
                // Forwards the flag that performAction saved in page session, so the next page's
                // setPageInfo can choose ListSubFrus.
                setUIContextValue("esm.isForSubFru", isForSubFru);
            }
        }
    }


    /**
     * Overriding abstract method.
     * It gets triggered when a button is pushed, checks which
     * button was pushed and does the appropriate tasks.
     *
     * @param action the string value of a button, referenced to RequestHandler
     *
     * Note)
     *    Cannot put any codes related to "useRuntime" here !!!
     */
    protected final void performAction(String action)
    {
        // Reads the asset keys from UI context, falls back to the values saved in page session by
        // an earlier request, then fills the FRU table.
        try
        {
            // initial definition
            String assetType         = getUIContextValue("esm.assetType");

            String assetID           = getUIContextValue("esm.assetID");

            String subComponentType  = getUIContextValue("esm.subComponentType");

            // Values are decoded before they are checked and saved, so the page session holds
            // decoded text.
            assetType         = (assetType == null) ? null : URLDecoder.decode(assetType);

            assetID           = (assetID == null) ? null : URLDecoder.decode(assetID);

            subComponentType       = (subComponentType == null) ? null : URLDecoder.decode(subComponentType);


            // Kept in page session so prepareModelInSourceView can forward it on a later request.
            String isForSubFru       = getUIContextValue("esm.isForSubFru");

            //set into page session scope so the value is kept
            setPageSessionAttribute("IsForSubFru", isForSubFru);

            // Each missing key is filled from page session on its own, so fresh and saved values
            // can be mixed. The page session is updated only when all three arrive together.
            if (assetType == null  || assetType.equals("") ||
                assetID   == null  || assetID.equals("")   ||
                subComponentType == null  || subComponentType.equals(""))
            {
                if (assetType == null ||  assetType.equals("") )
                {
                  assetType = (String) getPageSessionAttribute("assetType");
                }
                if (assetID == null ||  assetID.equals("") )
                {
                  assetID = (String) getPageSessionAttribute("assetID");
                }
                if (subComponentType == null ||  subComponentType.equals("") )
                {
                  subComponentType = (String) getPageSessionAttribute("subComponentType");
                }
                // Still missing after the fallback: the error is raised here and turned into an
                // alert by the catch below.
                if (assetType == null     || assetType.equals("") ||
                    assetID   == null     || assetID.equals("")   ||
                    subComponentType == null || subComponentType.equals(""))
                {
                    // deviceType, assetId cannot be null or empty
                    throw new ApplicationErrorException(
                         LocalizeUtil.getLocalizedString(INTERNAL_ERROR_TITLE, getHttpRequest().getLocale()),
                         new IllegalArgumentException(
                         LocalizeUtil.getLocalizedString(ARGUMENTS_ARE_NULL, getHttpRequest().getLocale())
                         )
                     );
                }
            }
            else
            {
                setPageSessionAttribute("assetType", assetType);
                setPageSessionAttribute("assetID",  assetID);
                setPageSessionAttribute("subComponentType",  subComponentType);
            }

            //Call Populate method
            Identity id = new Identity("", IdentityType.SAN);

            long timeBegin,  timeEnd;
            // Only the populate call is timed, and the result is printed to standard output.
            timeBegin = System.currentTimeMillis();
            dataHelper.populateSpecificFruSummaries(id, assetType, assetID, subComponentType);
            timeEnd = System.currentTimeMillis();
            System.out.println("Time taken to execute populateSpecificFrySummaries:" + (timeEnd - timeBegin) + " milliseconds");
        }
        catch (ThreadDeath td)
        {
            // Don't handle ThreadDeath because the system
            // has asked the thread to die
            throw td;
        }
        catch (Throwable t)
        {
            // Every other failure, including the ApplicationErrorException above, becomes an error
            // alert instead of propagating.
            setErrorAlert(INTERNAL_ERROR_TITLE, t);
        }
    }
}
