/*
 * Builds JavaScript snippets for page HTML. The one method writes an onClick attribute that opens
 * a new window and cancels the link's own navigation.
 */
package com.sun.netstorage.mgmt.esm.ui.common;

/** JavaScript for the pages' HTML. */
public final class Javascript {

    private Javascript() {
    }

    /**
     * @return the attribute that makes a link open its address in a new
     *         window of the given name, features and size
     */
    public static String getWindowOpenHtmlForHref(String url, String windowName,
                                                  boolean resizable, boolean scrollbars,
                                                  int width, int height, String otherFeatures) {
        // Example: resizable, no scrollbars, 400 by 300 and no extra features give
        // resizable=yes,scrollbars=no,width=400,height=300.
        String features = "resizable=" + (resizable ? "yes" : "no")
            + ",scrollbars=" + (scrollbars ? "yes" : "no")
            + ",width=" + width + ",height=" + height
            + (otherFeatures == null || otherFeatures.length() == 0 ? "" : "," + otherFeatures);
        return "onClick=\"javascript:window.open('" + url + "','" + windowName + "','"
            + features + "'); return false;\"";
    }
}
