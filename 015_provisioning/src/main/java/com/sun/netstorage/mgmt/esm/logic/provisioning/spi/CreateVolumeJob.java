/*
 * Creates a volume on a storage array, then optionally maps and masks it to one target port and a
 * set of initiators, and optionally zones the target and initiator WWNs on the fabric reached
 * through that target port. execute reads a VolumeConfig, a ZoneConfig and an optional display
 * name from the job arguments, builds a progress description, and then calls the array service,
 * findArrayPort, findFabric and the zoning service in that order. After each step it extends the
 * description and pushes percent complete to the job manager through updateJob. The array and
 * zoning services are looked up lazily and cached in fields. Any exception thrown inside the main
 * try block is reported through the job status as FAILED instead of being thrown.
 */
package com.sun.netstorage.mgmt.esm.logic.provisioning.spi;

import com.sun.netstorage.mgmt.esm.common.component.ComponentLogger;
import com.sun.netstorage.mgmt.esm.common.component.ComponentLoggerDelegate;
import com.sun.netstorage.mgmt.esm.common.component.ComponentTracer;
import com.sun.netstorage.mgmt.esm.common.component.ComponentTracerDelegate;
import com.sun.netstorage.mgmt.esm.logic.array.api.ArrayException;
import com.sun.netstorage.mgmt.esm.logic.array.api.ArrayService;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.DomainModelAccessException;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.DomainModelFacility;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.Fabric;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.FabricRetrievalException;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.Port;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.StorageArray;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.Switch;
import com.sun.netstorage.mgmt.esm.logic.identity.api.Identity;
import com.sun.netstorage.mgmt.esm.logic.identity.api.IdentityException;
import com.sun.netstorage.mgmt.esm.logic.identity.api.IdentityType;
import com.sun.netstorage.mgmt.esm.logic.jobservice.spi.ElementJob;
import com.sun.netstorage.mgmt.esm.logic.provisioning.api.ProvisioningException;
import com.sun.netstorage.mgmt.esm.logic.provisioning.api.VolumeConfig;
import com.sun.netstorage.mgmt.esm.logic.provisioning.api.ZoneConfig;
import com.sun.netstorage.mgmt.esm.logic.service.api.ServiceException;
import com.sun.netstorage.mgmt.esm.logic.service.api.ServiceLocator;
import com.sun.netstorage.mgmt.esm.logic.zoning.api.ZoningException;
import com.sun.netstorage.mgmt.esm.logic.zoning.api.ZoningService;
import com.sun.netstorage.mgmt.esm.util.l10n.exceptions.LocalizableThrowable;
import com.sun.netstorage.mgmt.shared.jobmanager.MiddleTierJobService;
import com.sun.netstorage.mgmt.shared.result.SharedResult;
import com.sun.netstorage.mgmt.util.result.ESMException;
import com.sun.netstorage.mgmt.util.result.ESMResult;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.Properties;

/**
 * A job to provision a volume.
 *
*/
public class CreateVolumeJob extends ElementJob {
    /**
     * Classname
     */
    public static final String JOB_CLASS =
            "com.sun.netstorage.mgmt.esm.logic.provisioning.spi.CreateVolumeJob";
                // NOI18N

    /**
     * Name of the job.
     */
    public static final String JOB_NAME = "Provision Volume"; // NOI18N

    /**
     * Description for the job.
     */
    public static final String JOB_DESCRIPTION =
            "Provisioning job to create a volume on an array."; // NOI18N

    /**
     * Task name.
     */
    public static final String TASK_NAME =
            "esm.ssm.ProvisioningCreateVolumeTask"; // NOI18N

    /**
     * Job category.
     */
    public static final String JOB_TYPE = "Provisioning"; // NOI18N

    /**
     * Duration of job.
     */
    public static final int JOB_DURATION = 5 * 60 * 1000; // 5 minutes

    /**
     * Job characteristics.
     * <ul>
     * <li>Asynchronous</li>
     * <li>Tracked</li>
     * <li>NoAudit</li>
     * </ul>
     */
    public static final String[] JOB_CHARACTERISTICS =
            {"Asynchronous", "Tracked", "NoAudit"}; // NOI18N

    /**
     * The Array Service to use.
     */
    private ArrayService arrayService = null;

    /**
     * The Zoning Service to use.
     */
    private ZoningService zoningService = null;

    /**
     * The component logger.
     */
    private final ComponentLogger myLogger = new ComponentLoggerDelegate(getClass());

    /**
     * The component tracer.
     */
    private final ComponentTracer myTracer;

