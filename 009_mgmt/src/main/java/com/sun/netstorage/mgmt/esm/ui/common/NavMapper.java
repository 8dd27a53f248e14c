package com.sun.netstorage.mgmt.esm.ui.common;

import com.iplanet.jato.RequestContext;
import com.iplanet.jato.view.ViewBean;
import com.sun.netstorage.mgmt.esm.ui.util.UtilsWeb;

import java.io.IOException;
import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.MissingResourceException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Manages navigational aspects of the presentation layer.
 */
public final class NavMapper implements Serializable {

    /*-- Used to init EsmResourceBundle with NavMapper as client --*/
    private static NavMapper INSTANCE = new NavMapper();

    /*-- Navigation Map EsmResourceBundle singleton handle --*/
    private static EsmResourceBundle navMap;

    /*-- Used to look up the default target --*/
    public static final String DEFAULT_PAGE = "defaultpage";

    /* Initialize navigation map when the class loads */
    static {
        // Runs at class load, after INSTANCE is assigned by the earlier field initializer, so
        // loadNavMap never passes a null client; moving the block above that field would break
        // this.
        loadNavMap();
    }
    
    /* Handles navigation map initialization */
    protected static void loadNavMap() {
        try {
            navMap = new EsmResourceBundle(INSTANCE, "NavMapper.properties");
        } catch (IllegalStateException ise) {
            // Static initializers cannot throw checked exceptions, so the failure is rethrown
            // unchecked and the first use of NavMapper fails with an initializer error.
            throw new ApplicationErrorException(new IllegalStateException(
                "Problem initializing EsmResourceBundle " +
                    "with NavMapper as client, " +
                    "NavMapper.properties as filename: " + ise));
        }

        /* Cardinal rule */
        if (navMap == null) {
            throw new IllegalStateException("Navigation map handle is null");
        }
    }

    /* Singleton guard */
    private NavMapper() {
    }

    /* Singleton guard */
    private Object readResolve() throws ObjectStreamException {
        // Deserialization always resolves to INSTANCE, so no second copy ever exists.
        return INSTANCE;
    }

    // Records the key being tried, then looks it up
    private static String findTarget(String attempt, List attempts) {
        // Each key is recorded with a leading newline and the ".target" suffix that getTarget
        // adds, so the error message lists one full key per line.
        attempts.add("\n   " + attempt + ".target");
        return getTarget(attempt);
    }

