package com.sun.netstorage.mgmt.esm.logic.asset.api;

/**
 * Thrown when the asset service can't utilize data passed in its APIs
 * because data source is not accessible.
 *
 * @version 1.1
 */

@SuppressWarnings("serial")
public class DataSourceUnavailableException extends AssetException {

    // SCCS identification string
    private static final String SCCS_ID =
        "@(#)DataSourceUnavailableException.java 1.1   04/02/02 SMI";

    /**
     * Error message for when data source is unavailable.
     */
    public static final String DATA_SOURCE_UNAVAILABLE =
        "asset service data source is not available";

    /**
     * Error message for when data source is unavailable because of another throwable.
     */
    public static final String DATA_SOURCE_UNAVAILABLE_WITH_CAUSE =
        "asset service data source is not available because:\n\t{0}";


    /**
     * Constructor - the message of this exception will be {@link Localization#RES_DATA_SOURCE_UNAVAILABLE RES_DATA_SOURCE_UNAVAILABLE}
     *               as long as <var>cause</var> is <b>null</b>, otherwise message string will be to {@link Localization#RES_DATA_SOURCE_UNAVAILABLE_WITH_CAUSE RES_DATA_SOURCE_UNAVAILABLE_WITH_CAUSE}.
     *
     *
     * @param cause corresponding to the data source being unavailable.
     */
    public DataSourceUnavailableException(Throwable cause) {

        // Java requires the superclass constructor call first; the cause goes to the base class.
        super(cause);

        // Only a non-null cause adds a message argument, which fills {0} of the with-cause
        // message. The plain message takes no arguments.
        if (cause != null) {
            // get the msg param
            addReasonMessageArg(cause);
            // init the message
            super.getSupport().initMessage(
                Localization.RES_DATA_SOURCE_UNAVAILABLE_WITH_CAUSE);
        } else {
            // set the message
            super.getSupport().initMessage(Localization.RES_DATA_SOURCE_UNAVAILABLE);
        }
    }


    /**
     * Zero-argument constructor - the message of this exception will be {@link Localization#RES_DATA_SOURCE_UNAVAILABLE RES_DATA_SOURCE_UNAVAILABLE}
     */
    public DataSourceUnavailableException() {
        // A null cause selects the plain message, with no argument added.
        this(null);
    }


}

/* ident "@(#)DataSourceUnavailableException.java 1.1 04/02/02 SMI" */