    /**
     * SCCS information
     */
    private static final String sccs_id =
        "@(#)CreateVolumeJob.java 1.1    03/11/15 SMI"; // NOI18N


    //-------------------------------------------------------------------------
    //
    //  Constructors
    //
    //-------------------------------------------------------------------------

    /**
     * Constructor.
     *
     * @param   manager The JobManager instance
     * @param   arguments The job input arguments
     * @param   props The properties for the tracer
     */
    public CreateVolumeJob(
        final MiddleTierJobService manager,
        final Map                  arguments,
        final Properties           props)
        throws ESMException {
        // Initialize a job with default characteristics (not prerequisite nor emitted
        // job authorizations)
        super(JOB_NAME, JOB_TYPE, JOB_DURATION, manager, JOB_CHARACTERISTICS,
              null, TASK_NAME, arguments);

        // The tracer is configured from the supplied properties. The logger, by contrast, needs
        // only the class and is built at field initialisation.
        this.myTracer = new ComponentTracerDelegate(getClass(), props);
    }


    /**
     * Constructor.
     *
     * @param   manager The JobManager instance
     * @param   arguments The job input arguments
     */
    public CreateVolumeJob(
        final MiddleTierJobService manager,
        final Map                  arguments)
        throws ESMException {
        // Without explicit properties, the tracer takes its configuration from the JVM system
        // properties.
        this(manager, arguments, System.getProperties());
    }


    //-------------------------------------------------------------------------
    //
    //  Protected methods
    //
    //-------------------------------------------------------------------------

    /**
     * Returns the component logger.
     */
    protected final ComponentLogger getLogger() {
         return this.myLogger;
    }


    /**
     * Returns the component tracer.
     */
    protected final ComponentTracer getTracer() {
         // The tracer is final and assigned only in the three-argument constructor, which both
         // constructors reach.
         return this.myTracer;
    }


