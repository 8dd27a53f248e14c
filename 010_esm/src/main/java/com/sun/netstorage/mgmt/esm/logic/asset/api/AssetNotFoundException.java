package com.sun.netstorage.mgmt.esm.logic.asset.api;

import com.sun.netstorage.mgmt.esm.logic.identity.api.Identity;

/**
 * Thrown by asset service APIs that perform operations on assets when
 * the asset for the given Identity is not found.
 *
 * @version 1.1
 */

@SuppressWarnings("serial")
public class AssetNotFoundException extends AssetException {

    // SCCS identification string
    private static final String SCCS_ID =
        "@(#)AssetNotFoundException.java 1.1   04/02/02 SMI";

    /**
     * Error message for when no further information is available.
     */
    public static final String ASSET_NOT_FOUND =
        "The asset service could not find the specified asset ({0})";

    /**
     * Error message for when the asset was not found because of another throwable.
     */
    public static final String ASSET_NOT_FOUND_WITH_CAUSE =
        "The asset service could not find the specified asset ({0}) because:\n\t{1}";

    /**
     * the id of the product that was not found.
     */
    private final Identity myId;


    /**
     * Constructor - the message of this exception will be {@link Localization#RES_ASSET_NOT_FOUND RES_ASSET_NOT_FOUND}
     *               as long as <var>cause</var> is <b>null</b>, otherwise message string will be to {@link Localization#RES_ASSET_NOT_FOUND_WITH_CAUSE RES_ASSET_NOT_FOUND_WITH_CAUSE}.
     *
     * @param id the id of the asset that was not found.
     * @param cause associated with generation of this notound exception.
     */
    public AssetNotFoundException(Identity id, Throwable cause) {
        // Java requires the superclass constructor call first, before the id field can be
        // assigned.
        super(cause);
        // The field is final, so it is assigned only once here; a null id is stored as given.
        myId = id;

        // The id is added before the reason, so it is argument {0} and the reason is {1}. This
        // matches the "({0}) ... because:\n\t{1}" text. Swapping these calls would swap the two
        // placeholders.
        super.getSupport().addMessageArg(myId);

        // Without a cause, the id stays the only argument, which matches the single {0} in the
        // plain message.
        if (cause != null) {
            // Adds the second argument, {1}, after the id added above.
            addReasonMessageArg(cause);
            // Chosen only after both arguments are present, so the two-placeholder template is
            // filled.
            super.getSupport().initMessage(Localization.RES_ASSET_NOT_FOUND_WITH_CAUSE);
        } else {
            // The plain message uses just the id argument already added.
            super.getSupport().initMessage(Localization.RES_ASSET_NOT_FOUND);
        }
    }


    /**
     * Convenience constructor - the message of this exception will be {@link Localization#RES_ASSET_NOT_FOUND RES_ASSET_NOT_FOUND}
     *
     * @param id the id of the asset that was not found.
     */
    public AssetNotFoundException(Identity id) {
        // A null cause selects the plain not-found message, with the id as its only argument.
        this(id, null);
    }



    /**
     * Get the asset Id of the asset that was not found.
     *
     * @return the asset Id or null if the Id was not specified.
     */
    public final Identity getId() {
        // Returns the id exactly as passed to the constructor, which may be null.
        return myId;
    }

}

/* ident "@(#)AssetNotFoundException.java 1.1 04/02/02 SMI" */
