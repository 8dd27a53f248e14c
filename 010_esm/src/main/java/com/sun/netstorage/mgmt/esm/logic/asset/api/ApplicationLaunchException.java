package com.sun.netstorage.mgmt.esm.logic.asset.api;

/**
 * This exception is thrown by various asset service APIs associated with
 * launching Support Applications related to ESM-managed assets.
 * It indicates a generic problem in launching the application, perhaps
 * an underlying error condition occurred that thereby prevented the
 * launch of the support application.
 *
 * @version 1.1
 * @see com.sun.netstorage.mgmt.esm.logic.asset.api.SAP
 */

@SuppressWarnings("serial")
public class ApplicationLaunchException extends AssetException {

    // SCCS identification string
    private static final String SCCS_ID =
        "@(#)ApplicationLaunchException.java 1.1   04/02/02 SMI";

    /**
     * Error message for when the launch exception is
     * a general problem.
     */
    public static final String APPLICATION_LAUNCH_PROBLEM =
        "Problem encountered in attempted launch of Support Application";

    /**
     * Error message for when the launch exception
     * is a problem caused by another throwable.
     */
    public static final String APPLICATION_LAUNCH_PROBLEM_WITH_CAUSE =
        "Problem encountered in attempted launch of Support Application because:\n\t{0}";


    /**
     * Contstructor - message will be {@link Localization#RES_APPLICATION_LAUNCH_PROBLEM RES_APPLICATION_LAUNCH_PROBLEM}.
     */
    public ApplicationLaunchException() {
        // A null cause takes the no-cause branch of the main constructor, so the message gets no
        // reason argument.
        this(null);
    }

    /**
     * Constructor - message will be {@link Localization#RES_APPLICATION_LAUNCH_PROBLEM_WITH_CAUSE RES_APPLICATION_LAUNCH_PROBLEM_WITH_CAUSE}
     *              as long as <var>cause</var> is not <b>null<b/>.  If <var>cause</var> is <b>null<b/> then
     *              message will be {@link Localization#RES_APPLICATION_LAUNCH_PROBLEM RES_APPLICATION_LAUNCH_PROBLEM}.
     *
     * @param cause one of:
     *              - {@link LocalizableThrowable}
     *              - <var>any other exception</var>
     *              If it is one of the two previous types then reason will be
     *              added as a message argument.
     */
    public ApplicationLaunchException(Throwable cause) {
        // Java requires the superclass constructor call first. The cause is also handed to the
        // base exception here, separately from the message argument below.
        super(cause);
        // A null cause skips addReasonMessageArg, so its NO_REASON fallback is never reached from
        // this class.
        if (cause != null) {
            // The reason is the only message argument added here, so it fills placeholder {0} of
            // the with-cause message. It must be added whatever initMessage is given next.
            addReasonMessageArg(cause);
            // This message is chosen only after the reason argument exists, so the template and
            // its single argument stay paired.
            super.getSupport().initMessage(
                Localization.RES_APPLICATION_LAUNCH_PROBLEM_WITH_CAUSE);
        } else {
            // The plain message has no placeholders, so no argument is added on this path.
            super.getSupport().initMessage(Localization.RES_APPLICATION_LAUNCH_PROBLEM);
        }

    }
}

/* ident "@(#)ApplicationLaunchException.java 1.1 04/02/02 SMI" */
