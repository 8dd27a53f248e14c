/*
 * Builds the row lists behind the zone report pages from the topology and alarm services. For each
 * zone it collects the zone's devices and asks the alarm service for their down, critical, major
 * and minor counts. One public entry point fills summary rows for a fabric, the whole SAN or a
 * single zone, and returns a localized sentence naming that scope. Another fills detail and
 * label/value alarm rows for one zone picked by fabric and zone name, and a third looks up a
 * zone's identity the same way. Each populate call clears its own lists first, and callers read
 * the public fields afterwards, so one instance holds only the output of its most recent calls.
 */
package com.sun.netstorage.mgmt.esm.ui.viewbeans.reports;

import com.sun.jade.apps.topology.FabricSummary;
import com.sun.jade.apps.topology.TopologyService;
import com.sun.jade.apps.topology.ZoneSummary;
import com.sun.netstorage.mgmt.esm.logic.alarmservice.api.AlarmCountSummary;
import com.sun.netstorage.mgmt.esm.logic.alarmservice.api.AlarmService;
import com.sun.netstorage.mgmt.esm.logic.identity.api.Identity;
import com.sun.netstorage.mgmt.esm.logic.service.api.ServiceLocator;
import com.sun.netstorage.mgmt.esm.ui.common.Localizable;
import com.sun.netstorage.mgmt.esm.ui.common.RemoteServiceException;
import com.sun.netstorage.mgmt.esm.ui.util.LocalizeUtil;
import com.sun.netstorage.mgmt.services.topology.TopologyElementNotFoundException;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Locale;

public class ZonesDataHelper implements Localizable {

    /**
     * Summary rows, each an eight-element Object[]: zone name, localized zone type, fabric IP
     * name, then down, critical, major and minor alarm counts as decimal strings, then the fabric
     * display name.
     */
    public ArrayList zonesSummary = new ArrayList();
    /**
     * Detail rows, each a seven-element Object[]: down, critical, major and minor counts as
     * strings, localized zone type, fabric IP name and fabric display name.
     */
    public ArrayList zoneDetails = new ArrayList();
    /**
     * Two-element label/value rows; each matched zone adds seven of them, starting with the fabric
     * display name paired with its condensed identity string.
     */
    public ArrayList zoneAlarmDetails = new ArrayList();
    public Hashtable listVolumes = new Hashtable();
    /**
     * Gates the BEGIN/END console traces; the constructor always overwrites this default.
     */
    public boolean debug = true;
    public Locale locale;
    /**
     * Display name of the fabric whose zone was last added by the details path; it is reset to
     * empty at the start of each details call.
     */
    public String fabricName = "";
    /**
     * Static, so it is shared by every instance; each populate call overwrites it with its stub
     * argument.
     */
    public static String stubDB = "";

    public static final String[] headings = new String[]{
        "ListZones.TableColumn0",
        "ListZones.TableColumn1",
        "ListZones.TableColumn2",
        "ListZones.TableColumn3"};
    public static final String[] propertyHeadings = new String[]{
        "DetailZone.TableColumn0",
        "DetailZone.TableColumn1",
        ""};

    /**
     * The MSG1 variants are raised by the summaries path, and the MSG2 variants by the details and
     * identity lookups.
     */
    static final String COULD_NOT_LOCATE_ALARM_SERVICE_TITLE =
        "zonesdatahelper.couldnot.locate.alarmservice.title";
    static final String COULD_NOT_LOCATE_ALARM_SERVICE_MSG1 =
        "zonesdatahelper.couldnot.locate.alarmservice.message1";
    static final String COULD_NOT_LOCATE_ALARM_SERVICE_MSG2 =
        "zonesdatahelper.couldnot.locate.alarmservice.message2";
    static final String COULD_NOT_LOCATE_ASSET_SERVICE_TITLE =
        "zonesdatahelper.couldnot.locate.assetservice.title";
    static final String COULD_NOT_LOCATE_ASSET_SERVICE_MSG =
        "zonesdatahelper.couldnot.locate.assetservice.message";
    static final String COULD_NOT_LOCATE_TOPO_SERVICE_TITLE =
        "zonesdatahelper.couldnot.locate.toposervice.title";
    static final String COULD_NOT_LOCATE_TOPO_SERVICE_MSG1 =
        "zonesdatahelper.couldnot.locate.toposervice.message1";
    static final String COULD_NOT_LOCATE_TOPO_SERVICE_MSG2 =
        "zonesdatahelper.couldnot.locate.toposervice.message2";
    static final String COULD_NOT_LOCATE_TOPO_ENGINE_TITLE =
        "zonesdatahelper.couldnot.locate.topoengine.title";
    static final String COULD_NOT_LOCATE_TOPO_ENGINE_MSG1 =
        "zonesdatahelper.couldnot.locate.topoengine.message1";
    static final String COULD_NOT_LOCATE_TOPO_ENGINE_MSG2 =
        "zonesdatahelper.couldnot.locate.topoengine.message2";
    static final String
        sccs_id = "@(#)ZonesDataHelper.java 1.21     03/10/03 SMI";


