package com.sun.jade.policy;

import com.sun.jade.apps.discovery.InstallerServiceFinder;
import com.sun.jade.cim.util.CIMBeanUtil;
import com.sun.jade.event.AlertEventData;
import com.sun.jade.logic.mf.MF;
import com.sun.jade.util.locale.LocalizedString;
import com.sun.jade.util.log.Report;
import com.sun.jade.util.unittest.UnitTest;
import com.sun.netstorage.mgmt.esm.logic.alarmservice.api.Alarm;
import com.sun.netstorage.mgmt.esm.logic.alarmservice.api.AlarmDetails;
import com.sun.netstorage.mgmt.esm.logic.alarmservice.api.AlarmService;
import com.sun.netstorage.mgmt.esm.logic.alarmservice.api.AlarmSummary;
import com.sun.netstorage.mgmt.esm.logic.identity.api.Identity;
import com.sun.netstorage.mgmt.esm.logic.identity.api.IdentityType;
import com.sun.netstorage.mgmt.esm.logic.registry.api.RMIRegistryFacility;

import java.rmi.RemoteException;
import java.util.HashSet;
import java.util.Vector;

import javax.wbem.cim.CIMProperty;
import javax.wbem.cim.CIMValue;

/**
 *	AlarmHelper contains static helper methods for creating and clearing alarms, so they
 *	may be used from rules as well as from other code.
 */
public class AlarmHelper {

	/**
	 * Equals the value getAlarmSeverity returns for old severities 0 and 1 and for any value
	 * outside 0..7.
	 */
	public static final int ALL_SEVERITIES = -1;

	public static final String sccs_id = "@(#)AlarmHelper.java\t1.6 04/05/04 SMI";

    /**
     *	Creates a new alarm; logs an error if it could not be created.
     *
	 *  @param managedObjectPath the managed object path for the device for which this event was sent
     *
	 *  @param alarmSeverity The old-style severity of the alarm, mapped by getAlarmSeverity
	 *
     *  @param eventId The name of the event type of the alarm.  Used to generate a localized
	 *			alarm type name.
     *
	 *	@param correlatedEvents Array of event IDs to be associated with this alarm
     *
     *  @param probableCause a possible cause for the reported problem
     *
     *	@param probableActions possible actions that may correct the reported problem
     *
     *	@param description description of the alarm type that occured
     */
	public static boolean createAlarm(String managedObjectPath,
									  int		alarmSeverity,
									  String	eventId,
									  String[]	correlatedEvents,
									  LocalizedString probableCause,
									  LocalizedString probableActions[],
									  LocalizedString description) {

		try {

			// The stripped path is the alarm's device and the key checked by deviceQuiesed;
			// callers may pass a path that is already stripped.
			String	device = CIMBeanUtil.stripEscapeCodes(managedObjectPath);

			Report.debug.log("Create alarm for " + device);

			// If alarm is for a monitor that has been removed, don't log it.
			if (deviceQuiesed(device)) {
				return false;
			}

			// Any event id, including null, that is not listed in getAlarmType becomes a log entry
			// alarm type.
			String alarmType = getAlarmType(eventId);
			// The caller passes an old-style severity; from here on it holds the new value, for
			// example 5 becomes 2.
			alarmSeverity = getAlarmSeverity(alarmSeverity);
			String[] userNotes = new String[0];

			// attempt alarm service lookup
			AlarmService alarmService = getAlarmService();
			if (alarmService == null) {
				// Note error has been logged
				return false;
			}

			long curtime = System.currentTimeMillis();

			Alarm alarm = new Alarm(device,
									alarmSeverity,
									0,
									curtime,
									new LocalizedString("com.sun.netstorage.mgmt.esm.logic.alarmservice.api.Alarm", alarmType, alarmType),
									correlateEvents(correlatedEvents),
									userNotes,
									probableCause,
									probableActions,
									description);
			String alarmId = null;
			// Returns true only when the service hands back a non-null id; any exception is logged
			// and reported as false rather than thrown.
			alarmId = alarmService.createAlarm(alarm);

			if (alarmId == null) {
				Report.error.log(alarmType + " not created for " + device);
				// Note error has been logged.
			}

			return (alarmId != null);

		} catch (Exception e) {
			Report.error.log(e, "Couldn't create Alarm");
			return false;
		}
		// Note errors have been logged
    }

