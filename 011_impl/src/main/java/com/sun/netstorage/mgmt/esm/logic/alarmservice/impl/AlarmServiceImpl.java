package com.sun.netstorage.mgmt.esm.logic.alarmservice.impl;

import com.sun.jade.apps.persistence.util.db.ConnectionPool;
import com.sun.jade.cim.util.CIMBeanUtil;
import com.sun.jade.util.locale.LocalizedString;
import com.sun.netstorage.mgmt.esm.logic.alarmservice.api.Alarm;
import com.sun.netstorage.mgmt.esm.logic.alarmservice.api.AlarmCountSummary;
import com.sun.netstorage.mgmt.esm.logic.alarmservice.api.AlarmDetails;
import com.sun.netstorage.mgmt.esm.logic.alarmservice.api.AlarmService;
import com.sun.netstorage.mgmt.esm.logic.alarmservice.api.AlarmSummary;
import com.sun.netstorage.mgmt.esm.logic.identity.api.Identity;
import com.sun.netstorage.mgmt.esm.logic.identity.api.IdentityResolver;
import com.sun.netstorage.mgmt.esm.logic.identity.api.IdentityType;
import com.sun.netstorage.mgmt.esm.logic.registry.api.RMIRegistryFacility;
import com.sun.netstorage.mgmt.esm.util.locale.LocaleResolution;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.sql.Array;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.logging.Level;

import javax.wbem.cim.CIMObjectPath;
import javax.wbem.cim.CIMProperty;

import org.jini.project.component.TraceFacility;

/**
 * The alarm service over the station's database: the alarms are rows of the table
 * <code>esm_alarm</code>; creating and updating one sends its alarm event through
 * {@link EventUtil}. Summaries are sorted by the fragments of
 * {@link AlarmSummarySortFieldsImpl}, whose type and flavor orders come from the table
 * <code>LocalizeProps</code>, filled here from the bundles for each locale asked for.
 */
public class AlarmServiceImpl extends UnicastRemoteObject implements AlarmService {

    private static final String CLASSNAME = "AlarmServiceImpl";

    private static final String ALARM_BUNDLE =
        "com.sun.netstorage.mgmt.esm.logic.alarmservice.api.Alarm";

    private static final String TYPE_BUNDLE =
        "com.sun.netstorage.mgmt.esm.logic.identity.api.Type";

    private static final String LOG_BUNDLE =
        "com.sun.netstorage.mgmt.esm.logic.alarmservice.impl.Localization";

    private static final String COLUMNS = "ea.alarmid, ea.subject, ea.severity, ea.state, "
        + "ea.sourcetime, ea.alarmtypekey, ea.elementname, ea.elementflavorkey, "
        + "ea.parentdisplayname, ea.elementvendor, ea.elementmodel, ea.correlatedevents, "
        + "ea.usernotes, ea.texts";

    /** The bundles and locales already in LocalizeProps. */
    private final Set localized = Collections.synchronizedSet(new HashSet());

    public AlarmServiceImpl() throws RemoteException {
        super();
    }

    /**
     * @return the trace channel of the alarm service's package
     */
    public static TraceFacility.TraceOut getOutTraceChannel() {
        return TraceFacility.Singleton.get().getTracer(AlarmServiceImpl.class.getPackage());
    }

    /**
     * Converts an element's id of one identity type to another through the identity service.
     *
     * @return the id of the type <code>to</code>, or null if the element has none
     */
    public static String getAlternateID(String subject, IdentityType from, IdentityType to)
        throws Exception {
        if (from.equals(to)) {
            return subject;
        }
        IdentityResolver resolver = (IdentityResolver) RMIRegistryFacility.Singleton.get()
            .lookup(IdentityResolver.class.getPackage().getName());
        Identity id = resolver.getAlternateIdentifier(new Identity(subject, from), to);
        return id == null ? null : id.getValue();
    }