    /**
     * Default Constructor. The constructor takes in a boolean flag to let
     * the subroutines know if debugging is on/off.
     *
     * @param theDebugFlag a boolean flag to let the program know if debugging is
     * on/off.
     * @param theLocale Locale to use when retrieving values
     */
    public ZonesDataHelper(boolean theDebugFlag, Locale theLocale) {
        debug = theDebugFlag;
        this.locale = theLocale;
    }


    /**
     * Appends one summary row for a single given zone, using the same row layout and alarm query
     * as the per-fabric overload below.
     */
    private void updateZoneInfo(TopologyService toposer,
                                AlarmService alarmService, FabricSummary fs,
                                ZoneSummary zs, ArrayList zonesSummary) throws
        Exception {
        Identity zoneID = zs.getIdentity();
        if (zs != null) {
            // Alarm counts are taken over the devices currently in the zone, queried with a null
            // second argument and every severity.
            Identity[] devIds = toposer.getDevicesInZone(zs.getIdentity());
            AlarmCountSummary zoneAcs = alarmService.
                retrieveAlarmCountSummary(devIds, null,
                AlarmService.ALL_SEVERITIES);
            zonesSummary.add(new Object[] {
                zs.getName(),
                zs.getType().getLocalizedName(this.locale),
                fs.getIPName(),
                Long.toString(zoneAcs.getDown()),
                Long.toString(zoneAcs.getCritical()),
                Long.toString(zoneAcs.getMajor()),
                Long.toString(zoneAcs.getMinor()),
                fs.getDisplayName()
            });
        }
    }

    /**
     * Appends one summary row for each zone of the given fabric, in the order the topology service
     * returns them; a fabric with three zones adds three rows.
     */
    private void updateZoneInfo(TopologyService toposer,
                                AlarmService alarmService, FabricSummary fs,
                                ArrayList zonesSummary) throws Exception {
        Identity fabricID = fs.getIdentity();
        // A null zone array adds nothing, so a fabric without zones leaves the list unchanged.
        ZoneSummary[] zs = toposer.getZones(fabricID);
        if (zs != null) {
            for (int j = 0; j < zs.length; j++) {
                // One topology call and one alarm call are made per zone, so the cost grows with
                // the number of zones.
                Identity[] devIds = toposer.getDevicesInZone(zs[j].getIdentity());
                AlarmCountSummary zoneAcs = alarmService.
                    retrieveAlarmCountSummary(devIds, null,
                    AlarmService.ALL_SEVERITIES);
                zonesSummary.add(new Object[] {
                    zs[j].getName(),
                    zs[j].getType().getLocalizedName(this.locale),
                    fs.getIPName(),
                    Long.toString(zoneAcs.getDown()),
                    Long.toString(zoneAcs.getCritical()),
                    Long.toString(zoneAcs.getMajor()),
                    Long.toString(zoneAcs.getMinor()),
                    fs.getDisplayName()
                });
            }
        }
    }


