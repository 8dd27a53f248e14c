/*
 * Holds an in-memory zoning model for one switch facade. Zones, their types and the report's
 * active flags load lazily from the facade's stored device report the first time zones() runs.
 * Zone sets and the active zone set exist only in this object and start empty. Every public method
 * synchronizes on the helper, and the lookups members and zoneSet reject unknown names before
 * anything changes. Until a zone set is activated, isZoneActive answers from the report's flags;
 * after that, only membership in the active set counts.
 */
package com.sun.netstorage.mgmt.esm.logic.device.component.zoning.impl;

import com.sun.jade.apps.discovery.InstallEvent;
import com.sun.jade.apps.discovery.InstallListener;
import com.sun.jade.apps.discovery.InstallerServiceImpl;
import com.sun.jade.cim.util.CIMBean;
import com.sun.jade.cim.util.CIMBeanBase;
import com.sun.jade.device.util.BeanHandler;
import com.sun.jade.device.util.ReportParser;
import com.sun.jade.logic.mf.AbstractMF;
import com.sun.netstorage.mgmt.esm.logic.device.api.FacadeComponent;
import com.sun.netstorage.mgmt.esm.logic.device.component.zoning.api.ZoningHelper;
import com.sun.netstorage.mgmt.esm.logic.device.component.zoning.api.ZoningHelperException;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The zoning helper of a switch facade: the switch's zones, their members (port WWNs) and
 * zone sets. The zones and members are first read from the switch's last report (its Zone
 * elements and ZoneMember collections, reported active); changes are kept by this helper,
 * which then answers for the switch. attachToSwitches adds one to each switch facade the
 * installer installs, so that the domain model finds it among the facade's helpers.
 */
public class ZoningHelperImpl implements ZoningHelper, FacadeComponent {

    /** The CIM class of the switch facades. */
    public static final String SWITCH_CLASS = "StorAdeSwitch_UnitaryComputerSystem";

    /** The type of a zone created here: members named by port WWN. */
    public static final String SOFT = "Soft";

    /**
     * The facade this helper belongs to. Its device store supplies the report that zones() reads.
     */
    private final AbstractMF mf;
    /**
     * Maps a zone name to its member set. It stays null until zones() first runs, so reach it
     * through zones() or members(), not directly.
     */
    private Map zones;
    /**
     * Maps a zone name to its type: SOFT for zones created here, and the report's
     * OtherZoneTypeDescription or "" for reported zones.
     */
    private Map zoneTypes = new LinkedHashMap();
    /**
     * Zones the report marked active. It is consulted only while activeZoneSet is null, and any
     * deactivation empties it.
     */
    private Set reportedActive = new LinkedHashSet();
    /**
     * Maps a zone set name to the names of its zones. Linked collections keep creation order in
     * every returned array.
     */
    private Map zoneSets = new LinkedHashMap();
    /**
     * Name of the activated zone set, or null when none is active.
     */
    private String activeZoneSet;

    public ZoningHelperImpl(AbstractMF mf) {
        this.mf = mf;
    }

    /**
     * Adds a zoning helper to every switch facade installed from now on.
     */
    public static void attachToSwitches() {
        // Each call registers one more listener. The facade arrives as the event source.
        InstallerServiceImpl._addInstallListener(new InstallListener() {
            public void notify(InstallEvent event) {
                // Only newly created or discovered facades get a helper; other install modes are
                // ignored.
                if (event.getMode() != InstallEvent.NEW
                    && event.getMode() != InstallEvent.DISCOVERED) {
                    return;
                }
                Object source = event.getSource();
                // The class-name check keeps helpers off facades that are not switches.
                if (source instanceof AbstractMF
                    && SWITCH_CLASS.equals(((AbstractMF) source).getClassName())) {
                    ((AbstractMF) source).addComponent(new ZoningHelperImpl((AbstractMF) source));
                }
            }
        });
    }

    public String getHelperName() {
        // Returns the interface's name rather than this class's, so a lookup by ZoningHelper finds
        // this object.
        return ZoningHelper.class.getName();
    }

    public synchronized String[] getZoneSets() {
        // Does not load the report, because zone sets are never read from it.
        return toArray(zoneSets.keySet());
    }

    public synchronized String[] getZones() {
        return toArray(zones().keySet());
    }

    public synchronized String getZoneType(String zone) throws ZoningHelperException {
        // Called only for its check: an unknown zone throws, and the report is loaded if needed. A
        // reported zone with no type description gives "".
        members(zone);
        return (String) zoneTypes.get(zone);
    }

