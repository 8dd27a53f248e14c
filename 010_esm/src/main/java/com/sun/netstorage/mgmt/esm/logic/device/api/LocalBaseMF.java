package com.sun.netstorage.mgmt.esm.logic.device.api;

import com.sun.jade.logic.mf.MFAdmin;
import com.sun.jade.logic.mf.MFStatus;
import com.sun.jade.logic.mf.ServiceException;
import com.sun.jade.logic.mf.ServiceHelper;
import com.sun.jade.util.locale.LocalizedMessage;
import com.sun.jade.util.locale.LocalizedString;

import java.rmi.RemoteException;
import java.util.LinkedList;
import java.util.Properties;

/**
 * Base ManagementFacade whose identity and configuration are kept in a
 * Properties object. Configuration changes and service start/stop requests
 * are passed on to the contained components that implement ComponentAdmin.
 * The facade is also its own MFAdmin.
 */
public class LocalBaseMF implements ManagementFacade, FacadeComponentAddable, MFAdmin {

    ///////////////////////////////////////////////////////////////////////////
    /////////////////////////////
    // CONSTANTS
    /////////////////////////////
    ///////////////////////////////////////////////////////////////////////////

    /**
     * property key for CLASS_NAME
     */
    public static final String CLASS_NAME = "classname";

    /**
     * property key for NAME
     */
    public static final String NAME = "name";

    /**
     * property key for MANAGER
     */
    public static final String MANAGER = "manager";

    /**
     * property key for CAPTION_RESOURCE
     */
    public static final String CAPTION_RESOURCE = "caption.resource";

    /**
     * property key for CAPTION_KEY
     */
    public static final String CAPTION_KEY = "caption.key";

    /**
     * property key for CAPTION
     */
    public static final String CAPTION = "caption";

    /**
     * property key for DESCRIPTION_RESOURCE
     */
    public static final String DESCRIPTION_RESOURCE = "description.resource";

    /**
     * property key for DESCRIPTION_KEY
     */
    public static final String DESCRIPTION_KEY = "description.key";

    /**
     * property key for DESCRIPTION
     */
    public static final String DESCRIPTION = "description";

    ///////////////////////////////////////////////////////////////////////////
    /////////////////////////////
    // CONSTRUCTORS
    /////////////////////////////
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Creates the ManagementFacade with its configuration.
     *
     * @param props properties for the ManagementFacade about to be created
     */
    public LocalBaseMF(Properties props) {
        // The Properties object is kept as given, not copied, so later changes made by the caller
        // are seen by the getters and by getProperties().
        this.properties = props;
    }


    ///////////////////////////////////////////////////////////////////////////
    /////////////////////////////
    // ManagementFacade Identity methods
    /////////////////////////////
    ///////////////////////////////////////////////////////////////////////////

    /**
     * {@inheritDoc}
     */
    public String getClassName() {
        // Returns null when the "classname" key is absent.
        return properties.getProperty(LocalBaseMF.CLASS_NAME);
    }

    /**
     * {@inheritDoc}
     */
    public String getName() {
        return properties.getProperty(LocalBaseMF.NAME);
    }

    /**
     * {@inheritDoc}
     */
    public LocalizedMessage getCaption() {
        String captionResource = properties.getProperty(
                CAPTION_RESOURCE);
        String captionKey = properties.getProperty(
                CAPTION_KEY);
        String caption = properties.getProperty(
                CAPTION);
        LocalizedString lms;
        // A localized caption needs both the resource and the key. If either is missing, the plain
        // "caption" value is used instead, and that value may itself be null.
        if (captionResource == null || captionKey == null) {
            lms = new LocalizedString(caption);
        } else {
            lms = new LocalizedString(captionResource,
                    captionKey,
                    caption);
        }
        return lms;

    }

    /**
     * {@inheritDoc}
     */
    public LocalizedMessage getDescription() {
        String descriptionResource = properties.getProperty(
                DESCRIPTION_RESOURCE);
        String descriptionKey = properties.getProperty(
                DESCRIPTION_KEY);
        String description = properties.getProperty(
                DESCRIPTION);
        LocalizedString lms;
        // Same rule as getCaption: both the resource and the key are required, otherwise the plain
        // "description" value (possibly null) is wrapped.
        if (descriptionResource == null || descriptionKey == null) {
            lms = new LocalizedString(description);
        } else {
            lms = new LocalizedString(descriptionResource,
                    descriptionKey,
                    description);
        }
        return lms;
    }

    /**
     * {@inheritDoc}
     */
    public String getManagerName() {
        return properties.getProperty(MANAGER);
    }

    ///////////////////////////////////////////////////////////////////////////
    /////////////////////////////
    // Configuration methods
    /////////////////////////////
    ///////////////////////////////////////////////////////////////////////////

    /**
     * {@inheritDoc}
     */
    public final Properties getProperties() {
        // This returns the live object, so changes made through it reach components only after
        // setProperties is called.
        return properties;
    }

