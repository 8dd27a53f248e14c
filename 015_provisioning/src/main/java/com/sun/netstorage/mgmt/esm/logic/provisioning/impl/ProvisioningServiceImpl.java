package com.sun.netstorage.mgmt.esm.logic.provisioning.impl;

import com.sun.netstorage.mgmt.esm.common.array.GenericStorageSetting;
import com.sun.netstorage.mgmt.esm.common.array.LunNumberInfo;
import com.sun.netstorage.mgmt.esm.common.array.StorageSetting;
import com.sun.netstorage.mgmt.esm.common.group.GroupScopeType;
import com.sun.netstorage.mgmt.esm.common.group.GroupSpecificationFactory;
import com.sun.netstorage.mgmt.esm.common.group.GroupSpecificationIF;
import com.sun.netstorage.mgmt.esm.logic.array.api.ArrayException;
import com.sun.netstorage.mgmt.esm.logic.array.api.ArrayInfo;
import com.sun.netstorage.mgmt.esm.logic.array.api.ArrayService;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.DomainModelAccessException;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.DomainModelFacility;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.Fabric;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.FabricRetrievalException;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.HBA;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.Host;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.Port;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.StorageArray;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.Switch;
import com.sun.netstorage.mgmt.esm.logic.identity.api.DeviceFlavor;
import com.sun.netstorage.mgmt.esm.logic.identity.api.Identity;
import com.sun.netstorage.mgmt.esm.logic.identity.api.IdentityException;
import com.sun.netstorage.mgmt.esm.logic.identity.api.IdentityType;
import com.sun.netstorage.mgmt.esm.logic.jobservice.api.SSMJobFacility;
import com.sun.netstorage.mgmt.esm.logic.provisioning.api.HostInfo;
import com.sun.netstorage.mgmt.esm.logic.provisioning.api.PortInfo;
import com.sun.netstorage.mgmt.esm.logic.provisioning.api.ProvisioningException;
import com.sun.netstorage.mgmt.esm.logic.provisioning.api.ProvisioningService;
import com.sun.netstorage.mgmt.esm.logic.provisioning.api.VolumeConfig;
import com.sun.netstorage.mgmt.esm.logic.provisioning.api.ZoneConfig;
import com.sun.netstorage.mgmt.esm.logic.provisioning.api.ZoneInfo;
import com.sun.netstorage.mgmt.esm.logic.provisioning.api.ZoneRow;
import com.sun.netstorage.mgmt.esm.logic.provisioning.spi.CreateVolumeJob;
import com.sun.netstorage.mgmt.esm.logic.service.api.ServiceException;
import com.sun.netstorage.mgmt.esm.logic.service.api.ServiceLocator;
import com.sun.netstorage.mgmt.esm.logic.service.impl.AbstractServiceImpl;
import com.sun.netstorage.mgmt.esm.logic.zoning.api.MemberDetails;
import com.sun.netstorage.mgmt.esm.logic.zoning.api.ZoneSummary;
import com.sun.netstorage.mgmt.esm.logic.zoning.api.ZoningException;
import com.sun.netstorage.mgmt.esm.logic.zoning.api.ZoningService;
import com.sun.netstorage.mgmt.esm.util.system.Configuration;
import com.sun.netstorage.mgmt.util.result.ESMException;
import com.sun.netstorage.mgmt.util.result.ESMResult;
import com.sun.netstorage.mgmt.util.security.EsmContextInfo;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;

/**
 * Provisioning service implementation.
 *
 * @version  $Revision: 1.21 $
 */