    public String createAlarm(Alarm alarm) throws RemoteException {
        String typeKey = alarm.getAlarmType() == null ? null : alarm.getAlarmType().getKey();
        String subject = toSubject(new Identity(alarm.getSubject(), AlarmDetails.SUBJECT_TYPE));
        String[] element = getElementInfo(subject);
        Connection conn = null;
        try {
            conn = ConnectionPool.getConnection();
            PreparedStatement stmt = conn.prepareStatement(
                "INSERT INTO esm_alarm (subject, severity, state, sourcetime, alarmtypekey,"
                + " elementname, elementflavorkey, parentdisplayname, elementvendor,"
                + " elementmodel, correlatedevents, usernotes, texts)"
                + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) RETURNING alarmid");
            stmt.setString(1, subject);
            stmt.setInt(2, alarm.getSeverity());
            stmt.setInt(3, alarm.getState());
            stmt.setLong(4, alarm.getSourceTime());
            stmt.setString(5, typeKey);
            for (int i = 0; i < element.length; i++) {
                stmt.setString(6 + i, element[i]);
            }
            stmt.setArray(11, toArray(conn, alarm.getCorrelatedEvents()));
            stmt.setArray(12, toArray(conn, alarm.getUserNotes()));
            stmt.setBytes(13, serialize(new Object[] {alarm.getProbableCause(),
                alarm.getProbableActions(), alarm.getDescription()}));
            ResultSet rs = stmt.executeQuery();
            rs.next();
            String alarmId = rs.getString(1);
            stmt.close();
            AlarmDetails details = retrieveAlarm(conn, alarmId, null);
            EventUtil.buildAndSendEvent(null, details, alarm.getDescription(), typeKey,
                                        ".definition.create.alarm");
            return alarmId;
        } catch (Exception e) {
            LogUtil.log(Level.SEVERE, LOG_BUNDLE, CLASSNAME, "createAlarm()", "alarmStoreErr", e);
            return null;
        } finally {
            ConnectionPool.returnConnection(conn);
        }
    }

    public AlarmDetails retrieveAlarm(String alarmId, Locale locale) throws RemoteException {
        Connection conn = null;
        try {
            conn = ConnectionPool.getConnection();
            return retrieveAlarm(conn, alarmId, locale);
        } catch (Exception e) {
            throw new RemoteException("Could not read alarm " + alarmId, e);
        } finally {
            ConnectionPool.returnConnection(conn);
        }
    }

    public void updateAlarm(AlarmDetails alarm) throws RemoteException {
        Connection conn = null;
        try {
            conn = ConnectionPool.getConnection();
            AlarmDetails old = retrieveAlarm(conn, alarm.getAlarmId(), null);
            if (old == null) {
                throw new RemoteException("No alarm " + alarm.getAlarmId());
            }
            PreparedStatement stmt = conn.prepareStatement(
                "UPDATE esm_alarm SET state = ?, correlatedevents = ?, usernotes = ?"
                + " WHERE alarmid = ?");
            stmt.setInt(1, alarm.getState());
            stmt.setArray(2, toArray(conn, alarm.getCorrelatedEvents()));
            stmt.setArray(3, toArray(conn, alarm.getUserNotes()));
            stmt.setLong(4, Long.parseLong(alarm.getAlarmId()));
            stmt.executeUpdate();
            stmt.close();
            EventUtil.buildAndSendEvent(old, retrieveAlarm(conn, alarm.getAlarmId(), null),
                                        old.getDescription(), old.getAlarmType(),
                                        ".state.update.alarm");
        } catch (SQLException e) {
            throw new RemoteException("Could not update alarm " + alarm.getAlarmId(), e);
        } finally {
            ConnectionPool.returnConnection(conn);
        }
    }

    public AlarmSummary[] retrieveAlarmSummaries(Identity[] subjects, String alarmType,
                                                 int[] severities, int[] states,
                                                 long startTime, long endTime,
                                                 int[] sortFields, Locale locale)
        throws RemoteException {
        Locale loc = LocaleResolution.resolveLocale(locale);
        List params = new ArrayList();
        StringBuffer where = criteria(subjects, alarmType, severities, states, params);
        where.append(" AND ea.sourcetime BETWEEN ? AND ?");
        params.add(new Long(startTime));
        params.add(new Long(endTime));
        String from = "";
        String order = "";
        if (sortFields != null && sortFields.length > 0) {
            AlarmSummarySortFieldsImpl.AlarmSummarySort sort =
                new AlarmSummarySortFieldsImpl(sortFields, loc.toString()).getSortString();
            if (sort.getFromStr() != null) {
                localize(ALARM_BUNDLE, "alarmType.", loc);
                localize(TYPE_BUNDLE, "", loc);
                from = sort.getFromStr();
            }
            if (sort.getWhereStr() != null) {
                where.append(" AND ").append(sort.getWhereStr());
            }
            if (sort.getOrderByStr() != null) {
                order = sort.getOrderByStr();
            }
        }
        Connection conn = null;
        try {
            conn = ConnectionPool.getConnection();
            PreparedStatement stmt = prepare(conn, "SELECT " + COLUMNS + " FROM esm_alarm ea "
                                             + from + " WHERE " + where + order, params);
            ResultSet rs = stmt.executeQuery();
            List result = new ArrayList();
            while (rs.next()) {
                result.add(summary(rs, loc));
            }
            stmt.close();
            return (AlarmSummary[]) result.toArray(new AlarmSummary[result.size()]);
        } catch (SQLException e) {
            throw new RemoteException("Could not read the alarms", e);
        } finally {
            ConnectionPool.returnConnection(conn);
        }
    }

