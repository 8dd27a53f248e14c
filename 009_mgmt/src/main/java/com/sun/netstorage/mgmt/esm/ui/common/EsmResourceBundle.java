package com.sun.netstorage.mgmt.esm.ui.common;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;
import java.util.Enumeration;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

/**
 * ResourceBundle backed by a PropertyResourceBundle that is loaded relative to the client object's
 * class.
 */
public final class EsmResourceBundle extends ResourceBundle implements Serializable {


    // resource loaded
    private PropertyResourceBundle res;

    private String filename;
    private Object client;   // its class is used to locate the bundle resource

    public EsmResourceBundle(Object client, String filename)
            throws IllegalStateException {
        // Rejects a null client and a null or empty filename. The error is thrown as an
        // ApplicationErrorException that wraps an IllegalStateException.
        if (client==null || filename==null || filename.length()==0) {

           throw new ApplicationErrorException(new IllegalStateException(
            "Invalid arguments to EsmResourceBundle constructor: "
                + "client = '" + client + "', filename = '"
                + filename + "'"));

        }

        // Save the parameters for initialization.
        this.filename = filename;
        this.client = client;

        init();
    }


    /**
     * Initialize the bundle with the data provided through the constructor.
     * @throws IllegalStateException if the bundle resource can't be loaded.
     */
    private void init() throws IllegalStateException {

        URL url = null;

        try {
            // Load the bundle relative to the client's class
            url =
                client.getClass().getResource(filename );

            // Checked only when assertions are enabled. Otherwise a missing resource leads to a
            // NullPointerException at openStream, which is caught below.
            assert url != null : "URL for '" + filename + "' is null "
                    + "-- client='" + client
                    + "', class='" + client.getClass() + "'";

            InputStream is = url.openStream();

            res = new PropertyResourceBundle(is);
        } 
        catch(IOException ioe) {
           
            throw new ApplicationErrorException(new IllegalStateException(
                "Can't init EsmResourceBundle: " + ioe));

        } catch (NullPointerException npe) {
           
            // The message includes the url, which is null when the resource was not found.
            throw new ApplicationErrorException(
                 new IllegalStateException(
                     "Got null pointer in EsmResourceBundle initialization: "
                  + "url='" + url
                  + "', property resource bundle = '" + res + "'"));
        }
        if (res == null) {

            throw new ApplicationErrorException(
                new IllegalStateException(
                    "Resource bundle for '" + filename + "' came up empty!"));
        }
    }

    /**
     * Get the localized string associated with the given key,
     * or return a default string if no localized string exists.
     *
     * @param key the identifier for the desired string.
     * @param defaultString the default string to be returned
     *      if no localized string exists.
     * @return the localized string, if found, or the default string otherwise.
     */
    public final String getString(String key, String defaultString) {

        // A null key returns the default with no lookup and no warning.
        if (key == null) {
            return defaultString;
        }

        try {
            // A missing key arrives as MissingResourceException. It is logged and answered with
            // the default string below.
            String s = res.getString(key);

            if (s != null) {
                return s;
            } else {
                System.err.println(
                    "WARNING: No localization for '" + key
                    + "' -- returning default string '" + defaultString + "'");
                return defaultString;
            }
        } catch (MissingResourceException mre) {

            System.err.println("WARNING: Can't localize '" + key + "': "
                + mre + " -- returning default string '" + defaultString + "'");

        }
        return defaultString;
    }
    

    /**
     * Returns an Enumeration of keys defined in this bundle.
     * @return enumeration of keys defined in this bundle.
     */
    public final Enumeration getKeys() {
        return res.getKeys();
    }

    //--------------------------------------------------------------------------

    // comply with the abstract method defined in ResourceBundle
    protected final Object handleGetObject(String key) {
        // The wrapped bundle returns null for an unknown key, which lets ResourceBundle.getObject
        // throw MissingResourceException.
        return res.handleGetObject(key);
    }

    //--------------------------------------------------------------------------

    static Class esmResourceBundleClass;

    /**
     * Turns ClassNotFoundException into NoClassDefFoundError and keeps only the message.
     */
    static Class classForName(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
