/*
 * Builds URLs for reloading the main window: the last link of the most recent tab's trail, and
 * URLs with one extra query parameter.
 */
package com.sun.netstorage.mgmt.esm.ui.util;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class RefreshUtil {
    //Version id string for class
    public static final String sccs_id =
          "@(#)RefreshUtil.java 1.2     03/08/26 SMI";

	//get main ui page used to refresh all the tabs
    public static String getMainWindowURL(HttpServletRequest request) {
        HttpSession session = request.getSession();			
		// The TabContext is read from the session under this fixed key. Without one, or when the
		// last tab's trail is empty, the topology page URL is returned.
		TabContext tabContext = 
            (TabContext)session.getAttribute("esm.roadking.tabcontext.session");
		String url = "../topology/Topology";
        if (tabContext != null) {
            LinkModel links [] = tabContext.getLinks(tabContext.getLastTabName());
            if (links != null && links.length > 0) {
                url = links[links.length - 1].getLinkValue(); 
            }
        }
		return url;
	}
	public static String appendParameterToURL(String url, String name, String value) {
		// A '?' after the first character counts as an existing query, so the pair is joined with
		// '&': "page?a=1" becomes "page?a=1&n=v".
		if (url.indexOf("?") > 0) {
			url += "&" + name + "=" + value;
		} else {
			url += "?" + name + "=" + value;
		}
		return url;
	}

}
