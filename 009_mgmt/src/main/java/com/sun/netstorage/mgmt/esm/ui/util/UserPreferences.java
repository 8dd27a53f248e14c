package com.sun.netstorage.mgmt.esm.ui.util;

import com.iplanet.sso.SSOTokenManager;
import com.sun.netstorage.mgmt.esm.logic.preference.api.PreferenceException;
import com.sun.netstorage.mgmt.esm.logic.preference.api.PreferenceService;
import com.sun.netstorage.mgmt.esm.logic.service.api.ServiceLocator;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

/**
 * Object for storing user's preferences.
 */
public final class UserPreferences implements Serializable {

    //
    // Class/static constants
    //

    private static final long serialVersionUID = 20030518L;

    /**
     * Session attribute under which the current user's preferences are cached.
     */
    private static final String SESSION_PREFS =
        "com.sun.netstorage.mgmt.esm.ui.util.UserPreferences";

    /**
     * Base key for saved user preferences as maintained by the preference
     * service.  Actual objects are stored with keys that are prefixed by
     * this base key.
     */
    private static final String USER = "prefs.user.";

    /**
     * Joins the values stored by setValues. A value that contains this character would be split
     * apart by getValues.
     */
    private static final String VALUES_SEPARATOR = "\377";

    /**
     * General preferences for displaying a topology label.
     */
    public static final String TOPOLOGY_LABEL = "prefs.topology.label";
    public static final String TOPOLOGY_TOOLTIP = "prefs.topology.tooltip";
    /**
     * Values for the above preferences.
     */
    public static final String NAME        = "prefs.device.name";
    public static final String IP_ADDRESS  = "prefs.device.ip";
    public static final String MODEL       = "prefs.device.model";
    public static final String ANNOTATION  = "prefs.device.annotation";

    /**
     * General preferences for topology grouping.
     */
    public static final String TOPOLOGY_GROUPING = "prefs.topology.grouping";
    /**
     * Values for the Grouping preferences.
     */
    public static final String OFF    = "prefs.off";
    public static final String ON     = "prefs.on";
    public static final String NESTED = "prefs.nested";


    //
    // Instance fields
    //

    /**
     * User name of these user preferences.
     */
    private String userName;
    
    /**
     * The accumulated, in-memory set of name/value pairs of user preferences.
     */
    private Map prefsMap = new HashMap();

    
    //
    // Static methods related to the preferences lookup service
    //

    static Class preferenceServiceClass;

    /**
     * Looks up the class once and caches it in preferenceServiceClass. Service lookup failures
     * arrive wrapped in PreferenceException. A missing class instead surfaces as
     * NoClassDefFoundError from loadClass, which is an Error and is not caught here.
     */
    public static PreferenceService
    getPreferenceService() throws PreferenceException {
        try {
            return (PreferenceService)
                ServiceLocator.getService(preferenceServiceClass == null
                                          ? (preferenceServiceClass =
                                             loadClass(
            "com.sun.netstorage.mgmt.esm.logic.preference.api.PreferenceService"
                                                       ))
                                          : preferenceServiceClass);
        } catch (Exception e) {
            throw new PreferenceException(e);
        }
    }



    //
    // Static methods related to access of a user's preferences.
    //

    /**
     * @param request HTTP servlet request whose SSO token identifies the user.
     * @return the user name of the SSO token's principal, or "unknown" if it
     *         cannot be determined.
     */
    public static String
    getUserName(HttpServletRequest request) {
        // Any failure to read the SSO token yields "unknown", so all such users share one
        // saved-preferences key.
        String userName = "unknown";

        try {
            userName = SSOTokenManager.getInstance().
                createSSOToken(request).getPrincipal().getName();
        } catch(Exception ex) {}

        return userName;
    }



    /**
     * Obtains a user's preferences from the HTTP session, or looks up a
     * user's previously saved preferences through the preference service
     * otherwise (caching them in the session).
     *
     * @param forceServiceLookup If true, will query the preference service
     *                           for a user's saved preferences instead of
     *                           return any kept in the HTTP request session.
     *
     * @return Actual pre-saved user's preferences, or defaults if no actual
     *         user preferences have been saved.
     */
    public static UserPreferences
    getUserPreferences(HttpServletRequest request, boolean forceServiceLookup)
        throws PreferenceException {

        UserPreferences userPrefs = null;
        if (!forceServiceLookup) {
            userPrefs = (UserPreferences)
                request.getSession().getAttribute(SESSION_PREFS);
        }

        // Defaults are stored first. If the lookup below throws, the session still holds usable
        // preferences, and later non-forced calls return them without retrying the service.
        if (userPrefs == null) {
            // keep default preferences in the session until the saved ones are found
            request.getSession().setAttribute(SESSION_PREFS,
                                              new UserPreferences(getUserName(request)));

            userPrefs = getUserPreferences(getUserName(request));
            request.getSession().setAttribute(SESSION_PREFS, userPrefs);
        }

        return userPrefs;
    }



