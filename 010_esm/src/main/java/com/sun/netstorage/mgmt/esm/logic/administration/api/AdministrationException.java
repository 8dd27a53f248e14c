package com.sun.netstorage.mgmt.esm.logic.administration.api;

import com.sun.netstorage.mgmt.esm.util.l10n.exceptions.LocalizableException;

/**
 * This general interface is to hide implementation specific exceptions from being thrown that
 * <p/>
 * other systems will try to 'catch'.
 */

public class AdministrationException extends LocalizableException {
    /**
     * SCCS id.
     */
    private static final String SCCS_ID = "@(#)AdministrationException.java 1.4   04/02/17 SMI";


    /**
     * The class constructor for throwing Exceptions.
     *
     * @param cause the throwable that caused this exception
     */
    public AdministrationException(Throwable cause) {
        // The cause is passed unchanged to LocalizableException, and it may be null.
        super(cause);
    }

    /**
     * The class constructor for throwing Exceptions.
     */
    public AdministrationException() {
    }

    /**
     * Friendly error message.
     */
    public static final String ERROR = "administration service recieved an error";

    /**
     * When the DataSource is not available.
     */
    public static final class DataSourceUnavailable extends AdministrationException {

        /**
         * The class constructor for throwing Exceptions.
         *
         * @param cause the throwable that caused this exception
         */
        public DataSourceUnavailable(Throwable cause) {
            super(cause);
            // The message is set from the Localization resource key after super(cause) has built
            // the base exception.
            getSupport().initMessage(Localization.RES_DATA_SOURCE_UNAVAILABLE);
        }

        /**
         * The class constructor for throwing Exceptions.
         */
        public DataSourceUnavailable() {
            // Delegates with a null cause so both constructors set the same localized message.
            this(null);
        }

        /**
         * Friendly error message for datasource unavailable
         */
        public static final String DATA_SOURCE_UNAVAILABLE = "administration service data source is not available";
    }
}