    public AlarmCountSummary retrieveAlarmCountSummary(Identity[] subjects, String alarmType,
                                                       int[] severities)
        throws RemoteException {
        List params = new ArrayList();
        StringBuffer where = criteria(subjects, alarmType, severities, ALL_OPEN, params);
        Connection conn = null;
        try {
            conn = ConnectionPool.getConnection();
            PreparedStatement stmt = prepare(conn, "SELECT ea.severity, count(*) FROM esm_alarm ea"
                                             + " WHERE " + where + " GROUP BY ea.severity",
                                             params);
            ResultSet rs = stmt.executeQuery();
            long[] counts = new long[5];
            while (rs.next()) {
                int severity = rs.getInt(1);
                counts[severity < 0 || severity > 4 ? 0 : severity] += rs.getLong(2);
            }
            stmt.close();
            return new AlarmCountSummary(counts[0], counts[1], counts[2], counts[3], counts[4]);
        } catch (SQLException e) {
            throw new RemoteException("Could not count the alarms", e);
        } finally {
            ConnectionPool.returnConnection(conn);
        }
    }

    /**
     * @return the condition of the criteria, its values added to params
     */
    private StringBuffer criteria(Identity[] subjects, String alarmType, int[] severities,
                                  int[] states, List params) throws RemoteException {
        StringBuffer where = new StringBuffer("TRUE");
        if (subjects != null) {
            where.append(" AND ea.subject IN (NULL");
            for (int i = 0; i < subjects.length; i++) {
                where.append(", ?");
                params.add(toSubject(subjects[i]));
            }
            where.append(")");
        }
        if (alarmType != null) {
            where.append(" AND ea.alarmtypekey = ?");
            params.add(alarmType);
        }
        if (severities != null) {
            where.append(" AND ea.severity = ANY (?)");
            params.add(severities);
        }
        if (states != null) {
            where.append(" AND ea.state = ANY (?)");
            params.add(states);
        }
        return where;
    }

    /**
     * @return the subject of an element's alarms
     */
    private static String toSubject(Identity id) throws RemoteException {
        if (id.getType() == null || id.getType().equals(AlarmDetails.SUBJECT_TYPE)) {
            return CIMBeanUtil.stripEscapeCodes(id.getValue());
        }
        try {
            return getAlternateID(id.getValue(), id.getType(), AlarmDetails.SUBJECT_TYPE);
        } catch (Exception e) {
            throw new RemoteException("No subject for " + id.toCondensedString(), e);
        }
    }

    private static PreparedStatement prepare(Connection conn, String sql, List params)
        throws SQLException {
        PreparedStatement stmt = conn.prepareStatement(sql);
        for (int i = 0; i < params.size(); i++) {
            Object p = params.get(i);
            if (p instanceof int[]) {
                int[] values = (int[]) p;
                Integer[] boxed = new Integer[values.length];
                for (int j = 0; j < values.length; j++) {
                    boxed[j] = new Integer(values[j]);
                }
                stmt.setArray(i + 1, conn.createArrayOf("integer", boxed));
            } else {
                stmt.setObject(i + 1, p);
            }
        }
        return stmt;
    }

    private AlarmDetails retrieveAlarm(Connection conn, String alarmId, Locale locale)
        throws SQLException {
        PreparedStatement stmt = conn.prepareStatement(
            "SELECT " + COLUMNS + " FROM esm_alarm ea WHERE ea.alarmid = ?");
        stmt.setLong(1, Long.parseLong(alarmId));
        ResultSet rs = stmt.executeQuery();
        AlarmDetails details = null;
        if (rs.next()) {
            Object[] texts = (Object[]) deserialize(rs.getBytes(14));
            details = new AlarmDetails(summary(rs, LocaleResolution.resolveLocale(locale)),
                                       rs.getString(10), rs.getString(11),
                                       fromArray(rs.getArray(12)), fromArray(rs.getArray(13)),
                                       (LocalizedString) texts[0],
                                       (LocalizedString[]) texts[1],
                                       (LocalizedString) texts[2]);
        }
        stmt.close();
        return details;
    }

    private static AlarmSummary summary(ResultSet rs, Locale locale) throws SQLException {
        String typeKey = rs.getString(6);
        return new AlarmSummary(rs.getString(1), rs.getString(2), rs.getInt(3), rs.getInt(4),
                                rs.getLong(5), typeKey,
                                LocalizationUtil.getLocalizedStr(typeKey, locale),
                                rs.getString(7), rs.getString(8), rs.getString(9));
    }

