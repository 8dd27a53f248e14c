package com.sun.netstorage.mgmt.esm.logic.asset.api;

import com.sun.netstorage.mgmt.esm.util.l10n.exceptions.LocalizableException;
import com.sun.netstorage.mgmt.esm.util.l10n.exceptions.LocalizableThrowable;

/**
 * the base class for all asset service exceptions.
 *
 * @see AssetNotFoundException
 * @see AssetNotSupportedException
 */

@SuppressWarnings("serial")
public class AssetException extends LocalizableException {

    // SCCS identification string
    private static final String SCCS_ID =
        "@(#)AssetException.java 1.7   04/02/02 SMI";

    /**
     * Message string for when no reason is given.
     */
    public static final String NO_REASON =
        "no specific reason was specified";


    /**
     * Constructor.
     *
     * @param cause a throwable that has been caught.
     */
     public AssetException(Throwable cause) {
        // The cause is passed on without any message argument or message text being set.
        // Subclasses choose the message after this call returns.
        super(cause);
    }


    /**
     * Default constructor - no cause is given.
     */
     public AssetException() {
         // Delegates with a null cause; this sets no message and adds no argument.
         this(null);
     }


     /**
      * If a cause of a localizable type, add message string.  Otherwise, if non-null add
      * default unlocalized message arg.  Finally, if null then add the localized NO_REASON
      * string as arg.
      *
      * @param cause object be added as a message string.
      */
     protected final void addReasonMessageArg(Throwable cause) {

         // if this is a localizable throwable then let's use its message
         // as our reason
         if (cause instanceof LocalizableThrowable) {
             // Checked before the null test, because instanceof is false for null and falls
             // through safely.
             LocalizableThrowable lt = (LocalizableThrowable)cause;
             // A localizable cause contributes its localizable message instead of its plain
             // getMessage text.
             super.getSupport().addMessageArg(lt.toMessage());

         } else if (cause != null) {
             // just get the message
             super.getSupport().addMessageArg(cause.getMessage());

         } else {
             // cause was null, use default localized NO_REASON string
             super.getSupport().addMessageArg(Localization.RES_NO_REASON);
         }
    }
}

/* ident "@(#)AssetException.java 1.7 04/02/02 SMI" */