    /**
     * Returns the target to which we should navigate.
     *
     * @param request the http servlet request.
     * @param sourceEvent the event on the source ViewBean the user
     *                   has invoked.
     * @return the target page where the user should be redirected.
     */
    protected static final String getTarget(HttpServletRequest request,
                                            String sourceEvent) {

        /*-- Cardinal rule: Method args must be non-null --*/
        assert((sourceEvent != null) && (request != null)) :
        "Input arguments must be non-null: " + 
            "\n    request='" + request + "'" + 
            "\n    sourceEvent='" + sourceEvent + "'";

        /*-- Drive to default keyword config --*/
        if (DEFAULT_PAGE.equals(sourceEvent)) {
            // The default keyword skips every search step and ignores the request parameters.
            return getTarget(DEFAULT_PAGE);
        }

        // This is the value of the request parameter named by the event; it is null when that
        // parameter is absent.
        String sourceEventValue = request.getParameter(sourceEvent);
        String pageName = "";

        try {
            // Keeps the text before the first dot, plus the dot, so "Hosts.Add" gives "Hosts.".
            // With no dot, substring(0, -1) throws and pageName stays "".
            pageName = sourceEvent.substring(0,
                sourceEvent.indexOf(".")) + ".";
        } catch (StringIndexOutOfBoundsException sioobe) {
        }

        // Splits at the first dot only: "Hosts.Add" gives "Add" and "A.b.c" gives "b.c". With no
        // dot, indexOf + 1 is 0, so the whole event is used.
        String childName = sourceEvent.substring(sourceEvent.indexOf(".") + 1);
        String targetPage = null;

        // Collects every key tried, for the error message
        List attempts = new ArrayList();

        //-- Search the plain old. Does the map contain this keyword? --
        targetPage = findTarget(sourceEvent, attempts);

        //-- Search the plain old. Does the map contain this keyword? --
        if (targetPage == null) {
            targetPage = findTarget(childName, attempts);
        }

        //-- Try a wild guess for an Action type --
        String actionString = null;

        // Keys are tried from most to least specific and the first hit wins, so an earlier key
        // shadows every later one.
        if (targetPage == null) {
            actionString = UIContextConstants.getActionComponents(childName);

            if (actionString != null) {
                targetPage = findTarget(actionString, attempts);

                //-- Try the <command>.*.selected trick --
                if (targetPage == null) {
                    ActionDescriptor ad = ActionDescriptor.getInstance(actionString, request);
                    String command = ad.getCommand();
                    String assetType = ad.getAssetType();

                    // findTarget does a plain lookup, so "*" is literal text and not a pattern.
                    // For command "delete" the key "delete.*.selected.target" must appear in the
                    // map exactly as written.
                    targetPage = findTarget(
                        command + ".*." + "selected", attempts);
                }
            }
        }

        if (targetPage == null) {
            if (sourceEventValue != null) {
                // The parameter's value is tried directly as a key.
                targetPage = findTarget(sourceEventValue, attempts);
            }
        }

        //-- Try to get target from configurable action descriptors --
        if (targetPage == null) {
            String tryThis = null;

            // The descriptor comes from the parameter value when there is one, and from the child
            // name otherwise.
            if (sourceEventValue != null) {
                tryThis = sourceEventValue;
            } else {
                tryThis = childName;
            }

            ActionDescriptor ad = ActionDescriptor.getInstance(tryThis, request);
            String command = ad.getCommand();
            String assetType = ad.getAssetType();

            //-- Try the Command.Asset.Selection trick --
            targetPage = findTarget(pageName + command + "." +
                assetType + ".*", attempts);

            //-- Try the Command.Selection trick --
            if (targetPage == null) {
                // When pageName is "", these page-scoped keys equal the global keys below, so the
                // same key is tried, and listed, twice.
                targetPage = findTarget(pageName + command + ".*.*", attempts);
            }

            //-- Try the global trick for any selection --
            if (targetPage == null) {
                targetPage = findTarget(command + "." + assetType + ".*", attempts);
            }

            //-- Try the global trick for any selection and any asset--
            if (targetPage == null) {
                targetPage = findTarget(command + ".*.*", attempts);
            }
        }

        //-- Do we have a target page? --
        if (targetPage == null) {
            // The default page is only a fallback; the result is still null if
            // "defaultpage.target" is missing.
            System.err.println("\nCan't determine target page: " +
                "None of the following are configured in the Navigation map: " +
                ":'" + attempts.toString() + "\n");
            targetPage = getTarget(DEFAULT_PAGE);
        }

        System.out.println(
            "NavMapper: determine target page (" + targetPage + ")");

        return targetPage;
    }

    /**
     * Return the target page to which we can navigate.
     *
     * @param sourceEvent the event on the source ViewBean the user
     *                          has invoked.
     * @return a String value containing the target page where the
     *         user should be redirected.
     */
    protected static final String getTarget(String sourceEvent) {

        // A null key returns null, so callers can chain lookups without checking.
        if (sourceEvent == null) {
            return null;
        }

        try {
            // Every key gets ".target" appended, and a missing key gives null rather than an
            // exception.
            return navMap.getString(sourceEvent + ".target");
        } catch (MissingResourceException mre) {
        }
        return null;
    }