    /**
     * Fills the zone summaries for the given fabric name or, if none is given,
     * for the SAN, fabric or zone denoted by the context scope.
     *
     * @return    A localized message describing the current scope
     */
    public String populateSpecificZonesSummaries(String theFabricName,
                                                 String theContextScope,
                                                 String theStub,
                                                 Identity theScope) throws
        Exception {
        if (debug) {
            System.out.println(
                "ZonesDataHelper:populateSpecificZonesSummaries:BEGIN" +
                "**********");
        }
        /*
         * Stub database to read from
         */
        stubDB = theStub;
        // Remains empty when nothing matches, so the caller gets an empty message and an empty
        // list.
        String scopeMessage = "";

        // Cleared before any service lookup, so a failure part way through leaves only the rows
        // added before it.
        zonesSummary.clear();
        try {
            AlarmService alarmService = null;

            // The ternary resolves the Class once, stores it in the static field and reuses it on
            // later calls.
            alarmService = (AlarmService) ServiceLocator.getService(
                alarmServiceClass == null ?
                (alarmServiceClass = classForName(
                    "com.sun.netstorage.mgmt.esm.logic.alarmservice.api." +
                    "AlarmService")) : alarmServiceClass);
            TopologyService toposer = (TopologyService)
                ServiceLocator.getService(topologyServiceClass == null ?
                                          (topologyServiceClass = classForName(
                "com.sun.jade.apps.topology.TopologyService")) :
                                          topologyServiceClass);

            // Both services are located before either is checked, so a missing alarm service is
            // reported even when topology is also absent.
            if (alarmService == null) {
                throw new RemoteServiceException(
                    LocalizeUtil.getLocalizedString(
                    COULD_NOT_LOCATE_ALARM_SERVICE_TITLE, this.locale),
                    new Exception(LocalizeUtil.getLocalizedString(
                    COULD_NOT_LOCATE_ALARM_SERVICE_MSG1, this.locale)));
            }
            if (toposer == null) {
                throw new RemoteServiceException(
                    LocalizeUtil.getLocalizedString(
                    COULD_NOT_LOCATE_TOPO_SERVICE_TITLE, this.locale),
                    new Exception(LocalizeUtil.getLocalizedString(
                    COULD_NOT_LOCATE_TOPO_SERVICE_MSG1, this.locale)));
            }
            // Every branch below scans this one fabric snapshot; a null array yields no rows.
            FabricSummary[] fs = toposer.getFabrics();
            // A non-empty fabric name takes priority, and the context scope is then ignored.
            if (theFabricName != null && !theFabricName.equals("")) {
                if (fs != null) {
                    // There is no break here, so each fabric whose display name matches adds its
                    // zones. If two fabrics share a name, both sets appear and the message names
                    // the last one.
                    for (int i = 0; i < fs.length; i++) {
                        String fabricName = fs[i].getDisplayName();
                        if (fabricName.equals(theFabricName)) {
                            System.out.println(
                                "**************SCOPE IS FABRIC:" + fabricName);
                            scopeMessage = LocalizeUtil.getLocalizedString(
                                "You current scope is Fabric:",
                                this.locale) + fs[i].getIPName();
                            scopeMessage += LocalizeUtil
                                .getLocalizedString(
                                ", therefore report shows the zones for " +
                                "selected fabric only", this.locale);
                            updateZoneInfo(toposer, alarmService, fs[i],
                                           zonesSummary);
                        }
                    }
                }
            } else {
                // theContextScope must be non-null on this path, because calling equals on null
                // throws a NullPointerException before any row is built.
                if (theContextScope.equals("SAN")) {
                    scopeMessage = LocalizeUtil.getLocalizedString(
                        "Your current scope is SAN", this.locale);
                    if (fs != null) {
                        // SAN scope: for example, two fabrics with three and two zones give five
                        // rows.
                        for (int i = 0; i < fs.length; i++) {
                            Identity fabricID = fs[i].getIdentity();
                            updateZoneInfo(toposer, alarmService, fs[i],
                                           zonesSummary);
                        }
                    }
                } else {
                    System.out.println(
                        "**************SCOPE IS FABRICS/ZONE*************");
                    // Any other scope string is parsed as an identity, which may denote either a
                    // fabric or a zone.
                    Identity guid = Identity.reconstitute(theContextScope);
                    if (fs != null) {
                        boolean fabricFound = false;
                        // Fabric identities are tried first, and the first match stops the scan.
                        for (int i = 0; i < fs.length; i++) {
                            Identity fabricID = fs[i].getIdentity();
                            if (guid.equals(fabricID)) {
                                System.out.println(
                                    "**************SCOPE IS FABRIC:" + guid);
                                scopeMessage = LocalizeUtil
                                    .getLocalizedString(
                                    "You current scope is Fabric:",
                                    this.locale) + fs[i].getIPName();
                                scopeMessage += LocalizeUtil
                                    .getLocalizedString(
                                    ", therefore report shows the zones" +
                                    " for selected fabric only",
                                    this.locale);
                                updateZoneInfo(toposer, alarmService, fs[i],
                                    zonesSummary);
                                fabricFound = true;
                                break;
                            }

                        }
                        // Only when no fabric matched are zone identities searched, fabric by
                        // fabric.
                        if (!fabricFound) {
                            for (int i = 0; i < fs.length; i++) {
                                Identity fabricID = fs[i].getIdentity();
                                ZoneSummary[] zs = toposer.getZones(fabricID);
                                if (zs != null) {
                                    for (int j = 0; j < zs.length; j++) {
                                        Identity zoneID = zs[j].getIdentity();
                                        if (guid.equals(zoneID)) {
                                            System.out.println(
                                                "**************SCOPE IS ZONE:" + guid);
                                            scopeMessage = LocalizeUtil.
                                                getLocalizedString(
                                                "You current scope is Zone:",
                                                this.locale)
                                                + fs[i].getIPName() + " " +
                                                zs[j].getName();
                                            scopeMessage += LocalizeUtil.
                                                getLocalizedString(
                                                ", therefore report shows " +
                                                "the selected zone only",
                                                this.locale);
                                            updateZoneInfo(toposer,
                                                alarmService, fs[i], zs[j],
                                                zonesSummary);
                                            // This break leaves only the zone loop, so later
                                            // fabrics are still scanned, and a later match would
                                            // append a second row and replace the message.
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (TopologyElementNotFoundException e) {
            // Only a missing topology element is wrapped in a localized RemoteServiceException;
            // any other exception from the services reaches the caller unchanged.
            throw new RemoteServiceException(LocalizeUtil.getLocalizedString(
                "Topology Element Not Found Exception", this.locale), e);
        }
        if (debug) {
            System.out.println(
                "ZonesDataHelper:populateSpecificZonesSummaries:END" +
                "**********");
            System.out.println("");
            System.out.println("");
        }
        // The message reflects the last match seen, or is empty if the lists found nothing.
        return scopeMessage;
    }

    /**
     * Appends one detail row and seven label/value alarm rows for the given zone, and records the
     * fabric display name. The caller passes the detail list, but the alarm rows always go to the
     * field.
     */
    private void updateZoneDetails(TopologyService toposer,
                                   AlarmService alarmService, FabricSummary fs,
                                   ZoneSummary zs, ArrayList zoneDetails) throws
        Exception {

        // The alarm counts are computed once here and reused in both the detail row and the alarm
        // rows, so the two lists agree.
        Identity[] devIds = toposer.getDevicesInZone(zs.getIdentity());
        AlarmCountSummary zoneAcs = alarmService.retrieveAlarmCountSummary(
            devIds,
            null,
            AlarmService.ALL_SEVERITIES);

        zoneDetails.add(new Object[] {
            Long.toString(zoneAcs.getDown()),
            Long.toString(zoneAcs.getCritical()),
            Long.toString(zoneAcs.getMajor()),
            Long.toString(zoneAcs.getMinor()),
            zs.getType().getLocalizedName(this.locale),
            fs.getIPName(), fs.getDisplayName()
        });
        // This first pair carries the fabric display name and identity rather than a localized
        // label.
        zoneAlarmDetails.add(new Object[] {
            fs.getDisplayName(),
            fs.getIdentity().toCondensedString()});
        // The labels come from bundle keys through text(), so they follow this helper's locale.
        zoneAlarmDetails.add(new Object[] {
            text("alarms.down"), Long.toString(zoneAcs.getDown())});
        zoneAlarmDetails.add(new Object[] {
            text("alarms.critical"), Long.toString(zoneAcs.getCritical())});
        zoneAlarmDetails.add(new Object[] {
            text("alarms.major"), Long.toString(zoneAcs.getMajor())});
        zoneAlarmDetails.add(new Object[] {
            text("alarms.minor"), Long.toString(zoneAcs.getMinor())});
        zoneAlarmDetails.add(new Object[] {
            text("zone.type"), zs.getType().getLocalizedName(this.locale)});
        zoneAlarmDetails.add(new Object[] {
            text("zone.fabric"), fs.getIPName()});
        // When several zones match, the last one processed sets this.
        fabricName = fs.getDisplayName();
    }

    /** @return the application bundle's text of a key */
    private String text(String key) {
        return LocalizeUtil.getLocalizedString(key, this.locale);
    }

    /**
     * Fills the zone details and zone alarm details for the zone with the
     * given name in the fabric with the given name.
     */
    public void populateSpecificZoneDetails(String theFabricName,
                                            String theZoneName,
                                            String theStub) throws Exception {
        if (debug) {
            System.out.println(
                "ZonesDataHelper:populateSpecificZoneDetails:BEGIN" +
                "**********");
        }
        /*
         * Stub database to read from
         */
        stubDB = theStub;
        // All three outputs are reset up front, so a call that matches nothing leaves them empty.
        this.fabricName = "";
        zoneDetails.clear();
        zoneAlarmDetails.clear();
        try {
            AlarmService alarmService = null;

            // This uses the same lazy Class caching as the summaries path, with the MSG2 texts for
            // the error reports below.
            alarmService = (AlarmService) ServiceLocator.getService(
                alarmServiceClass == null ?
                (alarmServiceClass = classForName(
                    "com.sun.netstorage.mgmt.esm.logic.alarmservice.api." +
                    "AlarmService")) : alarmServiceClass);
            TopologyService toposer = (TopologyService)
                ServiceLocator.getService(topologyServiceClass == null ?
                                          (topologyServiceClass = classForName(
                "com.sun.jade.apps.topology.TopologyService")) :
                                          topologyServiceClass);

            if (alarmService == null) {
                throw new RemoteServiceException(
                    LocalizeUtil.getLocalizedString(
                    COULD_NOT_LOCATE_ALARM_SERVICE_TITLE, this.locale),
                    new Exception(LocalizeUtil.getLocalizedString(
                    COULD_NOT_LOCATE_ALARM_SERVICE_MSG2, this.locale)));
            }
            if (toposer == null) {
                throw new RemoteServiceException(
                    LocalizeUtil.getLocalizedString(
                    COULD_NOT_LOCATE_TOPO_SERVICE_TITLE, this.locale),
                    new Exception(LocalizeUtil.getLocalizedString(
                    COULD_NOT_LOCATE_TOPO_SERVICE_MSG2, this.locale)));
            }
            FabricSummary[] fs = toposer.getFabrics();
            if (fs != null) {
                for (int i = 0; i < fs.length; i++) {
                    // Read into a local; the field is set only when a matching zone is found.
                    String displayName = fs[i].getDisplayName();
                    // Fabrics match on exact, case-sensitive display name, with no break, so a
                    // duplicate name in another fabric is also scanned.
                    if (displayName.equals(theFabricName)) {
                        Identity fabricID = fs[i].getIdentity();
                        ZoneSummary[] zs = toposer.getZones(fabricID);
                        if (zs != null) {
                            for (int j = 0; j < zs.length; j++) {
                                String zoneName = zs[j].getName();
                                // Each zone whose name matches is appended, so duplicate zone
                                // names produce several detail rows and seven alarm rows each.
                                if (zoneName.equals(theZoneName)) {
                                    updateZoneDetails(toposer, alarmService,
                                        fs[i], zs[j], zoneDetails);
                                }
                            }
                        }
                    }
                }
            }
        } catch (TopologyElementNotFoundException e) {
            throw new RemoteServiceException(LocalizeUtil.getLocalizedString(
                "Topology Element Not Found Exception", this.locale), e);
        }
        // The debug trace reuses the summaries END label.
        if (debug) {
            System.out.println(
                "ZonesDataHelper:populateSpecificZonesSummaries:END" +
                "**********");
            System.out.println("");
            System.out.println("");
        }
    }

    /**
     * Finds a zone's identity by exact fabric display name and zone name, using only the topology
     * service, and returns null when nothing matches or the fabric list is null.
     */
    public Identity getZoneIdentity(String theFabricName, String theZoneName) throws
        Exception {
        Identity zoneIdentity = null;
        TopologyService toposer = (TopologyService)
            ServiceLocator.getService(topologyServiceClass == null ?
                                      (topologyServiceClass = classForName(
                "com.sun.jade.apps.topology.TopologyService")) :
                                      topologyServiceClass);

        if (toposer == null) {
            throw new RemoteServiceException(LocalizeUtil.getLocalizedString(
                COULD_NOT_LOCATE_TOPO_SERVICE_TITLE, this.locale),
                new Exception(LocalizeUtil.getLocalizedString(
                COULD_NOT_LOCATE_TOPO_SERVICE_MSG2, this.locale)));
        }
        FabricSummary[] fs = toposer.getFabrics();
        if (fs != null) {
            for (int i = 0; i < fs.length; i++) {
                String displayName = fs[i].getDisplayName();
                // No break follows a fabric match, so every fabric with this display name is
                // searched.
                if (displayName.equals(theFabricName)) {
                    Identity fabricID = fs[i].getIdentity();
                    ZoneSummary[] zs = toposer.getZones(fabricID);
                    if (zs != null) {
                        for (int j = 0; j < zs.length; j++) {
                            String zoneName = zs[j].getName();
                            if (zoneName.equals(theZoneName)) {
                                zoneIdentity = zs[j].getIdentity();
                                // This ends only the zone loop. Within a fabric the first matching
                                // zone wins, but a later fabric with the same display name can
                                // still overwrite the result.
                                break;
                            }
                        }
                    }
                }
            }
            // Both returns give the same value; null means no match.
            return zoneIdentity;
        }
        return zoneIdentity;
    }

    // Lazy loaders.
    static Class alarmServiceClass;
    static Class topologyServiceClass;

    /**
     * Shared by the lazy class lookups above; it is called only when the cached static Class is
     * still null.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // The checked ClassNotFoundException is turned into an Error, so the
            // TopologyElementNotFoundException handlers above never see it and it passes straight
            // to the caller.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