    /**
     * @return name, flavor, parent (system) name, vendor and model of the element an object
     *         path names; the type is that stored for the system of the element's COP
     *         identity
     */
    private static String[] getElementInfo(String subject) {
        String[] info = new String[5];
        try {
            CIMObjectPath path = CIMBeanUtil.parseToCIMObjectPath(subject);
            for (int i = 0; i < path.getKeys().size(); i++) {
                CIMProperty key = (CIMProperty) path.getKeys().get(i);
                Object value = key.getValue() == null ? null : key.getValue().getValue();
                if ("Name".equals(key.getName()) || ("DeviceID".equals(key.getName())
                                                     && info[0] == null)) {
                    info[0] = String.valueOf(value);
                } else if ("SystemName".equals(key.getName())) {
                    info[2] = String.valueOf(value);
                }
            }
        } catch (IllegalArgumentException e) {
            info[0] = subject;
        }
        Connection conn = null;
        try {
            conn = ConnectionPool.getConnection();
            PreparedStatement stmt = conn.prepareStatement(
                "SELECT t.flavor, t.vendor, t.model FROM identity i JOIN identity s"
                + " ON s.fkoid = i.fkoid AND s.type = ? JOIN type t ON t.dbid = s.value"
                + " WHERE i.type = ? AND i.value = ?");
            stmt.setString(1, IdentityType.SYS_DBID.getName());
            stmt.setString(2, IdentityType.COP.getName());
            stmt.setString(3, subject);
            ResultSet rs = stmt.executeQuery();
            if (rs.next()) {
                info[1] = rs.getString(1);
                info[3] = rs.getString(2);
                info[4] = rs.getString(3);
            }
            stmt.close();
        } catch (SQLException e) {
            LogUtil.logLocalized(Level.WARNING, "No type for " + subject, CLASSNAME,
                                 "getElementInfo()", e);
        } finally {
            ConnectionPool.returnConnection(conn);
        }
        return info;
    }

    /**
     * Puts the keys of a bundle that start with a prefix into LocalizeProps for a locale,
     * numbered in the order of their localized values, unless they are there.
     */
    private void localize(String bundleName, String prefix, Locale locale)
        throws RemoteException {
        String id = bundleName + "/" + locale;
        if (localized.contains(id)) {
            return;
        }
        ResourceBundle bundle = ResourceBundle.getBundle(bundleName, locale);
        List entries = new ArrayList();
        for (Enumeration keys = bundle.getKeys(); keys.hasMoreElements();) {
            String key = (String) keys.nextElement();
            if (key.startsWith(prefix)) {
                entries.add(bundle.getString(key) + "\u0000" + key);
            }
        }
        Collections.sort(entries);
        Connection conn = null;
        try {
            conn = ConnectionPool.getConnection();
            PreparedStatement delete = conn.prepareStatement(
                "DELETE FROM LocalizeProps WHERE ResBundle = ? AND Locale = ?");
            delete.setString(1, bundleName);
            delete.setString(2, locale.toString());
            delete.executeUpdate();
            delete.close();
            PreparedStatement insert = conn.prepareStatement(
                "INSERT INTO LocalizeProps (ResBundle, Key, Locale, SeqNum, Value)"
                + " VALUES (?, ?, ?, ?, ?)");
            for (int i = 0; i < entries.size(); i++) {
                String entry = (String) entries.get(i);
                int split = entry.indexOf('\u0000');
                insert.setString(1, bundleName);
                insert.setString(2, entry.substring(split + 1));
                insert.setString(3, locale.toString());
                insert.setInt(4, i);
                insert.setString(5, entry.substring(0, split));
                insert.executeUpdate();
            }
            insert.close();
            localized.add(id);
        } catch (SQLException e) {
            throw new RemoteException("Could not store the localized keys of " + bundleName, e);
        } finally {
            ConnectionPool.returnConnection(conn);
        }
    }

    private static Array toArray(Connection conn, String[] values) throws SQLException {
        return conn.createArrayOf("text", values == null ? new String[0] : values);
    }

    private static String[] fromArray(Array array) throws SQLException {
        return array == null ? new String[0] : (String[]) array.getArray();
    }

    private static byte[] serialize(Object o) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(o);
        out.close();
        return bytes.toByteArray();
    }

    private static Object deserialize(byte[] bytes) throws SQLException {
        try {
            return new ObjectInputStream(new ByteArrayInputStream(bytes)).readObject();
        } catch (Exception e) {
            throw new SQLException("Unreadable alarm texts", e);
        }
    }
}