	/**
	 * Returns the MOF alarm type string for a given log entry type
	 *
	 * @param eventId Event type of the log entry.
	 *
	 * @return MOF type string for this log entry.
	 */
	private static String getAlarmType(String eventId) {
		final String CIM_PREFIX = "alarmType.";
		String alarmType = null;

		// communication state change
		if ("CommunicationStateChangeAlert".equals(eventId)) {
			// The event id is compared against the literal with equals, so a null event id falls
			// through to the default branch.
			alarmType = CIM_PREFIX + "communicationStateChange";
		// generic state change
		} else if ("StateChangeAlert".equals(eventId)) {
			alarmType = CIM_PREFIX + "stateChange";
		// state change
		} else if ("StateChange".equals(eventId)) {
			alarmType = CIM_PREFIX + "stateChange";
		// Needs to be translated - mapping to LOG temporarily
		} else if (".alert.create.logEntry".equals(eventId)) {
			alarmType = CIM_PREFIX + "logEntry";
		// Needs to be translated - mapping to OTHER temporarily.
		} else if ("other".equals(eventId )) {
			alarmType = CIM_PREFIX + "logEntry";
		// default in case we get alarms of a different eventType from previous mechanism
		} else {
			alarmType = CIM_PREFIX + "logEntry";
		}

		return alarmType;
	}

	/**
	 * Returns new severity version.
	 * @param oldSeverity
	 */
	public static int getAlarmSeverity(int oldSeverity) {
		// Maps old severities to new ones: 0 and 1 give -1, 2 to 4 give 1, 5 gives 2, 6 gives 3
		// and 7 gives 4. Any other input gives -1, the same as unknown.
		switch (oldSeverity) {
			// old value of Unknown
			case 0:
				return -1;
			// old value of Other
			case 1:
				return -1;
			// old value of Information
			case 2:
				return 1;

			// old value of Raw data
			case 3:
				return 1;
			// old value of Events
			case 4:
				return 1;

			// old value of Warning
			case 5:
				return 2;
			// old value of Error
			case 6:
				return 3;
			// old value of Degraded
			case 7:
				return 4;
		}
		return -1;
	}

    /**
     *	Clears the most recent open alarm with the alarm type, severity and device,
	 *	without adding correlated events.
     *
	 *  @param managedObjectPath the managed object path for the device for which this event was sent
     *
	 *	@param eventId The eventID of the alarm type, which will be IBM_CreateAlarmAlert,
	 *		SNIA_GenericAlarmAlert, or SNIA_CreateLogEntryAlert.
     *
	 *  @param alarmSeverity The severity of the alarm as defined in
	 *		com.sun.netstorage.mgmt.esm.alarmservice.api.Alarm
     */
    public static boolean clearAlarm(String managedObjectPath, int alarmSeverity, String eventId) {
		// Passing an empty array leaves the alarm's existing correlated events unchanged apart
		// from duplicate removal.
		return clearAlarm(managedObjectPath, alarmSeverity, eventId, new String[0]);
	}

    /**
     *	Finds the open alarms for the managed object path, and clears these alarms,
	 *	leaving any other user notes intact.  Also, updates the correlated events with
	 * 	the supplied values if any.
     *
	 *  @param managedObjectPath the managed object path for the device for which this event was sent
     *
	 *	@param eventId The eventID of the alarm type, which will be IBM_CreateAlarmAlert,
	 *		SNIA_GenericAlarmAlert, or SNIA_CreateLogEntryAlert.
     *
	 *  @param alarmSeverity The severity of the alarm as defined in
	 *		com.sun.netstorage.mgmt.esm.alarmservice.api.Alarm
	 *
	 * 	@param correlatedEvents Additional correlated events for this alarm if any
     */
    public static boolean clearAlarm(String managedObjectPath,
									 int alarmSeverity,
									 String eventId,
									 String[] correlatedEvents) {

        try {

			String device = CIMBeanUtil.stripEscapeCodes(managedObjectPath);
			String alarmType = getAlarmType(eventId);
			// Callers pass the old-style severity here as well; it is mapped the same way
			// createAlarm maps it.
			alarmSeverity = getAlarmSeverity(alarmSeverity);

			Report.debug.log("Clear " + alarmType + " for " + device + " severity=" + alarmSeverity);

			// attempt alarm service lookup
			AlarmService alarmService = getAlarmService();
			if (alarmService == null) {
				// Note error has been logged
				return false;
			}

			// Returns false without changing anything when no open alarm exists for this device
			// and type.
			AlarmSummary alarmId = getMostRecentOpenAlarmId(device,
															alarmSeverity,
															alarmType,
															alarmService);

			if (alarmId == null) {
				// Could be caused by there being no open alarm to clear.
				Report.warning.log("Unable to find alarm for subject=" + device);
				return false;
			}

			// Obtain the details of the alarm.
			AlarmDetails[] alarmDetails = new AlarmDetails[1];
			if (alarmId != null) {
				alarmDetails[0] = alarmService.retrieveAlarm(alarmId.getAlarmId(), null);
			}
			AlarmDetails alarm = alarmDetails[0];

			// Do update
			alarm.setState(2);
			// New event ids are merged into the ones already on the alarm, and duplicates across
			// both lists are dropped.
			alarm.setCorrelatedEvents(correlateEvents(correlatedEvents, alarm.getCorrelatedEvents()));

			if (alarm != null) {
				alarm.setState(2);
				alarmService.updateAlarm(alarm);
			}

			return true;
        } catch (Exception e) {
            Report.error.log(e, "Unable to perform ClearAlarmAction");
            return false;
        }

    }