    /**
     * Main job logic.
     */
    protected ESMResult execute()
        throws ESMException {
         // traceEntry returns a message key that every later trace call in this method reuses, so
         // all entries are grouped under execute().
         String traceMsg = myTracer.traceEntry("execute()"); //NOI18N

         // get arguments
         VolumeConfig volCfg = (VolumeConfig) arguments.get("VolumeConfigKey");
         // volCfg and zoneCfg are dereferenced before the try block, so both configs must be
         // present under these keys for the job to reach its failure handling.
         ZoneConfig zoneCfg = (ZoneConfig) arguments.get("ZoneConfigKey");
         // The display name is optional. When it is null, the description falls back to the array
         // id.
         Identity arrayDisplayName = (Identity) arguments.get("DisplayName");
         StringBuffer createDescr = new StringBuffer(); // for the job description

         // generate description for the job progress
         String volSizeStr = NumberFormat.getIntegerInstance().format(volCfg.getVolumeSize());
         createDescr.append("Provision Volume on ");
         createDescr.append(arrayDisplayName != null ? arrayDisplayName : volCfg.getArrayId());
         createDescr.append(": size="); //NOI18N
         createDescr.append(volSizeStr);
         createDescr.append(" bytes"); //NOI18N
         createDescr.append(", setting="); //NOI18N
         createDescr.append(volCfg.getStorageSetting().getId());

         // Mapping details appear in the description only when mapping was requested, matching the
         // mapping step below.
         if (volCfg.doMapping()) {
              createDescr.append("; LUN="); //NOI18N
              createDescr.append(volCfg.getLUNId());
              createDescr.append(", permission="); //NOI18N
              createDescr.append(volCfg.getPermissions());
              createDescr.append(", targets={"); //NOI18N
              createDescr.append(volCfg.getTargetPortWWN());
              createDescr.append("}, initiators={"); //NOI18N

              Identity portIds[] = volCfg.getInitiatorPortIds();

              // The null check lets a config without initiators still produce "initiators={}". Two
              // ids A and B produce "initiators={A,B}".
              for (int i = 0; portIds != null && i < portIds.length;
                   ++i) {
                   if (i > 0) {
                        createDescr.append(',');
                   }

                   createDescr.append(portIds[i]);
              }

              createDescr.append('}'); //NOI18N
         }

         // The description records whether the zone will be created or only have members added,
         // mirroring the choice made at the zoning step.
         if (zoneCfg.doZoning()) {
              if (zoneCfg.createNewZone()) { // create the zone and set the members
                   createDescr.append("; CreateZone="); //NOI18N
              } else { // update members of the existing zone
                   createDescr.append("; UpdateZone="); //NOI18N
              }

              createDescr.append(zoneCfg.getZoneName());
         }

         // The full request is published before any work starts, so a job stuck in a later step
         // still shows what it was asked to do.
         setDescription(createDescr.toString());

         setStartTime(new Date());
         // 5% marks the job as started. updateJob pushes the start time, description and
         // percentage to the job manager.
         setPercentComplete(5);
         updateJob();

         // get the arguments to the job
         getArguments();
         // Holds the first exception raised by any step. After the try block, a non-null value
         // selects the failure path.
         Throwable exception = null;

         try { // get services
              // Both lookups run inside the try, so a lookup failure becomes a
              // ProvisioningException and is reported as a job failure. Their cached results fill
              // the arrayService and zoningService fields used below.
              getArrayService();
              getZoningService();

              // Traces the request description before the "; VOLUME CREATE" suffix is added.
              myTracer.traceInfo(traceMsg, createDescr.toString());

              // perform volume create
              createDescr.append("; VOLUME CREATE"); //NOI18N

              // Create the new volume
              Identity volIdentity =
                   arrayService.createVolume(volCfg.getArrayId(),
                                             volCfg.getVolumeSize(),
                                             volCfg.getStorageSetting());
              myTracer.traceInfo(traceMsg, "    New Volume Created OK: "
                                 + volIdentity);
              // Each step appends a stem before its call and completes the word after success. The
              // result reads "; VOLUME CREATED=id", then "/MAPPED", "/MASKED" and "/ZONED". If a
              // call fails, the bare stem such as "/MAP" stays in front of the FAILURE text and
              // shows which step broke.
              createDescr.append("D=");
              createDescr.append(volIdentity.getValue());
              setDescription(createDescr.toString());
              setPercentComplete(30);
              updateJob();

              // map and mask the volume
              if (volCfg.doMapping()) {
                   // Map the volume to the specified target
                   Identity fcPort[] = new Identity[1];
                   // The target WWN is wrapped as a one-element Identity array of type WWN. The
                   // same array serves as the target for both mapping and masking.
                   fcPort[0] = new Identity(volCfg.getTargetPortWWN(),
                                            IdentityType.WWN);
                   createDescr.append("/MAP"); //NOI18N
                   // A LUN id that is not a decimal integer makes parseInt throw
                   // NumberFormatException. The generic catch turns that into a job failure after
                   // the volume already exists.
                   arrayService.mapVolume(volIdentity, fcPort,
                                               Integer.parseInt(volCfg.getLUNId()));
                   myTracer.traceInfo(traceMsg, "    New Volume Mapped OK");
                   createDescr.append("PED");
                   setDescription(createDescr.toString());
                   setPercentComplete(50);
                   updateJob();

                   // Mask the volume to the specified initiators
                   volCfg.getInitiatorPortIds();
                   createDescr.append("/MASK"); //NOI18N
                   // Masking restricts the mapped volume to the initiator ids, with the requested
                   // permissions, on the same target port.
                   arrayService.maskVolume(volIdentity, fcPort, volCfg.getInitiatorPortIds(),
                                           volCfg.getPermissions());
                   myTracer.traceInfo(traceMsg, "    New Volume Masked OK");
                   createDescr.append("ED");  //NOI18N
                   setDescription(createDescr.toString());
              }
              // 70% is reached whether or not mapping ran, so unmapped jobs jump from 30 to 70.
              setPercentComplete(70);
              updateJob();

              // Zoning needs the fabric of the target port, found by looking up the array port by
              // WWN and then following its attached switch ports.
              if (zoneCfg.doZoning()) {
                   // perform zone updates
                   Port arrayPort = findArrayPort(volCfg.getArrayId(),
                                                  volCfg.getTargetPortWWN());
                   Port switchPorts[] = arrayPort.getAttachedPorts();
                   myTracer.traceFinest(traceMsg, "        Array Port = "
                                        + arrayPort.getWWN());
                   setPercentComplete(80);
                   updateJob();

                   // An array port with no attached ports cannot be zoned, so the job fails with a
                   // noArrayPorts error naming that port's WWN.
                   if (switchPorts.length <= 0) {
                        myTracer.traceInfo(traceMsg, "        Array port "
                                           + "not attached to a switch: "
                                           + arrayPort.getWWN());
                        throw ProvisioningException.noArrayPorts(arrayPort.getWWN().toString());
                   }

                   // Only the first attached port is used to pick the fabric.
                   Port switchPort = switchPorts[0];
                   Fabric fabric = findFabric(switchPort);
                   myTracer.traceFinest(traceMsg, "        Switch Port = "
                                        + switchPort.getWWN());
                   myTracer.traceFinest(traceMsg, "        Fabric = "
                                        + fabric);

                   // When no fabric is found, no zone change is made and nothing is recorded as a
                   // failure. The job then ends as SUCCESS with progress going from 80 straight to
                   // 100.
                   if (fabric != null) {
                        String[] zonestrList = null;
                        ArrayList zoneList = new ArrayList();
                        Identity[] nodes = volCfg.getInitiatorPortIds();

                        // add array and initiator nodes to string list for zoning
                        zoneList.add(volCfg.getTargetPortWWN());

                        // Only WWN-typed initiators become zone members; other types are traced as
                        // warnings and left out. A target T with initiators W1 (WWN) and X
                        // (another type) gives members {T, W1}.
                        for (int i = 0; i < nodes.length; i++) {
                             Identity nodeId = nodes[i];
                             String wwnStr = nodeId.getValue();
                             IdentityType idType = nodeId.getType();

                             if (IdentityType.WWN.equals(idType)) {
                                  zoneList.add(wwnStr);
                             } else {
                                  myTracer.traceWarning(traceMsg,
                                          "unknown initiator identity type: " // NOI18N
                                          + idType);
                             }
                        }

                        // The zoning service takes members as a String array, so the list is
                        // copied into one of exactly its size.
                        zonestrList = (String[]) zoneList.toArray(new String[zoneList.size()]);

                        // Update the zone to the specified initiators
                        createDescr.append("/ZONE"); //NOI18N

                        // The new-zone flag chooses between creating the zone with these members
                        // and adding them to an existing zone of that name.
                        if (zoneCfg.createNewZone()) {
                             // Create the zone and set its members
                             zoningService.createZone(fabric.getIdentity(),
                                                      zoneCfg.getZoneName(),
                                                      zonestrList);
                        } else {
                             // Update the members of the existing zone
                             zoningService.addZoneMembers(fabric.getIdentity(),
                                                  zoneCfg.getZoneName(),
                                                  zonestrList);
                        }

                        myTracer.traceInfo(traceMsg, "    New Volume Zoned OK");
                        createDescr.append("D");
                        setDescription(createDescr.toString());
                        setPercentComplete(90);
                        updateJob();
                   }
              }
         } catch (ArrayException e) {
              // Every caught exception is only stored, not rethrown, so failures surface through
              // the job status and result, and execute still returns normally.
              exception = e;
         } catch (ZoningException e) {
              exception = e;
         } catch (ProvisioningException e) {
              exception = e;
         } catch (Exception e) {
              exception = e;
         }

         if (exception != null) {
              Throwable cause = exception;

              // Follows the cause chain to the innermost throwable. A ProvisioningException
              // wrapping a ServiceException wrapping X reports X's message.
              while (cause.getCause() != null) {
                   cause = cause.getCause();
              }

              String msg = null;

              // A LocalizableThrowable supplies a localized message; any other throwable
              // contributes its plain message, which may be null.
              if (cause instanceof LocalizableThrowable) {
                   LocalizableThrowable lt = (LocalizableThrowable) cause;
                   msg = lt.getLocalizedMessage();
              } else {
                   msg = cause.getMessage();
              }

              // A failed job is still marked complete, with FAILED as its result status.
              this.setStatus(SharedResult.JOB_COMPLETE.getStatusString(),
                             ESMResult.FAILED.getStatusString(), "0"); // NOI18N
              this.setJobResult(ESMResult.FAILED);
              createDescr.append(" FAILURE: ");
              createDescr.append(msg);
              myTracer.traceError(traceMsg, "FAILURE: " + msg);
              // The message alone may lose context, so the full exception is also traced.
              myTracer.traceThrow(traceMsg, exception);
         } else {
              // The success suffix follows the last completed step, for example
              // "/MASKED/SUCCESS!".
              createDescr.append("/SUCCESS!"); //NOI18N
              this.setStatus(SharedResult.JOB_COMPLETE.getStatusString(),
                             ESMResult.SUCCESS.getStatusString(), "0"); // NOI18N
              this.setJobResult(ESMResult.SUCCESS);
              myTracer.traceInfo(traceMsg, "SUCCESS");
         }

         // These final updates run on both paths, so the job always ends at 100% with an end time
         // and its final description.
         setDescription(createDescr.toString());
         setPercentComplete(100);
         this.setEndTime(new Date());
         this.updateJob();

         // Returns the result just set, FAILED or SUCCESS.
         return this.getJobResult();
    }

