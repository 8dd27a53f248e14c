/*
 * Stand-in for the web user-interface component library (com.sun.web.ui),
 * which no registry serves. Written from its callers: only the members they
 * use, and what showing them needs.
 */
package com.sun.web.ui.common;

import com.iplanet.jato.RequestContext;
import com.iplanet.jato.RequestManager;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Localizes the components' labels: a label is a key of the application's
 * bundle, named by the web application's context parameter
 * <code>com.sun.web.ui.resourceBundle</code>, in the request's locale; a
 * label that is no key is shown as it is.
 */
public class CCI18N {

    /** Context parameter naming the application's bundle. */
    public static final String BUNDLE_PARAMETER = "com.sun.web.ui.resourceBundle";

    public static String getMessage(String key) {
        return getMessage(key, null);
    }

    /**
     * @return the bundle's text of the key, filled with the arguments, or
     *         the key itself
     */
    public static String getMessage(String key, Object[] args) {
        if (key == null) {
            return null;
        }
        String text = key;
        RequestContext rc = RequestManager.getRequestContext();
        if (rc != null) {
            String bundleName = rc.getServletContext().getInitParameter(BUNDLE_PARAMETER);
            Locale locale = rc.getRequest().getLocale();
            if (bundleName != null) {
                try {
                    text = ResourceBundle.getBundle(bundleName, locale).getString(key);
                } catch (MissingResourceException e) {
                    text = key;
                }
            }
        }
        if (args != null && args.length > 0) {
            text = MessageFormat.format(text, args);
        }
        return text;
    }
}