	/**
	 * Clears the matching alarm for a clear alert, otherwise creates a new alarm.
	 */
	public static void handleAlert(AlertEventData event) {

		// The topic must be non-null. A clear or create failure is only logged, because this
		// method returns nothing.
		String	managedObjectPath = event.getSubject();
		String	eventTopic		= event.getTopic();
		String	type			= event.getType();
		int		severity		= event.getSeverity();
		String[] correlatedEvents = event.getCorrelatedEvents();

		String device = CIMBeanUtil.stripEscapeCodes(managedObjectPath);

		// If this was a clear alert
		if (eventTopic.startsWith("alert.clear", 1)) {

			clearAlarm(device, severity, type, correlatedEvents);

		// This was not a clear alert, so create an alarm
		} else {

			AlertEventData.CauseInformation[] causeInformation = event.getCauseInformation();
			LocalizedString	description				= event.getDescription();
			LocalizedString[]	recommendedActions = null;
			LocalizedString		probableCause = null;
			// Only the first cause entry and its first probable cause are used. Any further causes
			// are ignored.
			if ((causeInformation != null) && (causeInformation.length > 0)) {
				LocalizedString[] causes = causeInformation[0].getProbableCauses();
				recommendedActions = causeInformation[0].getRecommendedActions();
				if (causes.length > 0) {
					probableCause = causes[0];
				}
			}

			createAlarm(device,
						severity,
						type,
						correlatedEvents,
						probableCause,
						recommendedActions,
						description);
		}
	}

    /**
     *	Finds the first open alarm of the given type for the managed object path.
     *
     *  @param managedObjectPath the managed object path for the device for which this event was sent
     *
     *  @return the open alarm, or null if none was found
     */
	private static AlarmSummary getMostRecentOpenAlarmId(String managedObjectPath,
														 int alarmSeverity,
														 String alarmType,
														 AlarmService alarmService)
	throws RemoteException {

		// Request most recent alarm
		int[] sortByColumns = {11};

		// restrict to the given device
		Identity[] identityCriteria = new Identity[] {
			new Identity(managedObjectPath, IdentityType.COP)
		};

		// The lookup matches on device and alarm type only. The severity passed in does not narrow
		// the query.
		int[] severityCriteria = new int[] {alarmSeverity};

		if (alarmSeverity == -1) {
			int[] allSeverities = AlarmService.ALL_SEVERITIES;
		}

		AlarmSummary[] alarms;

		// this will be an identity alarm look up over all severities
		try{
			alarms = alarmService.retrieveAlarmSummaries(identityCriteria,
														 alarmType,
														 AlarmService.ALL_SEVERITIES,
														 AlarmService.ALL_OPEN,
														 0L,
														 Long.MAX_VALUE,
														 sortByColumns,
														 null);
		} catch (Exception e) {
			Report.error.log("Policy", e.getMessage());
			return null;
		}

		if (alarms.length > 1) {
			Report.trace.log("More than one alarm to clear. Only most recent alarm will be cleared.");
		}

		if (alarms.length == 0) {
			// Note this is not an error.

		}

		// Only the first alarm that isn't closed is used.
		for (int alarmIndex = 0; alarmIndex < alarms.length; alarmIndex++) {
			if (alarms[alarmIndex].getState() != 2 ) {
				return alarms[alarmIndex];
			}
		}

		return null;
	}