    /**
     * Returns the fabric of the switch that owns the port. For an array port, it returns the
     * fabric of the first attached port that is on a switch. It returns null if neither case
     * applies. A fabric retrieval failure is traced and rethrown as a ProvisioningException.
     */
    private Fabric findFabric(final Port port) throws ProvisioningException {
        String         traceMsg = myTracer.traceEntry("findFabric()", port);
        Fabric         fabric = null;

        try {
            Object containingSystem = port.getContainingSystem();

            myTracer.traceFinest(traceMsg, "ContainingSystem = " + containingSystem);

            // A switch port gives its fabric directly from the containing switch.
            if (containingSystem instanceof Switch) {
                fabric = ((Switch) containingSystem).getFabric();
                myTracer.traceFinest(traceMsg, "    Switch Port");
            } else if (containingSystem instanceof StorageArray) {
                StorageArray array      = (StorageArray) containingSystem;
                // For an array port, the attached ports are scanned and the first one contained in
                // a switch decides the fabric. If none is, fabric stays null.
                Port[]       ports      = port.getAttachedPorts();
                myTracer.traceFinest(traceMsg, "    StorageArray Port");

                for (int i = 0; i < ports.length; i++) {
                    Port tempPort = ports[i];

                    myTracer.traceFinest(traceMsg, "        Port = " + tempPort.getWWN());
                    containingSystem = tempPort.getContainingSystem();

                    if (containingSystem instanceof Switch) {
                        fabric = ((Switch) containingSystem).getFabric();
                        myTracer.traceFinest(traceMsg, "    Switch Port");
                        break;
                    }
                }
            }
        } catch (FabricRetrievalException e) {
            myTracer.traceThrow(traceMsg, e);
            // A fabric lookup failure is traced here and then wrapped as a database access error,
            // which execute reports as a job failure.
            throw ProvisioningException.databaseAccessError(e);
        }

        myTracer.traceReturn(traceMsg, fabric);

        return fabric;
    }