    /**
     * Redirect the user within the Jato defined framework to the target page
     * after the user has invoked a hyperlink on the source page.
     *
     * @param sourceViewBean the view bean the user is coming from.
     * @param request the http servlet request.
     * @param pageName String representing the name of the source jsp/html page
     * @param displayField name of display field element
     */
    public static final void doJatoForward(
        ViewBean sourceViewBean, HttpServletRequest request, String pageName,
        String displayField)
        throws ClassNotFoundException {

        /*-- Cardinal rule: Method args must be non-null --*/
        assert((sourceViewBean != null) && (request != null) &&
            (pageName != null) && (displayField != null)) :
        "Input arguments must be non-null: " +
            "\n    sourceViewBean='" + sourceViewBean + "'" +
            "\n    request='" + request + "'" +
            "\n    pageName='" + pageName + "'" +
            "\n    displayField='" + displayField + "'";

        /*-- concatenate pageName and displayField to form the sourceEvent --*/
        String sourceEvent = pageName + "." + displayField;
        String targetPage = getTarget(request, sourceEvent);
        /*
        *-- Drive me to the JATO world. This is the JATO way of doing things ---
        */
        String modulePrefix =
            navMap.getString(targetPage + ".modulePrefix");
        // No separator is inserted, so modulePrefix must carry any trailing dot itself. Prefix
        // "reports." with page "Pools" gives ...viewbeans.reports.PoolsViewBean.
        String className =
            "com.sun.netstorage.mgmt.esm.ui.viewbeans." + modulePrefix +
                targetPage + "ViewBean";

        System.out.println("Do JATO forward to " + className + "...");

        RequestContext rc = sourceViewBean.getRequestContext();
        // The target is resolved by fully qualified class name and forwarded using the source's
        // request context.
        ViewBean targetView = rc.getViewBeanManager().getViewBean(className);

        targetView.forwardTo(rc);

    }

    /**
     * Redirect the user from within the JSP/HTML framework to the target page.
     * Calls {@link #forward(HttpServletRequest, HttpServletResponse,
     * String, String)}.
     *
     * @param request the http servlet request.
     * @param response the http servlet response.
     * @param sourceEvent the event on the source JSP/HTML the user
     *                         has invoked.
     */
    protected static final void doJ2eeForward(
        HttpServletRequest request, HttpServletResponse response,
        String sourceEvent) {

        /*-- Cardinal rule: Method args must be non-null --*/
        assert((request != null) && (response != null) &&
            (sourceEvent != null)) :
        "Input arguments must be non-null: " 
            + "\n    request='" + request + "'" 
            + "\n    response='" + response + "'" 
            + "\n    sourceEvent='" + sourceEvent + "'";

        String targetPage = getTarget(request, sourceEvent);
        String queryString = UIContextManager.getHttpQueryString(request);

        forward(request, response, targetPage, queryString);
    }

    /**
     * Redirect the user from within the JSP/HTML framework.
     *
     * @param request the http servlet request.
     * @param response the http servlet response.
     * @param url the location where the user is redirected to.
     * @param queryString the http query string to be appended to
     *                    the url.
     */
    protected static void forward(
        HttpServletRequest request, HttpServletResponse response,
        String url, String queryString) {
        try {
            System.out.println("NavMapper: construct ESM-specific " +
                "query string (" + queryString + ")");

            //-- Add qery string --
            if ((queryString != null) && (queryString.length() > 0)) {
                // "?" is added only for a non-empty query; null or "" leaves the url unchanged.
                queryString = "?" + queryString;
            }

            String target = url + (queryString != null ? queryString : "");

            System.out.println("NavMapper: redirect response to " + target);

            UtilsWeb.setContentType(request, response);
            // The content type is set before the redirect is sent. encodeRedirectURL may add a
            // session id for clients without cookies.
            response.sendRedirect(response.encodeRedirectURL(target));
        } catch (IOException ioe) {
            // The IOException is rethrown unchecked, so callers do not declare it.
            throw new ApplicationErrorException(new IllegalStateException(
                "Problem redirecting response: " + ioe));
        }
    }

}