    /**
     * Returns true if the device associated with a CIM object path is not being monitored
     */
    private static boolean deviceQuiesed(String objectPath) {

        // Only device paths whose system matches an installed system marked active "N" suppress
        // alarms. Any failure returns false, so the alarm is still created.
        try {
    		String creationClassName = null;
    		String name = null;
			String sysCreationClassName = null;
			String sysName = null;

            Vector properties = CIMBeanUtil.parseToCIMObjectPath(objectPath).getKeys();

            for (int i=0; i<properties.size(); i++) {
				CIMProperty property = (CIMProperty)properties.get(i);
				if (property != null) {
                    CIMValue value = property.getValue();
                    if (value != null) {
                        String propertyName = property.getName();
						if ("SystemName".equals(propertyName)) {
                            sysName = value.getValue().toString();
						} else if ("Name".equals(propertyName)) {
							name = value.getValue().toString();
						} else if ("SystemCreationClassName".equals(propertyName)) {
							sysCreationClassName = value.getValue().toString();
						} else if ("CreationClassName".equals(propertyName)) {
							creationClassName = value.getValue().toString();
						}
                    }
                }
            }

			// When the path has no System* keys, it is assumed to name the system itself, so Name
			// and CreationClassName stand in.
			if (sysCreationClassName == null) {
				sysCreationClassName = creationClassName;
			}

			if (sysName == null) {
				sysName = name;
			}

			// Without both a class and a name, no installed system can be matched.
			if (sysCreationClassName == null || sysName == null) {
				// Not enough information to determine if in fact this is a quiesced device
				return false;
			}

			String name1;
			MF[] systems = InstallerServiceFinder.getLocalInstallerService().getInstalledSystems();
			for (int i=0; i<systems.length; i++) {
				name1 =systems[i].getName();
				if (sysCreationClassName.equals(systems[i].getClassName()) &&
					sysName.equals(name1) &&
					"N".equals(systems[i].getProperties().getProperty("active"))) {
					return true;
				}
			}
			return false;

        } catch (Exception e) {
            Report.error.log(e, "Can't determine device monitor for " + objectPath);
        }
        return false;
    }

	/**
	 * Builds a correlated events string array given the array of values.
	 * If empty or null just returns an array of length zero.
	 */
	public static String[] correlateEvents(String[] eventIds) {
		return correlateEvents(eventIds, null);
	}

	/**
	 * Builds a correlated events string array given two array of values.
	 * If empty or null just returns an array of length zero.
	 */
	public static String[] correlateEvents(String[] eventIds1, String[] eventIds2) {
		// The HashSet removes duplicates but does not keep input order. For example, {"a","a","b"}
		// and {"x","y","b"} give the four ids a, b, x and y in some order. A null entry is kept
		// once.
		HashSet hset = new HashSet();
		if (eventIds1 != null) {
			for (int i = 0; i < eventIds1.length; i++) {
				hset.add(eventIds1[i]);
			}
		}
		if (eventIds2 != null) {
			for (int i = 0; i < eventIds2.length; i++) {
				hset.add(eventIds2[i]);
			}
		}
		String[] strs = new String[hset.size()];
		hset.toArray(strs);
		return strs;
	}

    // CLASS LOADER /////////////////////////////////////////////////
    static Class loadClass(String name){
        // ClassNotFoundException is turned into NoClassDefFoundError. That is an Error, so the
        // catch of Exception in getAlarmService does not stop it.
        try {
            return Class.forName(name);
        }
        catch (ClassNotFoundException cnf) {
            throw new NoClassDefFoundError(cnf.getMessage());
        }
    }

    static Class alarmServiceClass;

    /**
     *  Lookup alarm service and log exception if it fails
     *
     *  @return The alarm service if found, otherwise null
     */
    private static AlarmService getAlarmService(){
        // The service is looked up under the package name of AlarmService, so the registry entry
        // must be bound under that name.
        try {
            RMIRegistryFacility registry = RMIRegistryFacility.Singleton.get();
            // The class is loaded once and cached in a static field. Later calls reuse it.
            Class klass = alarmServiceClass == null ? alarmServiceClass =
                loadClass("com.sun.netstorage.mgmt.esm.logic.alarmservice.api.AlarmService") : alarmServiceClass;
            return (AlarmService)registry.lookup(klass.getPackage().getName());
        } catch (Exception e) {
            Report.error.log(e, "Can't get alarm service.");
        }
        return null;
    }

	public static class Test extends UnitTest {
		/**
		 * Checks that duplicates within one array and across both arrays are dropped: six inputs
		 * give four ids.
		 */
		public void test() {
			String[] left = {"a", "a", "b"};
			String[] right = { "x", "y", "b"};
			String[] ans = correlateEvents(left, right);
			assertCondition(ans.length == 4);
		}
	}

}
