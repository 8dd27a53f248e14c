/*
 * Localizable exception of the provisioning service, built only through static factories. Each
 * factory pairs a Resource key in the provisioning Localization bundle with its message arguments
 * and an optional cause. The arguments are Serializable, and causes are flattened to strings by
 * `reason`, because the exception is declared on the RMI-facing `ProvisioningService` and must
 * survive serialization.
 */
package com.sun.netstorage.mgmt.esm.logic.provisioning.api;

import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.DomainModelAccessException;
import com.sun.netstorage.mgmt.esm.logic.service.api.ServiceException;
import com.sun.netstorage.mgmt.esm.util.l10n.Resource;
import com.sun.netstorage.mgmt.esm.util.l10n.exceptions.LocalizableException;
import com.sun.netstorage.mgmt.util.result.ESMException;

import java.io.Serializable;

/**
 * Localizable exception raised by the provisioning service.
 */
public class ProvisioningException extends LocalizableException {

    static final long serialVersionUID = 3320458906153472014L;

    /**
     * Resource bundle base name; every Resource below pairs this name with one key.
     */
    static final String BUNDLE = "com.sun.netstorage.mgmt.esm.logic.provisioning.api.Localization";

    /** Unable to read the domain model: {0} */
    public static final Resource RES_DATABASE_ACCESS = new Resource(BUNDLE, "provisioning.databaseAccess");
    /** Target port {0} is not a port of array {1} */
    public static final Resource RES_ARRAY_PORT_MISMATCH = new Resource(BUNDLE, "provisioning.arrayPortMismatch");
    /** Job {0} could not be submitted: {1} */
    public static final Resource RES_JOB_SERVICE = new Resource(BUNDLE, "provisioning.jobService");
    /** Service {0} is not available: {1} */
    public static final Resource RES_SERVICE_ACCESS = new Resource(BUNDLE, "provisioning.serviceAccess");
    /** Array port {0} is attached to no fabric port */
    public static final Resource RES_NO_ARRAY_PORTS = new Resource(BUNDLE, "provisioning.noArrayPorts");

    /**
     * The only constructor is private, so the message key and its argument count always come from
     * one factory.
     */
    private ProvisioningException(Resource theMessage, Serializable[] theArgs, Throwable theCause) {
        super(theCause);
        // Arguments fill the resource placeholders by position: element 0 is {0}, element 1 is
        // {1}.
        getSupport().addMessageArgs(theArgs);
        getSupport().initMessage(theMessage);
    }

    private static String reason(Throwable theCause) {
        // Falls back to `toString` when the cause has no message, so the placeholder shows at
        // least the cause's class name instead of "null". The cause itself must not be null, or
        // this throws NullPointerException.
        return (theCause.getMessage() != null) ? theCause.getMessage() : theCause.toString();
    }

    public static ProvisioningException databaseAccessError(DomainModelAccessException theCause) {
        return new ProvisioningException(RES_DATABASE_ACCESS,
                                         new Serializable[] {reason(theCause)}, theCause);
    }

    public static ProvisioningException arrayPortMismatch(String theTarget, String theArray) {
        // Carries no cause; the message is built only from the target and array names.
        return new ProvisioningException(RES_ARRAY_PORT_MISMATCH,
                                         new Serializable[] {theTarget, theArray}, null);
    }

    public static ProvisioningException jobServiceError(String theJob, ESMException theCause) {
        // For example, job "provision" failing with cause message "timeout" fills the template as
        // "Job provision could not be submitted: timeout".
        return new ProvisioningException(RES_JOB_SERVICE,
                                         new Serializable[] {theJob, reason(theCause)}, theCause);
    }

    public static ProvisioningException serviceAccessError(String theService,
                                                           ServiceException theCause) {
        return new ProvisioningException(RES_SERVICE_ACCESS,
                                         new Serializable[] {theService, reason(theCause)},
                                         theCause);
    }

    public static ProvisioningException noArrayPorts(String thePort) {
        // Carries no cause; the single argument is the port named in the message.
        return new ProvisioningException(RES_NO_ARRAY_PORTS, new Serializable[] {thePort}, null);
    }
}