    public synchronized String[] getZoneMembers(String zone) throws ZoningHelperException {
        return toArray(members(zone));
    }

    public synchronized boolean isZoneActive(String zone) throws ZoningHelperException {
        members(zone);
        // Example: the report marks Z1 active and nothing has been activated, so Z1 is active.
        // After activateZoneSet(S), where S holds only Z2, Z1 is inactive and Z2 is active.
        if (activeZoneSet == null) {
            return reportedActive.contains(zone);
        }
        return ((Set) zoneSets.get(activeZoneSet)).contains(zone);
    }

    public synchronized void createZone(String zone, String[] members)
        throws ZoningHelperException {
        // zones() loads the report, so a reported zone cannot be created again. It also sets the
        // zones field that the next statement uses.
        if (zones().containsKey(zone)) {
            throw new ZoningHelperException("Zone " + zone + " already exists");
        }
        // Repeated members collapse into one. A null array throws NullPointerException from
        // Arrays.asList.
        zones.put(zone, new LinkedHashSet(Arrays.asList(members)));
        zoneTypes.put(zone, SOFT);
    }

    public synchronized void deleteZone(String zone) throws ZoningHelperException {
        members(zone);
        zones.remove(zone);
        zoneTypes.remove(zone);
        reportedActive.remove(zone);
        // Also removes the zone from every zone set, so no set names a deleted zone.
        for (Iterator i = zoneSets.values().iterator(); i.hasNext(); ) {
            ((Set) i.next()).remove(zone);
        }
    }

    public synchronized void addZoneMembers(String zone, String[] members)
        throws ZoningHelperException {
        // Members that are already present stay as they are.
        members(zone).addAll(Arrays.asList(members));
    }

    public synchronized void removeZoneMembers(String zone, String[] members)
        throws ZoningHelperException {
        Set set = members(zone);
        // All names are checked before any is removed, so one bad name leaves the zone unchanged.
        // For example, removing {A, X} from {A, B} throws and A stays.
        for (int i = 0; i < members.length; i++) {
            if (!set.contains(members[i])) {
                throw new ZoningHelperException("Zone " + zone + " has no member "
                    + members[i]);
            }
        }
        set.removeAll(Arrays.asList(members));
    }

    public synchronized String[] getZoneSetMembers(String zoneSet)
        throws ZoningHelperException {
        return toArray(zoneSet(zoneSet));
    }

    public synchronized boolean isZoneSetActive(String zoneSet) throws ZoningHelperException {
        // Called for its check, so an unknown zone set throws even though the comparison alone
        // would return false.
        zoneSet(zoneSet);
        return zoneSet.equals(activeZoneSet);
    }

    public synchronized void createZoneSet(String zoneSet, String[] zoneNames)
        throws ZoningHelperException {
        if (zoneSets.containsKey(zoneSet)) {
            throw new ZoningHelperException("Zone set " + zoneSet + " already exists");
        }
        // Checked before the set is stored, so an unknown zone leaves no half-made set. An empty
        // array makes an empty set.
        checkZones(zoneNames);
        zoneSets.put(zoneSet, new LinkedHashSet(Arrays.asList(zoneNames)));
    }

    public synchronized void deleteZoneSet(String zoneSet) throws ZoningHelperException {
        zoneSet(zoneSet);
        zoneSets.remove(zoneSet);
        // Deleting the active set leaves nothing active. Both the name and the report flags are
        // cleared, so isZoneActive then returns false for every zone.
        if (zoneSet.equals(activeZoneSet)) {
            activeZoneSet = null;
            reportedActive.clear();
        }
    }

    public synchronized void addZoneSetMembers(String zoneSet, String[] zoneNames)
        throws ZoningHelperException {
        Set set = zoneSet(zoneSet);
        // Every name is checked before any is added, so either all are added or none.
        checkZones(zoneNames);
        set.addAll(Arrays.asList(zoneNames));
    }

    public synchronized void removeZoneSetMembers(String zoneSet, String[] zoneNames)
        throws ZoningHelperException {
        // Names that are not in the set are ignored, unlike in removeZoneMembers.
        zoneSet(zoneSet).removeAll(Arrays.asList(zoneNames));
    }

    public synchronized void activateZoneSet(String zoneSet) throws ZoningHelperException {
        zoneSet(zoneSet);
        // Replaces any set that was active before. The report flags are kept but are not consulted
        // while a set is active.
        activeZoneSet = zoneSet;
    }

    public synchronized void deactivateZoneSet(String zoneSet) throws ZoningHelperException {
        // Compares the named set's zones with the active set's zones. With nothing active, the
        // lookup returns null, so the call throws.
        if (!zoneSet(zoneSet).equals(zoneSets.get(activeZoneSet))) {
            throw new ZoningHelperException("Zone set " + zoneSet + " is not active");
        }
        deactivateZoneSet();
    }

