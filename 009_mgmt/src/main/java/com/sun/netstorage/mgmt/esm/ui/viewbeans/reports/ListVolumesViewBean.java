package com.sun.netstorage.mgmt.esm.ui.viewbeans.reports;

import com.iplanet.jato.RequestManager;
import com.iplanet.jato.view.event.DisplayEvent;
import com.sun.netstorage.mgmt.esm.logic.identity.api.Identity;
import com.sun.netstorage.mgmt.esm.logic.identity.api.IdentityType;
import com.sun.netstorage.mgmt.esm.ui.common.ApplicationErrorException;
import com.sun.netstorage.mgmt.esm.ui.common.ListVolumesTableInitListener;
import com.sun.netstorage.mgmt.esm.ui.common.UIMastHeadViewBeanBase;
import com.sun.netstorage.mgmt.esm.ui.common.UIViewBeanBase;
import com.sun.netstorage.mgmt.esm.ui.util.LocalizeUtil;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * This ViewBean extends UIMastHeadViewBeanBase and lists volumes.
 */

public final class ListVolumesViewBean extends UIMastHeadViewBeanBase
{
    //--------------------------------------------------------------------------
    // Constants

    /** Page Name */
    public static final String PAGE_NAME = "ListVolumes";

    /** Default display URL */
    public static final String DEFAULT_DISPLAY_URL = "/jsp/reports/ListVolumes.jsp";

    /** Child name */
    public static final String CHILD_ACTION_TABLE = "ListVolumesTable";


    /** this is the data helper. */
    public VolumeDataHelper dataHelper;


    // Set this flag to enable debug mode.
    public static boolean debugFlag = true;

    // Page  and field-related string constants.
    /** message for page title */
    static final String PAGE_TITLE = "ListVolumes.title";

    /** exception message thrown when child name is null or empty */
    static final String QUALIFIED_CHILD_NAME_NULL =
        "ListVolumesViewBean.PrepareModelInSourceView.Error";

    /** internal error title for error alert box */
    static final String INTERNAL_ERROR_TITLE =
        "InternalError.title";

    /** arguments are null */
    static final String ARGUMENTS_ARE_NULL = "listvolumes.arguments.are.null";

    /** The version of this class (SCCS Id) */
    static final String sccs_id = "@(#)ListVolumesViewBean.java 1.10     03/07/31 SMI";

    //---------------------------------------------
    // Constructor
    /**
     * Creates a new instance of the <code>ListVolumesViewBean</code>.
     */
    public ListVolumesViewBean()
    {
        // Page name and JSP location are fixed for this bean.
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
        dataHelper = new VolumeDataHelper(UIViewBeanBase.isDebuggingOn(),  getHttpRequest().getLocale());

        // add this new ListVolumesTableInitListener
        listeners.put(CHILD_ACTION_TABLE, new ListVolumesTableInitListener(
                      RequestManager.getRequestContext().getServletContext() ,
                      dataHelper));
        // dataHelper is replaced on every call. beginDisplay, prepareModelInSourceView and
        // performAction read the helper created here, so this must run before them.
        return listeners;
    }




    /**
     * This method is overridden to choose the appropriate page layout.
     *
     * @param event DisplayEvent
     */
    public final void beginDisplay(DisplayEvent event)
    {
        debug("Inside ListVolumesViewBean beginDisplay");
        // The base display runs first, then the title is chosen.
        super.beginDisplay(event);

        // get values that is set during the initialization phase
        // in dataHelper.
        // change the page's masthead in runtime accordingly.

        if (!dataHelper.submissionValues[0].equals("") &&
            dataHelper.submissionValues[0] != null &&
            !dataHelper.submissionValues[1].equals("") &&
            dataHelper.submissionValues[1] != null)
        {
            // Both submission values 0 and 1 must be non-empty, but only value 0 appears in the
            // full title.
            String dev = dataHelper.submissionValues[0];

            String args[] = {dev};
            setPageTitle("ListVolumes.title.full", args);
        }
        else
        {
            // Falls back to the generic title when either submission value is empty.
            setPageTitle(PAGE_TITLE);
        }

        // get enableAlert value that is set for Alert-checkBox
        getUIContextValue("esm.enableAlert");
    }