    /**
     * Looks up the array in the domain model and returns its first port whose WWN matches portId
     * through equalsString. It returns null when no port matches. Domain model access failures are
     * wrapped as ProvisioningException, while IdentityException propagates unchanged.
     */
    private Port findArrayPort(final Identity arrayId, final String portId)
            throws ProvisioningException, IdentityException {
        Port           port = null;
        DomainModelFacility  model = getDomainModel();

        try {
            StorageArray array  = model.getStorageArray(arrayId);
            Port[] ports = array.getPorts();

            for (int i = 0; i < ports.length; i++) {
                if (ports[i].getWWN().equalsString(portId)) {
                    return ports[i];
                }
            }
        } catch (DomainModelAccessException e) {
            throw ProvisioningException.databaseAccessError(e);
        } catch (IdentityException e) {
            throw e;
        }

        // port is never reassigned, so reaching this line means no port matched.
        return port;
    }


    //-----------------------------------------------------------------------
    //
    //  Private API
    //
    //-----------------------------------------------------------------------

    /**
     * The domain model facility.
     */
    private final DomainModelFacility getDomainModel() {
        // The shared facility instance is fetched on every call rather than stored in a field.
        return DomainModelFacility.Singleton.get();
    }


    /**
     * Get the array service
     *
     * @throws ProvisioningException on errors
     */
    @SuppressWarnings("unchecked")
    private ArrayService getArrayService()
        throws ProvisioningException {
        try {
             // Looked up once per job instance. Later calls reuse the cached service without
             // contacting the ServiceLocator again.
             if (this.arrayService == null) {
                  this.arrayService = (ArrayService)ServiceLocator.getService(ArrayService.class);
             }
        } catch (ServiceException e) {
             // The wrapped error carries the service class name, which identifies which lookup
             // failed in the job's failure text.
             throw ProvisioningException.serviceAccessError(ArrayService.class.getName(), e);
        }

        return this.arrayService;
    }

    /**
     * Get the zoning service
     *
     * @throws ProvisioningException on errors
     */
    @SuppressWarnings("unchecked")
    private ZoningService getZoningService()
        throws ProvisioningException {
        try {
             if (this.zoningService == null) {
                  // Same lazy caching as the array service. execute calls this even when no zoning
                  // is requested, so a failed lookup fails the job.
                  this.zoningService = (ZoningService)ServiceLocator.getService(ZoningService.class);
             }
        } catch (ServiceException e) {
             // Wraps the lookup failure with the zoning service class name, as is done for the
             // array service.
             throw ProvisioningException.serviceAccessError(ZoningService.class.getName(), e);
        }

        return this.zoningService;
    }

}