public class ProvisioningServiceImpl extends AbstractServiceImpl
    implements ProvisioningService {

    static final String sccs_id = "@(#)ProvisioningServiceImpl.java 1.21    04/04/13 SMI";

    /**
     * PS_NAME holds the Provisioning Service Name.
     */
    protected static final String PS_NAME =
        ( ProvisioningServiceImpl.provisioningServiceClass != null ? ProvisioningServiceImpl.provisioningServiceClass :
          ( ProvisioningServiceImpl.provisioningServiceClass =
            loadClass("com.sun.netstorage.mgmt.esm.logic.provisioning.api.ProvisioningService") ) ).getPackage().getName();

    /** The maximum number of LUNs we consider valid. **/
    private static final int MAX_LUNS = 256;
    private static final String UNITTEST_LOCAL = "provisioning.unittests.local";
    private static final String UNITTEST_HOST = "provisioning.unittests.host";
    private static final String UNITTEST_PORT = "provisioning.unittests.port";

    /**
     * These are filled lazily by getArrayService and getZoningService and then kept for the life
     * of this object.
     */
    private ArrayService arrayService = null;
    private ZoningService zoningService = null;

    /** Stub out various service calls. **/
    private boolean unitTestsStubs = false;
    /** Invoke intra-VM service objects (especially ArrayService). */
    private boolean unitTestsLocal = false;
    /** Support invoking all the services remotely. */
    private boolean unitTestsRemote = false;

    /**
     * Default constructor.
     */
    public ProvisioningServiceImpl()  throws RemoteException {
        // An empty property set means local mode is off and the registry is at localhost on the
        // configured RMI port.
        this(new Properties());
    }

    /**
     *  Constructor.
     *  @param properties List of properties.
     */
    public ProvisioningServiceImpl(Properties properties) throws RemoteException {
        // PS_NAME is the package name of the ProvisioningService interface,
        // "com.sun.netstorage.mgmt.esm.logic.provisioning.api". It is passed to the base class as
        // the service name.
        super(PS_NAME, properties);

        // Only the exact lowercase string "true" turns local mode on, so "TRUE" or "yes" leave it
        // off. In local mode the array and zoning services are never looked up through the
        // locator.
        this.unitTestsLocal = properties.getProperty(UNITTEST_LOCAL, "false").equals("true");

        // These setters are called on the ServiceLocator class, not on this instance, and run
        // before any lookup this object makes. Missing properties give "localhost" and the
        // configured RMI registry port.
        ServiceLocator.setRegistryHostname(properties.getProperty(UNITTEST_HOST, "localhost"));
        // A non-numeric port property makes Integer.parseInt throw NumberFormatException out of
        // the constructor.
        ServiceLocator.setRegistryPort(Integer.parseInt(properties.getProperty(UNITTEST_PORT, Integer.toString(com.sun.netstorage.mgmt.esm.util.system.Configuration.getRMIRegistryPort()))));
    } /* constructor */

    /**
     * Get a set of storage settings that can be supported on volumes in the
     * fabrics this host can reach.
     *
     * @param hostId Id of a host.
     * @return set of storage settings.
     * @exception ProvisioningException if errors occur accessing internal, higher level,
     *                                  properties like hosts, fabrics, arrays, volumes, etc.
     * @exception RemoteException if RMI errors occur.
     * @exception IdentityException if identity mapping errors occur.
     * @exception ArrayException if errors occur accessing array properties or managing arrays.
     */
    public StorageSetting[] getStorageSettings(Identity hostId)
        throws ProvisioningException, RemoteException, IdentityException, ArrayException {
        Contract.requires(hostId != null, "hostId == null");
        String method = "getStorageSettings()";
        String tid = traceEntry(method, hostId);
        StorageSetting[] settings = null;

        if (isStubMode()) {
            StorageSetting[] allSettings = this.getStubStorageSettings();
            traceReturn(tid, allSettings);
            return allSettings;
        }

        // This must run before the loop, which calls arrayService directly.
        getArrayService();
        DomainModelFacility domainModel = this.getDomainModel();
        // TreeSet drops repeats and sorts, and it judges repeats by compareTo. The settings must
        // therefore be mutually comparable, or add throws ClassCastException. Repeats do occur,
        // because getFabrics can list the same fabric once per connecting port.
        Set allSettings = new TreeSet(); // don't return duplicates.

        try {
            // Lookup the Host and find the fabrics it can reach.
            Host host = domainModel.getHost(hostId);
            // A host with no HBAs, or none reaching a switch, gives no fabrics and so an empty
            // result rather than an error.
            Fabric[] fabrics = this.getFabrics(host);

            for (int i = 0; i < fabrics.length; i++) {
                Fabric fabric = fabrics[i];
                GroupSpecificationIF gsi = this.createGroupSpecification(fabric);

                StorageSetting[] fabricSettings = arrayService.getStorageSettingsForVolume(gsi);
                traceFinest(tid, "    fabric: " + fabric);
                for (int j = 0; j < fabricSettings.length; j++) {
                    allSettings.add(fabricSettings[j]);
                    traceFinest(tid, "\tFound setting: " + fabricSettings[j]);
                } // for
            } // for

        } catch (DomainModelAccessException dmae) {
            throw ProvisioningException.databaseAccessError(dmae);
        }

        traceReturn(tid, "StorageSetting[" + allSettings.size() + "]");
        return (StorageSetting[]) allSettings.toArray(new StorageSetting[allSettings.size()]);
    } /* getStorageSettings() */


    /**
     * Identify arrays whose storage settings can satisfy this request.
     *
     * @param hostId Identity of the Host.
     * @param settings Array storage settings that should be found.
     * @param size the size of the desired volume, in bytes.
     * @return set of arrays.
     * @exception ProvisioningException if errors occur accessing internal, higher level,
     *                                  properties like hosts, fabrics, arrays, volumes, etc.
     * @exception RemoteException if RMI errors occur.
     * @exception IdentityException if identity mapping errors occur.
     * @exception ArrayException if errors occur accessing array properties or managing arrays.
     */
    public ArrayInfo[] getArraysCapableOfVolume(Identity hostId, StorageSetting settings, long size)
        throws ProvisioningException, RemoteException, IdentityException, ArrayException {
        Contract.requires(hostId != null, "hostId == null");
        Contract.requires(settings != null, "characteristics == null");
        Contract.requires(size > 0, "size <= 0");
        String method = "getArraysCapableOfVolume()";
        Object args[] = new Object[]{ hostId, settings, String.valueOf(size) };
        String tid = traceEntry(method, args);
        ArrayInfo[] arrays = null;

        if (isStubMode()) {
            ArrayInfo[] allArrays = this.getStubArrays();
            traceReturn(tid, allArrays);
            return allArrays;
        }

        this.getArrayService();
        DomainModelFacility domainModel = this.getDomainModel();
        // The same rule as in getStorageSettings applies: duplicates are removed by compareTo, the
        // result is sorted, and elements must be comparable.
        Set allArrays = new TreeSet(); // don't return duplicates.

        try {
            // Lookup the Host and find the fabrics it can reach.
            Host host = domainModel.getHost(hostId);
            Fabric[] fabrics = this.getFabrics(host);

            for (int i = 0; i < fabrics.length; i++) {
                Fabric fabric = fabrics[i];
                GroupSpecificationIF gsi = this.createGroupSpecification(fabric);
                // The size is in bytes and already checked to be positive. Each fabric is queried
                // separately, and an array reachable through two fabrics is collapsed by the set.
                ArrayInfo[] fabricArrays = arrayService.getArraysCapableOfVolume(gsi, size, settings);
                traceFinest(tid, "    fabric: " + fabric);
                for (int j = 0; j < fabricArrays.length; j++) {
                    ArrayInfo array = fabricArrays[j];
                    allArrays.add(array);
                    traceFinest(tid, "\tFound array: " + array);
                } // for
            } // for
        } catch (DomainModelAccessException dmae) {
            throw ProvisioningException.databaseAccessError(dmae);
        }

        traceReturn(tid, "ArrayInfo[" + allArrays.size() + "]");
        return (ArrayInfo[]) allArrays.toArray(new ArrayInfo[allArrays.size()]);
    } /* getArraysCapableOfVolume() */


    /**
     * Get the data for all ports of this array.
     *
     * @param arrayId Identity of an array.
     * @return array targets.
     * @exception ProvisioningException if errors occur accessing internal, higher level,
     *                                  properties like hosts, fabrics, arrays, volumes, etc.
     * @exception RemoteException if RMI errors occur.
     * @exception IdentityException if identity mapping errors occur.
     */
    public PortInfo[] getArrayTargets(Identity arrayId)
        throws ProvisioningException, RemoteException, IdentityException {
        Contract.requires(arrayId != null, "arrayId == null");
        String method = "getArrayTargets()";
        String tid = traceEntry(method, arrayId);
        PortInfo[] targets = null;

        if (isStubMode()) {
            PortInfo[] allTargets = this.getStubArrayTargets();
            traceReturn(tid, allTargets);
            return allTargets;
        }

        DomainModelFacility domainModel = this.getDomainModel();
        ArrayList allTargets = new ArrayList();

        try {
            StorageArray array = domainModel.getStorageArray(arrayId);
            // The display name is resolved once and shared by all ports of the array.
            String displayName = getDisplayName(array.getIdentity()).getValue();
            Port[] ports = array.getPorts();
            for (int i = 0; i < ports.length; i++) {
                // getPortInfo returns null for ports whose WWN fails isValidWWN. Those ports are
                // skipped rather than left as null entries.
                PortInfo pi = this.getPortInfo(displayName, ports[i]);
                if (pi != null) {
                    allTargets.add(pi);
                } // if
            } // for
        } catch (DomainModelAccessException dmae) {
            throw ProvisioningException.databaseAccessError(dmae);
        }

        traceReturn(tid, "PortInfo[" + allTargets.size() + "]");
        return (PortInfo[]) allTargets.toArray(new PortInfo[allTargets.size()]);
    } /* getArrayTargets() */


    /**
     * Get the host initiators physically connected to an array with a specific target.
     *
     * @param hostId Identity of a host.
     * @param targetId Identity of an array target port.
     * @return a PortInfo structure representing the host and/or array component that
     *         needs to be used.
     * @exception ProvisioningException if errors occur accessing internal, higher level,
     *                                  properties like hosts, fabrics, arrays, volumes, etc.
     * @exception RemoteException if RMI errors occur.
     * @exception IdentityException if identity mapping errors occur.
     * @exception ArrayException if errors occur accessing array properties or managing arrays.
     */
    public HostInfo getHostInfo(Identity hostId, Identity targetId)
        throws ProvisioningException, RemoteException, IdentityException, ArrayException {
        Contract.requires(hostId != null, "hostId == null");
        Contract.requires(targetId != null, "targetId == null");
        String method = "getHostInfo()";
        Object args[] = new Object[] { hostId, targetId };
        String tid = traceEntry(method, args);
        HostInfo host = null;

        if (isStubMode()) {
            HostInfo info = this.getStubHostInfo();
            traceReturn(tid, info);
            return info;
        }

        // Connect to all of the underlying services.
        this.getArrayService();
        DomainModelFacility domainModel = this.getDomainModel();

        try {
            // Lookup the Host.
            Host hostObj = domainModel.getHost(hostId);

            // Find the target port and it's Fabric, if it's smart.
            Port targetPort = this.findArrayPort(targetId);

            // Get the Initiators.
            Fabric fabric = (targetPort != null) ? this.findFabric(targetPort) : null;
            // A null fabric means the target port was not found or is not behind a switch.
            // getInitiators then returns an empty array, so the host info carries no initiators.
            PortInfo[] initiators = this.getInitiators(hostObj, fabric);

            // Get the available LUNs.
            String[] luns = null;
            Identity[] targetIds = new Identity[] { targetId };
            // The target is wrapped in a one-element array because the array service takes a list
            // of targets.
            LunNumberInfo lunInfo = arrayService.getLunNumberInfo(targetIds);
            int[] lunNums = null;

            // With no LUN info from the array service, every number from 0 to MAX_LUNS - 1 is
            // offered, i.e. "0" through "255".
            if (lunInfo != null) {
                lunNums = lunInfo.getAvailableNumbers();

                luns = new String[lunNums.length];

                // Numbers keep the order the array service gives and become decimal strings, e.g.
                // {3, 7} becomes {"3", "7"}.
                for (int i = 0; i < lunNums.length; i++) {
                    luns[i] = String.valueOf(lunNums[i]);
                }
            } else {
                luns = new String[MAX_LUNS];

                for (int i = 0; i < MAX_LUNS; i++) {
                    luns[i] = String.valueOf(i);
                }
            }

            host = new HostInfo(initiators, luns);
        } catch (DomainModelAccessException dmae) {
            throw ProvisioningException.databaseAccessError(dmae);
        }

        traceReturn(tid, host);
        return host;
    } /* getHostInfo() */


    /**
     * Get information on array and zones and zone members.
     *
     * @param arrayId an array identity.
     * @param targetWwn the target port.
     * @param initiatorWwns the initiator ports.
     * @return zone info.
     * @exception ProvisioningException if errors occur accessing internal, higher level,
     *                                  properties like hosts, fabrics, arrays, volumes, etc.
     * @exception RemoteException if RMI errors occur.
     * @exception IdentityException if identity mapping errors occur.
     * @exception ZoningException if zoning errors occur.
     */
    public ZoneInfo getZoneInfo(Identity arrayId, String targetWwn, String[] initiatorWwns)
        throws ProvisioningException, RemoteException, IdentityException, ZoningException {
        Contract.requires(arrayId != null, "arrayId == null");
        Contract.requires(targetWwn != null, "targetWWN == null");
        Contract.requires(initiatorWwns != null, "initiatorPortWWNs == null");
        String method = "getZoneInfo()";
        Object args[] = new Object[] { arrayId, targetWwn, initiatorWwns };
        String tid = traceEntry(method, args);
        ZoneInfo zoneInfo = null;

        if (isStubMode()) {
            ZoneInfo zi = this.getStubZoneInfo();
            traceReturn(tid, zi);
            return zi;
        }

        this.getArrayService();

        try {
            // Look up the target port info.
            Port arrayPort = this.findArrayPort(arrayId, targetWwn);

            // The WWN must belong to a port of this array. Matching ignores case, as in
            // findArrayPort.
            if (arrayPort == null) {
                throw ProvisioningException.arrayPortMismatch(targetWwn, arrayId.toString());
            }

            String arrayPortWwn = arrayPort.getWWN().toString();
            traceFinest(tid, "The Array Port = " + arrayPortWwn);

            // Find the corresponding Fabric, if it's smart.  If it is, lookup it's zones.
            Fabric fabric = this.findFabric(arrayPort);

            if (fabric != null) {
                traceFinest(tid, "    Found a Fabric = " + fabric);

                this.getZoningService();
                // One remote call lists the zones, then one more per zone fetches its members, so
                // the cost grows with the number of zones in the fabric.
                ZoneSummary[] summaries = zoningService.getZones(fabric.getIdentity());
                ZoneRow[] zoneRows = new ZoneRow[summaries.length];

                for (int i = 0; i < summaries.length; i++) {
                    String zoneName = summaries[i].getName();
                    MemberDetails[] zonePorts = zoningService.getZoneDetails(fabric.getIdentity(), zoneName)
                        .getMemberDetails();
                    traceFinest(tid, "    Zone = " + zoneName);
                    // Every zone gets a row, even one holding neither the array port nor any
                    // requested initiator. Such a row has an empty target and no initiators.
                    zoneRows[i] = this.buildZoneRow(zonePorts, zoneName, arrayPortWwn, initiatorWwns);
                }

                // The flag is false when a fabric was found and its zones were listed.
                zoneInfo = new ZoneInfo(false, zoneRows);
            } else {
                // No fabric was found for the port, so there are no zones to list. The flag is
                // true and the row array is empty, never null.
                ZoneRow[] zoneRows = new ZoneRow[0];
                zoneInfo = new ZoneInfo(true, zoneRows);
            }

        } catch (ZoningException ze) {
            traceThrow(tid, ze);
            throw ze;
        }

        traceReturn(tid, zoneInfo);
        return zoneInfo;
    }


    /**
     * Submit a job that creates a volume according to the given zone and
     * volume configuration.
     *
     * @param zoneConfig information how to zone this new LUN.
     * @param volumeConfig how to configure the new volume.
     * @return the result of the job submission.
     * @exception ProvisioningException if errors occur accessing internal, higher level,
     *                                  properties like hosts, fabrics, arrays, volumes, etc.
     * @exception RemoteException if RMI errors occur.
     * @exception IdentityException if identity mapping errors occur.
     * @exception ArrayException if errors occur accessing array properties or managing arrays.
     * @exception ZoningException if zoning errors occur.
     */
    public ESMResult createVolume(ZoneConfig zoneConfig, VolumeConfig volumeConfig)
        throws ProvisioningException, RemoteException, IdentityException, ArrayException,
               ZoningException {
        Contract.requires(zoneConfig != null, "zoneConfig == null");
        Contract.requires(volumeConfig != null, "volumeConfig == null");
        String method = "createVolume()";
        Object args[] = new Object[] { zoneConfig, volumeConfig };
        String tid = traceEntry(method, args);
        ESMResult result = null;

        if (isStubMode()) {
            result = new ESMResult("Create Volume Stub");
            traceReturn(tid, result);
            return result;
        }

        SSMJobFacility jobfac = super.getSSMJobFacility();
        Map parameters = new HashMap();
        Identity[] target = new Identity[] { volumeConfig.getArrayId() };

        // These key strings are what CreateVolumeJob is built with. Renaming one here without
        // changing the job breaks its lookup.
        parameters.put("ZoneConfigKey", zoneConfig);
        parameters.put("VolumeConfigKey", volumeConfig);
        // The array identity is passed as a one-element array.
        parameters.put("Target", target);
        // When no display name resolves, the array identity itself is stored.
        parameters.put("DisplayName", getDisplayName(volumeConfig.getArrayId()));

        try {
            CreateVolumeJob provJob = new CreateVolumeJob(jobfac, parameters);
            traceInfo(tid, "submitting job");
            // The job is submitted under the system context, not the caller's. The returned result
            // is that of the submission.
            result = jobfac.submit(EsmContextInfo.SYSTEM_CONTEXT, provJob);
            traceInfo(tid, "job result: " + result);
        } catch (com.sun.netstorage.mgmt.util.result.ESMException esme) {
            traceThrow(tid, esme);
            // Job service failures reach the caller as ProvisioningException, not ESMException.
            throw ProvisioningException.jobServiceError("Provision Volume", esme);
        }

        traceReturn(tid, result);
        return result;
    } /* createVolume() */


    //--------------------------------------------------------------------------
    // Private Methods

    /**
     * Lookup the Array Service using RMI.  Throw an exception if the
     * service is not accessible.
     */
    private void getArrayService() throws ProvisioningException {

        try {
            // The service is looked up once and kept in the field, and later calls do nothing. In
            // local mode no lookup happens and the field keeps whatever value it has.
            if ((!unitTestsLocal)&&(this.arrayService == null)) {
                this.arrayService = (ArrayService) ServiceLocator.getService(arrayServiceClass != null ? arrayServiceClass :
                                                                             ( arrayServiceClass =
                                                                               loadClass("com.sun.netstorage.mgmt.esm.logic.array.api.ArrayService") ));
            }
        } catch (ServiceException se) {
            // The error names the service's interface, using the class already cached for the
            // lookup.
            throw ProvisioningException.serviceAccessError((arrayServiceClass != null ? arrayServiceClass :
                                                            ( arrayServiceClass =
                                                              loadClass("com.sun.netstorage.mgmt.esm.logic.array.api.ArrayService") )).getName(),
                                                           se);
        }
    }


    /**
     * Lookup the Zoning Service using RMI.  Throw an exception if the
     * service is not accessible.
     */
    private void getZoningService() throws ProvisioningException {

        try {
            // The same caching and local-mode rule as in getArrayService applies.
            if ((!unitTestsLocal)&&(this.zoningService == null)) {
                this.zoningService =
                    (ZoningService) ServiceLocator.getService( zoningServiceClass != null ? zoningServiceClass :
                                                               ( zoningServiceClass =
                                                                 loadClass("com.sun.netstorage.mgmt.esm.logic.zoning.api.ZoningService") ));
            }
        } catch (ServiceException se) {
            throw ProvisioningException.serviceAccessError((zoningServiceClass != null ? zoningServiceClass :
                                                            ( zoningServiceClass =
                                                              loadClass("com.sun.netstorage.mgmt.esm.logic.zoning.api.ZoningService") )).getName(), se);
        }
    } // getZoningService()


    /**
     * Attempt to get the display Id, which is the best identity
     * to present to a human user.
     */
    private Identity getDisplayName(Identity id) {
        Identity dispName = id;

        // A null identity, or one that is already a display name, is returned unchanged without
        // asking the resolver.
        if ((id == null)||id.getType().equals(IdentityType.DISPLAY_NAME)) {
            return dispName;
        } else {
            try {
                // Any failure, checked or not, is swallowed and the original identity is returned
                // instead. A resolver error therefore never reaches callers.
                dispName = getIdentityResolver().getAlternateIdentifier(id,
                                                                        IdentityType.DISPLAY_NAME);
            } catch (IdentityException ie) { // ignore.
            } catch (Exception e) { // ignore.
            }

            return dispName;
        }
    }


    /**
     * Recreate a group specification object from a fabric.
     */
    private GroupSpecificationIF createGroupSpecification(Fabric fabric) {
        GroupSpecificationIF gsi = null;
        Identity fabId = null;

        try {
            fabId = fabric.getIdentity();
        } catch (IdentityException ie) {
            // If the fabric cannot report its identity, one is built from the fabric's name and
            // typed as a fabric WWN.
            fabId = new Identity(fabric.getName(), IdentityType.FABRIC_WWN);
        }

        // The group covers arrays only, within this single fabric.
        gsi = GroupSpecificationFactory.Singleton.get()
            .createGroupSpecification(GroupScopeType.FABRIC,
                                      fabId,
                                      DeviceFlavor.ARRAY);

        return gsi;
    }


    /**
     * Get the fabrics that the specified host could potentially access.
     */
    private Fabric[] getFabrics(Host host) throws ProvisioningException {
        String method = "getFabrics()";
        String tid = traceEntry(method, host);
        ArrayList fabrics = new ArrayList();
        Port[] hbaPorts = null;
        HBA[] hbas = host.getHBAs();

        traceFinest(tid, "The Host = "+host.toString());
        for (int i = 0; i < hbas.length; i++) {
            hbaPorts = hbas[i].getPorts();

            traceFinest(tid, "    HBA["+i+"] = "+hbas[i].toString());

            for (int j = 0; j < hbaPorts.length; j++) {
                Port hbaPort = hbaPorts[j];
                // Fabrics are found through each HBA port's attached ports, not through the HBA
                // port itself.
                Port[] attachedPorts = hbaPort.getAttachedPorts();

                traceFinest(tid, "      HBA Port["+j+"] = "+hbaPort.getWWN());

                for (int k = 0; k < attachedPorts.length; k++) {
                    Port attachedPort = attachedPorts[k];
                    Fabric fabric = this.findFabric(attachedPort);

                    traceFinest(tid, "        Attached Port["+k+"] = "+attachedPort.getWWN());

                    if (fabric != null) {
                        // There is no de-duplication here. A fabric reached through two ports is
                        // listed twice, and the public callers collapse it with a set.
                        fabrics.add(fabric);

                        traceFinest(tid, "Found Fabric = "+fabric);
                    }
                }
            }
        }

        traceReturn(tid, "Fabric[" + fabrics.size() + "]");
        return (Fabric[]) fabrics.toArray(new Fabric[fabrics.size()]);
    } /* getFabrics() */


    /**
     * Find the fabric a port belongs to, through its switch or the switch
     * it is attached to.  Returns null if there is none.
     */
    private Fabric findFabric(Port port) throws ProvisioningException {
        String method = "findFabric()";
        String tid = traceEntry(method, port);
        Fabric fabric = null;

        try {
            // The containing system decides the route. A switch port gives its own fabric. An
            // array or HBA port gives the fabric of the first attached port that sits on a switch.
            // Anything else, or a direct attachment with no switch, gives null.
            Object containingSystem = port.getContainingSystem();

            traceFinest(tid, "ContainingSystem = "+containingSystem);

            // Find the port's attached port(s), to find it's Fabric.
            if (containingSystem instanceof Switch) {
                fabric = ((Switch) containingSystem).getFabric();

                traceFinest(tid, "    Switch Port");
            } else if (containingSystem instanceof StorageArray) {
                StorageArray array = (StorageArray) containingSystem;
                Port[] arrayAttachedPorts = port.getAttachedPorts();

                traceFinest(tid, "    StorageArray Port");
                for (int j = 0; j < arrayAttachedPorts.length; j++) {
                    Port hbaAttachedPort = arrayAttachedPorts[j];

                    traceFinest(tid, "        Port = "+hbaAttachedPort.getWWN());

                    Object attachedSystem = hbaAttachedPort.getContainingSystem();
                    if (attachedSystem instanceof Switch) {
                        fabric = ((Switch) attachedSystem).getFabric();

                        traceFinest(tid, "    Switch Port");
                        // The search stops at the first switch found, so a port attached to more
                        // than one fabric reports only the first.
                        break; // we're done.
                    }
                }
            } else if (containingSystem instanceof HBA) {
                HBA hba = (HBA) containingSystem;
                Port[] hbaAttachedPorts = port.getAttachedPorts();

                traceFinest(tid, "    HBA Port");
                for (int j = 0; j < hbaAttachedPorts.length; j++) {
                    Port dmAttachedPort = hbaAttachedPorts[j];

                    traceFinest(tid, "        Port = "+dmAttachedPort.getWWN());

                    Object attachedSystem = dmAttachedPort.getContainingSystem();
                    if (attachedSystem instanceof Switch) {
                        fabric = ((Switch) attachedSystem).getFabric();

                        traceFinest(tid, "    Switch Port");
                        break; // we're done.
                    }
                }
            }
        } catch (FabricRetrievalException fre) { // trace and ignore it.
            // Fabric retrieval failures are traced and become a null result, which callers treat
            // as not being on a fabric.
            traceThrow(tid, fre);
        }

        traceReturn(tid, fabric);
        return fabric;
    }


    /**
     * Find this array's port object, because we need the system
     * that contains it's attached ports.
     */
    private Port findArrayPort(Identity targetId)
        throws ProvisioningException, IdentityException {
        String method = "findArrayPort()";
        String tid = traceEntry(method, targetId);
        // A target identity must carry the array's identity as its parent and the port WWN as its
        // value.
        Identity arrayId = targetId.getParent();
        String targetWwn = targetId.getValue();
        Port arrayPort = this.findArrayPort(arrayId, targetWwn);

        traceReturn(tid, arrayPort);
        return arrayPort;
    }


    /**
     * Find this array's port object, because we need the system
     * that contains it's attached ports.
     */
    private Port findArrayPort(Identity arrayId, String targetWwn)
        throws ProvisioningException, IdentityException {
        String method = "findArrayPort()";
        Object args[] = new Object[] { arrayId, targetWwn };
        String tid = traceEntry(method, args);
        DomainModelFacility domainModel = this.getDomainModel();
        Port targetPort = null;
        Port[] arrayPorts = null;

        try {
            StorageArray arrayObj = domainModel.getStorageArray(arrayId);
            arrayPorts = arrayObj.getPorts();
            for (int i = 0; i < arrayPorts.length; i++) {
                Port port = arrayPorts[i];
                // The first port whose WWN matches, ignoring case, is taken. The result is null
                // when none matches, and callers must handle that.
                if (port.getWWN().toString().equalsIgnoreCase(targetWwn)) {
                    targetPort = port;
                    break;
                } // if matched.
            } // for
        } catch (com.sun.netstorage.mgmt.esm.logic.domainmodel.api.DomainModelAccessException dmae) {
            throw ProvisioningException.databaseAccessError(dmae);
        }

        traceReturn(tid, targetPort);
        return targetPort;
    }


    /**
     * Generate a PortInfo object.
     */
    private PortInfo getPortInfo(String containerId, Port port)
        throws IdentityException, ProvisioningException, FabricRetrievalException {
        Contract.requires(containerId != null, "locationName == null");
        Contract.requires(port != null, "port == null");
        String method = "getPortInfo()";
        Object args[] = new Object[] { containerId, port };
        String tid = traceEntry(method, args);
        PortInfo portInfo = null;
        String wwn = port.getWWN().toString();

        // Filter any empty or invalid WWNs.
        if (this.isValidWWN(wwn)) {
            Identity id       = port.getIdentity();
            String name       = this.getPortName(port);
            // A negative port number means no number and is passed on as null.
            String number     = (port.getNumber() >= 0) ? String.valueOf(port.getNumber()) : null;
            String fullName   = containerId;
            String fabricName = null;
            String switchName = null;
            String hbaWwpn    = null;

            Port[] attached   = port.getAttachedPorts();
            // The port name is appended only when it differs from the container name, e.g. "host1"
            // and "p0" give "host1:p0".
            if ((name != null)&&(!containerId.equals(name))) {
                fullName = fullName+":"+name;
            }

            // Only the first attached port is used. A port with no attached port leaves the HBA
            // WWPN, switch name and fabric name null.
            if (attached.length > 0) {
                // Set the WWPN & Fabric name.
                Port firstAttached = attached[0];
                String attachedName = this.getPortName(firstAttached);
                Object attachedTo = firstAttached.getContainingSystem();
                String system = null;

                if (attachedTo instanceof Switch) {
                    Switch sw        = (Switch) attachedTo;
                    Identity swDispName = getDisplayName(sw.getIdentity());
                    Fabric fabric    = sw.getFabric();
                    Switch[] allSw   = fabric.getSwitches();
                    system           = swDispName.getValue();
                    fabricName       = fabric.getName();

                    // Lookup the principal switch.  If it can't be found use the fabric name.
                    for (int i = 0; i < allSw.length; i++) {
                        Switch fbr = allSw[i];
                        if (fbr.isPrincipal()) {
                            Identity pswDispName = getDisplayName(fbr.getIdentity());
                            switchName = pswDispName.getValue();
                            break;
                        }
                    }
                    // The principal switch's display name is preferred. Without a principal
                    // switch, the fabric name stands in.
                    if (switchName == null) {
                        switchName = fabric.getName();
                    }
                } else if (attachedTo instanceof StorageArray) {
                    StorageArray array = (StorageArray) attachedTo;
                    Identity arrayDispName = getDisplayName(array.getIdentity());
                    system = arrayDispName.getValue();
                    // "DAS" marks an attachment without a switch. fabricName stays null in these
                    // branches.
                    switchName = "DAS";
                } else if (attachedTo instanceof Host) {
                    Host host = (Host) attachedTo;
                    Identity hostDispName = getDisplayName(host.getIdentity());
                    system = hostDispName.getValue();
                    switchName = "DAS";
                } else if (attachedTo instanceof HBA) {
                    HBA hba = (HBA) attachedTo;
                    system = hba.getVendor()+"/"+hba.getModel()+"/"+hba.getName();
                    switchName = "DAS";
                }

                // Append the attached port's name to its system's name, if known.
                if (attachedName != null) {
                    // For example, system "sw1" and attached name "port3" give "sw1:port3".
                    hbaWwpn = system + ":" + attachedName;
                } else {
                    hbaWwpn = system;
                }
            }

            portInfo = new PortInfo(id, wwn, number, fullName, hbaWwpn, switchName, fabricName);
        } // if valid

        traceReturn(tid, portInfo);
        return portInfo;
    } /* getPortInfo() */


    /**
     * Identify valid WWNs.
     */
    private boolean isValidWWN (String wwn) {
        // A WWN is accepted only when it has exactly 16 characters, is not all F's, and parses as
        // hexadecimal with Long.parseLong. Any failure rejects it rather than throwing.
        boolean valid = true;

        // Check for null or a invalid length.
        if ((wwn == null)||(wwn.length() != 16)) {
            valid = false;
        }
        // Reject WWNs that are all F's.
        else if ("FFFFFFFFFFFFFFFF".equalsIgnoreCase(wwn)) {
            valid = false;
        } else {
            try {
                // Make sure the WWN is parsable.
                Long.parseLong(wwn, 16);
            } catch (NumberFormatException nfe) {
                valid = false;
            }
        }

        return valid;
    }


    private String getPortName(Port port) throws IdentityException {
        return null;
    }


    /**
     * Generate an array of Initiators.
     */
    private PortInfo[] getInitiators(Host host, Fabric targetsFabric)
        throws IdentityException, ProvisioningException {
        String method = "getInitiators()";
        Object args[] = new Object[] { host, targetsFabric };
        String tid = traceEntry(method, args);
        ArrayList hostPorts = new ArrayList();
        Port[] hbaPorts = null;
        // With no target fabric, no host port can share it, so the result is empty.
        if (targetsFabric != null) {
            String fabricName = targetsFabric.getName();
            String hostDisplayName = getDisplayName(host.getIdentity()).getValue();
            HBA[] hbas = host.getHBAs();

            traceFinest(tid, "The Host = "+hostDisplayName);

            for (int i = 0; i < hbas.length; i++) {
                hbaPorts = hbas[i].getPorts();

                traceFinest(tid, "    HBA["+i+"] = "+hbas[i].toString());

                for (int j = 0; j < hbaPorts.length; j++) {
                    Port hbaPort = hbaPorts[j];
                    Fabric portsFabric = this.findFabric(hbaPort);

                    traceFinest(tid, "      HBA Port["+j+"] = "+hbaPort.getWWN());

                    // Fabrics are compared by name, ignoring case, not by identity.
                    if ((portsFabric != null)&&fabricName.equalsIgnoreCase(portsFabric.getName())) {
                        try {
                            // We have the host port on the Fabric.
                            PortInfo portInfo = this.getPortInfo(hostDisplayName, hbaPort);
                            if (portInfo != null) {
                                hostPorts.add(portInfo);
                            }
                        } catch (DomainModelAccessException dmae) {
                            // Domain model failures during the port lookup are reported as
                            // database access errors.
                            throw ProvisioningException.databaseAccessError(dmae);
                        }
                    } // if
                } // for
            } // for
        } // is the target is smart?

        traceReturn(tid, "PortInfo[" + hostPorts.size() + "]");
        return (PortInfo[]) hostPorts.toArray(new PortInfo[hostPorts.size()]);
    } /* getInitiators() */


    /**
     * Generate a row of zones and zones members.
     */
    private ZoneRow buildZoneRow(MemberDetails[] zoneMembers, String zoneName,
                                 String arrayPortWwn, String[] initiatorPortWwns) {
        String method = "buildZoneRow()";
        String tid = traceEntry(method, zoneName);
        ZoneRow row = null;
        // This stays empty when the array port is not a member of this zone.
        String arrayTarget = "";
        ArrayList intitiators = new ArrayList();

        for (int i = 0; i < zoneMembers.length; i++) {
            MemberDetails zoneMember = zoneMembers[i];
            String zoneWwn = zoneMember.getPortIdentifier();

            traceFinest(tid, "    MemberDetails[ "+i+" ] = "+zoneMember.getPortID());

            // A member equal to the array port is never counted as an initiator. Initiators appear
            // in zone-member order, and a requested WWN given twice is added twice. Matching uses
            // getPortIdentifier; getPortID is only traced.
            if (!zoneWwn.equalsIgnoreCase(arrayPortWwn)) {
                for (int j = 0; j < initiatorPortWwns.length; j++) {
                    if (zoneWwn.equalsIgnoreCase(initiatorPortWwns[j])) {
                        intitiators.add(initiatorPortWwns[j]);

                        traceFinest(tid, "    Initiator port matched a zone member: " + initiatorPortWwns[j]);
                    }
                }
            } else {
                arrayTarget = arrayPortWwn;
                traceFinest(tid, "    Array port matched a zone member");
            }
        } // for

        row = new ZoneRow(zoneName,
                          arrayTarget,
                          (String[]) intitiators.toArray(new String[intitiators.size()]));

        traceReturn(tid, row);
        return row;
    } /* buildZoneRow() */


    /**
     * Match Zone Members to a zone member.
     */
    private boolean memberEquals(String memberWwn1, String memberWwn2) {
        boolean match = false;

        if ((memberWwn1.indexOf(',') == -1)&&(memberWwn1.equalsIgnoreCase(memberWwn2))) {
            match = true;
        }

        return match;
    } /* memberEquals() */


    //--------------------------------------------------------------------------
    // Unit Test Stubs

    private StorageSetting[] getStubStorageSettings() {
        // The stub methods below return fixed values when isStubMode() is true, so no domain model
        // or service is contacted.
        return new StorageSetting[] { GenericStorageSetting.RAID0,
                                      GenericStorageSetting.RAID1,
                                      GenericStorageSetting.RAID5 };
    }


    private ArrayInfo[] getStubArrays() {
        ArrayInfo[] dummyArrays = new ArrayInfo[1];

        dummyArrays[0] = new ArrayInfo(new Identity("Array1", IdentityType.WWN),
                                       "Array 1 Name",
                                       "Vendor Name of Array 1",
                                       "Model Name of Array 1");

        return dummyArrays;
    }


    private PortInfo[] getStubArrayTargets() {
        PortInfo[] targets = new PortInfo[2];

        targets[0] = new PortInfo(new Identity("ArrayPort1", IdentityType.WWN),
                                  "1212121212121212",
                                  "0");
        targets[1] = new PortInfo(new Identity("ArrayPort2", IdentityType.WWN),
                                  "1212121212121234",
                                  "1");

        return targets;
    }


    private HostInfo getStubHostInfo() {
        PortInfo[] targets = new PortInfo[2];

        targets[0] = new PortInfo(new Identity("HBA Port 0", IdentityType.WWN),
                                  "1111222233334444",
                                  "0");
        targets[1] = new PortInfo(new Identity("HBA Port 1", IdentityType.WWN),
                                  "6666777788889999",
                                  "1");
        String[] luns = new String[] { "1", "2", "3" };

        return new HostInfo(targets, luns);
    }


    private ZoneInfo getStubZoneInfo() {
        String[] noInitiators = null;
        String[] zone1Initiators = new String[] { "Initiator1", "Initiator3" };
        String[] zone2Initiators = new String[] { "Initiator1", "Initiator2" };
        ZoneRow[] rows = new ZoneRow[2];

        rows[0] = new ZoneRow("Zone1", "Target1", zone1Initiators);
        rows[1] = new ZoneRow("Zone2", "Target2", zone2Initiators);

        return new ZoneInfo(false, rows);
    }

/**
* Load a class by name, failing with NoClassDefFoundError if it is missing.
*/
static Class loadClass(String className) {
    // The checked ClassNotFoundException is wrapped in an Error so this can be called from field
    // initializers and expressions that declare no checked exception. A missing class then fails
    // the static initialization of this class.
    try {
        return Class.forName(className);
    } catch (ClassNotFoundException cnf) {
        throw new NoClassDefFoundError(cnf.getMessage());
    }

}
    /**
     * These three fields have no initializer, so the class that PS_NAME's initializer stores in
     * provisioningServiceClass is not overwritten. That initializer runs earlier in textual order.
     * Adding "= null" here would reset the cache after PS_NAME is computed, and the class would
     * then be loaded a second time.
     */
    static Class provisioningServiceClass;
    static Class arrayServiceClass;
    static Class zoningServiceClass;

} /* class ProvisioningServiceImpl */