    /**
     * This method is overridden to prepare model based on the source
     * view.
     *
     * Whenever ListVolumesViewBean is in the mode, the mode and deviceID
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
                StringTokenizer  st = new StringTokenizer(getUIContextAction(), ".");
                // Token 3 is the severity and token 4, trimmed, is the device ID. Later tokens are
                // ignored, so "useRuntime.listAlarms.alarms.critical.dev.1" gives deviceID "dev".
                // With fewer than five tokens, deviceID stays "".
                int counter         = 0;
                String temp         = "";
                while(st.hasMoreTokens())
                {
                    temp = st.nextToken();
                    if(debugFlag)
                    {          System.out.println(temp);  }
                    if(counter == 3)
                    { severity = temp.trim(); }
                    else if(counter == 4)
                    { deviceID = temp.trim(); }
                    counter++;
                }
                // Hands the alarm's device to the next page through UIContext in device mode.
                setUIContextValue("esm.scopeID", "123");
                setUIContextValue("esm.mode", "device");
                setUIContextValue("esm.deviceID", deviceID);
            }

            // Work for ListVolumes
            else if(qualifiedChildName.indexOf("ListVolumes") != -1)
            {
                // Copies the clicked volume's submission values 2, 3 and 4 into UIContext for the
                // next page.
                System.out.println("Inside prepareModelInSourceView method: ListVolumesViewBean");
                //Put info of the clikced volume into UI Context
                setUIContextValue("esm.assetID", dataHelper.submissionValues[2]);  // deviceId
                setUIContextValue("esm.assetType", dataHelper.submissionValues[3]);
                setUIContextValue("esm.subComponentType", dataHelper.submissionValues[4]);

                // Tokenizing is not needed at this point
                String fullText = getUIContextAction();

                // subComponentID is the action text after this prefix, e.g.
                // "useRuntime.ListVolumeDetails.volume.v01" gives "v01". Only the length is
                // compared.
                String prefix = "useRuntime.ListVolumeDetails.volume.";
                String comp = fullText;
                // A null action, or one shorter than the prefix, is passed on whole instead of
                // being cut.
                if(fullText != null && fullText.length() >= prefix.length())
                {
                    comp = fullText.substring(prefix.length());
                }

                System.out.println("getUIContextAction:" + this.getUIContextAction() );
                System.out.println("subComponentID:" + comp);
                setUIContextValue("esm.subComponentID", comp);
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
        // Reads the asset keys from UI context, falls back to the values saved in page session,
        // then fills the volume table.
        try
        {
            debug("REQUEST_SCOPE=esm.assetType");
            // initial definition
            String assetType         = getUIContextValue("esm.assetType");
            String assetID           = getUIContextValue("esm.assetID");

            // Only assetType and assetID are decoded; subComponentType is used as read.
            assetType         = (assetType == null) ? null : URLDecoder.decode(assetType);
            assetID           = (assetID == null) ? null : URLDecoder.decode(assetID);

            String subComponentType  = getUIContextValue("esm.subComponentType");

            // Each missing key is filled from page session on its own, so fresh and saved values
            // can be mixed. The page session is updated only when all three arrive together.
            if (assetType == null  || assetType.equals("") || assetID == null  || assetID.equals("") || subComponentType == null || subComponentType.equals(""))
            {
                if (assetType == null ||  assetType.equals("") )
                {  assetType = (String) getPageSessionAttribute("assetType");  }

                if (assetID == null ||  assetID.equals("") )
                {   assetID = (String) getPageSessionAttribute("assetID");  }

                if (subComponentType == null ||  subComponentType.equals("") )
                {  subComponentType = (String) getPageSessionAttribute("subComponentType");  }

                // Still missing after the fallback: the error is raised here and shown as an alert
                // by the catch below.
                if (assetType == null || assetType.equals("") || assetID == null || assetID.equals("") || subComponentType == null || subComponentType.equals(""))
                {
                    // deviceType, assetId cannot be null or empty
                    throw new ApplicationErrorException(LocalizeUtil.getLocalizedString(INTERNAL_ERROR_TITLE, getHttpRequest().getLocale()), new IllegalArgumentException(LocalizeUtil.getLocalizedString(ARGUMENTS_ARE_NULL, getHttpRequest().getLocale())));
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
            timeBegin = System.currentTimeMillis();
            dataHelper.populateSpecificVolumeSummaries(id, assetType, assetID, subComponentType);
            timeEnd = System.currentTimeMillis();
            // Only the populate call is timed, and the result goes to debug output.
            debug("Time taken to execute populateSpecificVolumeSummaries:" + (timeEnd - timeBegin) + " milliseconds");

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