    /**
     * {@inheritDoc}
     */
    public final void setProperties(Properties properties)
    throws IllegalArgumentException {
        // The field is assigned before any component is notified, so a component that calls
        // getProperties() from updateConfig sees the new set.
        this.properties = properties;

        for (FacadeComponent component: this.components) {
            // Components that do not implement ComponentAdmin are never told of configuration
            // changes.
            if (component instanceof ComponentAdmin) {
                ((ComponentAdmin) component).updateConfig(properties);
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    /////////////////////////////
    // FacadeComponentAddable methods
    /////////////////////////////
    ///////////////////////////////////////////////////////////////////////////

    /**
     * {@inheritDoc}
     */
    public final synchronized void addComponent(FacadeComponent component) {
        this.components.add(component);
    }

    ///////////////////////////////////////////////////////////////////////////
    /////////////////////////////
    // ManagementFacade methods
    /////////////////////////////
    ///////////////////////////////////////////////////////////////////////////

    /**
     * {@inheritDoc}
     */
    public final synchronized ServiceHelper[] getServiceHelpers() {
        // The first pass only counts, so the array is sized exactly. Both passes run under the
        // same lock as addComponent, so the count cannot change between them.
        int index = 0;
        for (FacadeComponent component: this.components) {
            if (component instanceof ServiceHelper) {
                index++;
            }
        }

        // With no ServiceHelper components this is an empty array, never null.
        ServiceHelper[] helpers = new ServiceHelper[index];
        index = 0;

        for (FacadeComponent component: this.components) {
            if (component instanceof ServiceHelper) {
                helpers[index] = (ServiceHelper) component;
                index++;
            }
        }

        return helpers;
    }

    /**
     * {@inheritDoc}
     */
    public final synchronized ServiceHelper getServiceHelper(String name)
    throws RemoteException {
        for (FacadeComponent component: this.components) {
            if (component instanceof ServiceHelper) {
                ServiceHelper helper = (ServiceHelper) component;

                // The name must not be null. The first match in insertion order wins, so a later
                // helper with the same name is never returned.
                if (name.equals(helper.getHelperName())) {
                    return helper;
                }
            }
        }

        // Returns null when no helper has the given name.
        return null;
    }

    /**
     * Returns the admin interface of this facade.
     *
     * @return returns "this"
     */
    public final MFAdmin getAdmin() {
        return this;
    }



    ///////////////////////////////////////////////////////////////////////////
    //////////////
    // Attributes
    //////////////
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Components contained by this ManagementFacade.
     */
    private LinkedList<FacadeComponent> components = new LinkedList<FacadeComponent>();

    /**
     * Properties for this ManagementFacade.
     */
    private Properties properties;

    /** Flag that indicates if service has been started. Default false */
    private boolean started;

    /** Management Facade Status. */
    private MFStatus status;

    /** For Source Code Control Systems (SCCS) */
    public static final String sccs_id =
            "@(#)LocalBaseMF.java\t1.5 12/19/03 SMI";

    ///////////////////////////////////////////////////////////////////////////
    // Lifecycle methods
    ///////////////////////////////////////////////////////////////////////////


    /**
     * Provides the current status of this management facade.
     *
     * @return Current status of MF
     */
    public MFStatus getStatus() {
        return status;
    }

    /**
     * Answers whether the management facade should be running.
     * return true if a call to startService() has not
     * been finished by a call to stopService().
     *
     * @return true if a stopService() call has not been issued.
     */
    public boolean isStarted() {
        return started;
    }


    /**
     * Starts the management facade running by notifying all
     * administrable components.
     *
     * @exception ServiceException Startup of management facade services failed.
     */
    public void startService()
    throws ServiceException {
        // Repeated start requests do nothing until stopService has run.
        if (started)
            return;

        for (FacadeComponent component : this.components) {
            if (component instanceof ComponentAdmin) {
                // 1 = service start
                ((ComponentAdmin) component).serviceStateChange(
                        1);
            }
        }
        // The flag is set only after every component has been notified. If a notification throws,
        // the flag stays false and a later call notifies all components again.
        started = true;
    }

    /**
     * Stops the management facade service.
     * @exception ServiceException Stopping of a management facade failed.
     */
    public void stopService()
    throws ServiceException {
        // Stopping a facade that was never started does nothing.
        if (!started)
            return;
        for (FacadeComponent component : this.components) {
            if (component instanceof ComponentAdmin) {
                // 2 = service stop
                ((ComponentAdmin) component).serviceStateChange(
                        2);
            }
        }

        // As with start, the flag is cleared only after every component has been notified.
        started = false;
    }

    /**
     * Does nothing here.
     */
    public void handleMFExceptions() {
    }

    /**
     * Set the Monitoring status of the LocalBaseMF.
     *
     * Stores the flag as the "monitor" property ("Y" or "N") and
     * reapplies the properties to all components.
     *
     * @param monitoring indicates if we are monitored or not
     *
     */
    public void setMonitoring(boolean monitoring) {
        // This is the same object the facade holds, so the new "monitor" value is written in
        // place.
        Properties p = getProperties();
        p.setProperty("monitor", (monitoring) ? "Y" : "N");
        // Passing the object back pushes the change to every ComponentAdmin through updateConfig.
        setProperties(p);
    }

    /**
     * determines if the facade is monitoring or not; a missing or empty
     * "monitor" property counts as monitoring
     *
     * @return Returns the monitoring status
     */
    public boolean isMonitoring() {
        String monitor = getProperties().getProperty("monitor");
        // An absent or empty value counts as monitoring. Only the exact value "Y" also yields
        // true, so "N", "y" or "yes" all yield false.
        if (monitor == null || "".equals(monitor)) {
            return true;
        } else {
            if ("Y".equals(monitor)) {
                return true;
            } else {
                return false;
            }
        }
    }

}