    /**
     * 
     * @param userName
     * @return Saved user's preferences, or defaults if no saved user preferences
     *         exist.
     * @throws PreferenceException
     */
    public static UserPreferences
    getUserPreferences(String userName) throws PreferenceException {
        try {
            PreferenceService prefs = getPreferenceService();
            // The key is USER plus the name, for example "prefs.user.x" for user "x". When no data
            // is stored, fresh defaults are returned and nothing is saved.
            byte data[] = prefs.getByteArray(USER + userName);
            if (data == null) {
                return new UserPreferences(userName);
            }
            ByteArrayInputStream bis = new ByteArrayInputStream(data);
            ObjectInputStream ois = new ObjectInputStream(bis) {
                // Only these three classes may appear in the stream. Anything else fails with
                // InvalidClassException, reported as PreferenceException. A new field of another
                // type in this class would have to be allowed here, or saved preferences could no
                // longer be read.
                protected Class resolveClass(ObjectStreamClass desc)
                    throws IOException, ClassNotFoundException {
                    String name = desc.getName();
                    if (!UserPreferences.class.getName().equals(name)
                        && !HashMap.class.getName().equals(name)
                        && !String.class.getName().equals(name)) {
                        throw new InvalidClassException(name,
                            "class not allowed in user preferences");
                    }
                    return super.resolveClass(desc);
                }
            };
            UserPreferences userPrefs = (UserPreferences)ois.readObject();
            ois.close();

            return userPrefs;

        } catch (PreferenceException pe) {
            // Rethrown as is, so the clause below does not wrap it a second time.
            throw pe;

        } catch (Exception e) {
            throw new PreferenceException(e);
        }
    }



    public static String[]
    getSavedUserNames() throws PreferenceException {
        try {
            PreferenceService prefs = getPreferenceService();
            String userKeys[] = prefs.getKeys(USER);
            String userNames[] = new String[userKeys.length];
            for (int i = 0; i < userNames.length; i++) {
                // Strips the "prefs.user." prefix. This assumes every key returned for that prefix
                // starts with it.
                userNames[i] = userKeys[i].substring(USER.length());
            }
            return userNames;

        } catch (RemoteException re) {
            throw new PreferenceException(re);

        } catch (PreferenceException pe) {
            throw pe;
        }
    }



    public static void
    saveUserPreferences(UserPreferences userPreferences)
        throws PreferenceException {

        // Rejects null before any service call.
        if (userPreferences == null) {
            throw new IllegalArgumentException("userPreferences == null");
        }

        try {
            PreferenceService prefs = getPreferenceService();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);

            oos.writeObject(userPreferences);
            // Closing flushes the object stream into bos. Reading the bytes before that could miss
            // buffered data.
            oos.close();

            bos.flush();

            // A null user name would be stored under "prefs.user.null" by string concatenation;
            // save() avoids that path.
            prefs.put(USER + userPreferences.getUserName(),
                      bos.toByteArray());

        } catch (PreferenceException pe) {
            throw pe;

        } catch (Exception e) {
            throw new PreferenceException(e);
        }
    }



    public static void
    removeUserPreferences(String userName)
        throws PreferenceException {
        try {
            getPreferenceService().remove(USER + userName);

        } catch (RemoteException re) {
            throw new PreferenceException(re);

        } catch (PreferenceException pe) {
            throw pe;
        }
    }



    //
    // Constructors
    //


    public UserPreferences(String userName) {
        this.userName = userName;
        // Every new instance starts with the defaults, including those returned when nothing is
        // saved.
        setDefaultPreferences();
    }



    //
    // Instance public methods
    //


    public String
    getUserName() {
        return userName;
    }

    public void
    setUserName(String userName) {
        this.userName = userName;
    }


    public String[]
    getKeys() {
        // Returns a copy of the keys, so changing the array does not touch the map.
        return (String[])prefsMap.keySet().toArray(new String[prefsMap.size()]);
    }

    public String
    getValue(String key) {
        return getValue(key, null);
    }

    public String
    getValue(String key, String defaultValue) {
        // Values are stored as String. A missing key and a null value both give the default.
        String value = (String)prefsMap.get(key);
        return value != null ? value : defaultValue;
    }

    public void
    setValue(String key, String value) {
        prefsMap.put(key, value);
    }

    public String[]
    getValues(String key) {
        // A missing key gives an empty array. Empty values do not survive: {"a", "", "b"} comes
        // back as {"a", "b"}, because StringTokenizer skips adjacent separators.
        String value = (String)prefsMap.get(key);
        StringTokenizer tokens =
            new StringTokenizer(value == null ? "" : value, VALUES_SEPARATOR);
        List values = new ArrayList();
        while (tokens.hasMoreTokens()) {
            values.add(tokens.nextToken());
        }
        return (String[])values.toArray(new String[values.size()]);
    }

    public void
    setValues(String key, String[] values) {
        // values must not be null. An empty array stores "", which reads back as no values.
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                buf.append(VALUES_SEPARATOR);
            }
            buf.append(values[i]);
        }
        prefsMap.put(key, buf.toString());
    }


    public void
    save() throws PreferenceException {
        // Without a user name nothing is saved and no error is raised.
        if (userName != null) {
            saveUserPreferences(this);
        }
    }

    public void
    setDefaultPreferences() {
        // Overwrites only these three keys; other entries stay.
        setValue(TOPOLOGY_LABEL, NAME);
        setValue(TOPOLOGY_TOOLTIP, MODEL);
        setValue(TOPOLOGY_GROUPING, NESTED);
    }


    //
    // package-private static methods
    //

    static Class
    loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // Turns the checked exception into an Error so callers need no catch clause. It is not
            // caught by the catch of Exception in getPreferenceService.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