    public synchronized void deactivateZoneSet() {
        // Needs no zone set and throws nothing when none is active. Clearing the report flags
        // means reported zones stay inactive from then on.
        activeZoneSet = null;
        reportedActive.clear();
    }

    private Set members(String zone) throws ZoningHelperException {
        // Returns the live set, so callers change the zone's members through it.
        Set set = (Set) zones().get(zone);
        if (set == null) {
            throw new ZoningHelperException("No zone " + zone);
        }
        return set;
    }

    private Set zoneSet(String zoneSet) throws ZoningHelperException {
        Set set = (Set) zoneSets.get(zoneSet);
        if (set == null) {
            throw new ZoningHelperException("No zone set " + zoneSet);
        }
        return set;
    }

    private void checkZones(String[] zoneNames) throws ZoningHelperException {
        for (int i = 0; i < zoneNames.length; i++) {
            members(zoneNames[i]);
        }
    }

    private static String[] toArray(Set set) {
        // Returns a copy, so callers cannot change the helper's state through the array.
        return (String[]) set.toArray(new String[set.size()]);
    }

    /**
     * @return zone name to its members, read from the switch's last report on first use
     */
    private Map zones() {
        // Runs only once. The map is created before parsing, so a null report leaves it empty but
        // non-null, and later report changes are never read.
        if (zones == null) {
            zones = new LinkedHashMap();
            String report = mf.getDeviceStore().getReport();
            if (report != null) {
                ReportParser parser = new ReportParser();
                parser.setReport(report);
                // ZoneReader writes into zones, zoneTypes and reportedActive directly.
                parser.parseReport(new BeanHandler[] { new ZoneReader() });
            }
        }
        return zones;
    }

    /**
     * Reads the Zone elements (Name, OtherZoneTypeDescription, Active) and the ZoneMember
     * elements: a Collection naming the zone (REF) and Members naming a port (Name) or a
     * zone alias (REF).
     */
    private class ZoneReader implements BeanHandler {

        /**
         * The ZoneMember bean being read, or null. Its child beans are matched to it by identity.
         */
        private CIMBean memberGroup;
        /**
         * The zone named by the group's Collection child. It may come before or after the members,
         * because the two are joined only in endBean.
         */
        private String memberZone;
        private List memberNames = new ArrayList();

        public void start() {
        }

        public void handleBean(CIMBean parent, CIMBean bean, CIMBean former) {
            if (!(bean instanceof CIMBeanBase)) {
                return;
            }
            CIMBeanBase b = (CIMBeanBase) bean;
            String cls = b.getCIMClassName();
            // A zone seen twice keeps its members, and its type takes the latest value.
            if (cls.endsWith("_Zone") && b.getProperty("Name") != null) {
                String name = b.getProperty("Name").toString();
                if (!zones.containsKey(name)) {
                    zones.put(name, new LinkedHashSet());
                }
                Object type = b.getProperty("OtherZoneTypeDescription");
                zoneTypes.put(name, type == null ? "" : type.toString());
                // A missing Active property becomes "null" and counts as inactive.
                if ("true".equalsIgnoreCase(String.valueOf(b.getProperty("Active")))) {
                    reportedActive.add(name);
                }
            } else if (cls.endsWith("_ZoneMember")) {
                // A new group resets the collected zone and names.
                memberGroup = bean;
                memberZone = null;
                memberNames.clear();
            } else if (parent != null && parent == memberGroup) {
                if (cls.endsWith("_Collection")) {
                    memberZone = String.valueOf(b.getProperty("REF"));
                } else {
                    Object name = b.getProperty("Name");
                    if (name == null) {
                        // Name takes precedence when both are present. A child with neither Name
                        // nor REF adds nothing.
                        name = b.getProperty("REF");
                    }
                    if (name != null) {
                        memberNames.add(name.toString());
                    }
                }
            }
        }

        public void endBean(CIMBean bean) {
            if (bean == memberGroup) {
                // A group with no Collection child is dropped. A zone not yet seen as a Zone
                // element is created here with type "".
                if (memberZone != null) {
                    Set set = (Set) zones.get(memberZone);
                    if (set == null) {
                        set = new LinkedHashSet();
                        zones.put(memberZone, set);
                        zoneTypes.put(memberZone, "");
                    }
                    set.addAll(memberNames);
                }
                memberGroup = null;
            }
        }

        public void end() {
        }
    }
}
