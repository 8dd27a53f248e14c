package com.sun.netstorage.mgmt.esm.logic.jobservice.api;

import static com.sun.netstorage.mgmt.esm.logic.jobservice.api.JobConstants.*;

import com.sun.jade.util.locale.LocalizedString;
import com.sun.jade.util.locale.Localizer;
import com.sun.netstorage.mgmt.esm.logic.identity.api.Identity;
import com.sun.netstorage.mgmt.util.result.ESMException;
import com.sun.netstorage.mgmt.util.result.ESMResult;
import com.sun.netstorage.mgmt.util.tracing.ESMTracer;

import java.lang.reflect.Method;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

/**
 * This class is a mechanism to convert the actual job descriptors in particular
 * job details and job summary to the appropriate return types in
 * JobMaintenance.
 */

public class JobConversionHelper {

    /** NONE constant. */
    private static final String NONE = "-";
    /** Job Message Bundle Name. */
    private static final String G = "com.sun.netstorage.service.jobservice." +
            "api.resources.JobMessages";

    /** E Bundle Name. */
    private static final String E = "com.sun.netstorage.mgmt.shared." +
            "result.resources.resultStatus";

    /** Job Element Tracker Trace Location. */
    protected static ESMTracer tracer = new ESMTracer("com.sun.netstorage." +
        "mgmt.esm.logic.jobservice.impl.JobElementTracker");

    /** Constructor. */
    protected JobConversionHelper() {
    }

    /**
     * Build a map of each asset identity to its job summaries.
     * 
     * @param ms
     * @param assets
     * @param locale .
     * @return Map of identity to JobSummary[] children.
     */
    public static Map toElemSummaries(Map ms, Identity[] assets, Locale locale) {
        // Assets with no entry in ms are left out, so out can hold fewer keys than assets has
        // elements. A null assets array throws NullPointerException.
        Map out = new HashMap();
        JobSummary[] summaries = null;
        Map childMap = null;

        for (int i = 0; i < assets.length; i++) {
            childMap = (Map) ms.get(assets[i]);
            if (childMap != null) {
                // Each value of ms is itself a map of job maps, which toSummaryList turns into one
                // summary array per asset.
                summaries = toSummaryList(childMap, locale);
                out.put(assets[i], summaries);
            }
        }

        return out;
    }

    /**
     * TODO This should to be a class with private copy constructor and getters
     * for each JobSummary item.
     * 
     * @param map
     * @param locale
     * @return JobSummary []
     */
    public static JobSummary[] toSummaryList(Map map, Locale locale) {

        Locale defaultLocale = (locale != null) ? locale : Locale.getDefault();

        JobSummary[] ret = new JobSummary[map.size()];

        if (map != null) {
            int i = 0;
            // One summary per job map, in the iteration order of map.values().
            Iterator it = map.values().iterator();
            while (it.hasNext()) {
                Map fromMap = (Map) it.next();
                // Every job map must hold an Integer under JOB_PROGRESS, since it is unboxed
                // without a null check. Completion status and job status are kept raw and also
                // localized through the result status bundle; the job name goes through the job
                // message bundle.
                ret[i] = new JobSummary(
                        (String) fromMap.get(JOB_ID),
                        localize(locale, (String) fromMap.get(JOB_NAME), G),
                        ((Integer) fromMap.get(JOB_PROGRESS)).intValue(),
                        (String) fromMap.get(JOB_COMPLETE),
                        localize(locale, (String) fromMap.get(JOB_COMPLETE), E),
                        (String) fromMap.get(JOB_STATUS),
                        localize(locale, (String) fromMap.get(JOB_STATUS), E),
                        (Date) fromMap.get(JOB_SUB_TIME),
                        (Date) fromMap.get(JOB_END_TIME),
                        resolveAssets(fromMap, locale));
                i++;
            }
        }

        return ret;

    }

    /**
     * TODO This should to be a class with private copy constructor and getters
     * for each JobSummary item.
     * 
     * @param map
     * @param locale
     * @return JobDetails
     */
    public static JobDetails toDetails(Map map, Locale locale) {

        Locale defaultLocale = (locale != null) ? locale : Locale.getDefault();

        // The job's descriptive section sits under JOB. Its Boolean flags and JOB_PROGRESS must be
        // present, since they are unboxed without null checks.
        Map jobMap = (Map) map.get(JOB);

        JobDetails job = new JobDetails(
                ((String) jobMap.get(JOB_ID)),
                localize(locale, (String) jobMap.get(JOB_NAME), G),
                (String) jobMap.get(JOB_PARENT),
                ((Boolean) jobMap.get(JOB_CANCEL_REQ)).booleanValue(),
                ((Integer) jobMap.get(JOB_PROGRESS)).intValue(),
                localize(locale, (String) jobMap.get(JOB_OWNER_TYPE), E),
                (Date) jobMap.get(JOB_END_TIME),
                (String) jobMap.get(JOB_COMPLETE),
                localize(locale, (String) jobMap.get(JOB_COMPLETE), E),
                (String) jobMap.get(JOB_COMP_CODE),
                localize(locale, (String) jobMap.get(JOB_COMP_CODE), G),
                (String) jobMap.get(JOB_STATUS),
                localize(locale, (String) jobMap.get(JOB_STATUS), E),
                (Date) jobMap.get(JOB_SUB_TIME),
                (Date) jobMap.get(JOB_START_TIME),
                localize(locale, (String) jobMap.get(JOB_DESC), G),
                ((Boolean) jobMap.get(JOB_EXCLUSIVE)).booleanValue(),
                ((Boolean) jobMap.get(JOB_SERIAL)).booleanValue(),
                ((Boolean) jobMap.get(JOB_SYNCHRONOUS)).booleanValue(),
                resolveAssets(jobMap, locale));

        // Children, asset history and audit history are optional. When absent, the matching
        // JobDetails field stays null.
        Map childrenMap = (Map) map.get(JOB_CHILDREN);
        if (childrenMap != null) {
            job.setJobChildren(toSummaryList(childrenMap, locale));
        }

        JobAssetEntry[] fromAssets = (JobAssetEntry[]) map.get(JOB_ASSET_HIST);
        if (fromAssets != null) {
            JobAssetEntry[] toAssets = new JobAssetEntry[fromAssets.length];
            for (int i = 0; i < fromAssets.length; i++) {
                try {
                    // Element names and types are localized through the identity bundle, and run
                    // state and end status through the result status bundle. Raw run state and end
                    // status are kept alongside.
                    toAssets[i] =
                            new JobAssetEntry(
                                    fromAssets[i].getJobID(),
                                    fromAssets[i].getIdentity(),
                                    localize(locale, fromAssets[i]
                                            .getElementName(),
                                            I),
                                    localize(locale, fromAssets[i]
                                            .getElementType(),
                                            I),
                                            fromAssets[i].getRunState(),
                                            localize(locale, fromAssets[i]
                                                    .getRunState(),
                                                    E),
                                                    fromAssets[i].getEndStatus(),
                                                    localize(locale, fromAssets[i]
                                                            .getEndStatus(),
                                                            E),
                                                            localize(locale, fromAssets[i]
                                                                    .getJobName(),
                                                                    G),
                                                                    fromAssets[i].getStartTime(),
                                                                    fromAssets[i].getEndTime());

                } catch (Exception ex) {
                    // A failing entry leaves a null slot in toAssets; the other entries still
                    // convert.
                    ex.printStackTrace();
                }
            }
            job.setAssetHistory(toAssets);
        }

        JobAuditEntry[] audits = (JobAuditEntry[]) map.get(JOB_AUDIT_HIST);

        if (audits != null) {

            for (int i = 0; i < audits.length; i++) {
                // Audit entries are updated in place. Each message is replaced by its formatted
                // text from the entry's own bundle, with its plugins substituted. The same array
                // is then stored in job.
                Localizer localizer =
                        new Localizer(locale, audits[i].getBundle(), false);
                audits[i].setMessage(localizer.getFormattedString(audits[i]
                        .getMessage(), audits[i].getPlugins()));
            }
            job.setAuditHistory(audits);
        }

        return job;
    }

    /**
     * Get all "get" and "is" methods in a class and generate a map
     * representation (via java reflection).
     * 
     * @param obj
     * @throws ESMException
     * @return Map
     * 
     */
    public static Map toMap(Object obj) throws ESMException {
        // get all of the methods that start with 'get' or 'is' in the return
        // instance
        HashMap retVal = new HashMap();

        // A null obj throws NullPointerException here, outside the try, so it is not wrapped in
        // ESMException.
        Class c = obj.getClass();
        try {
            // get the methods
            Method[] methods = c.getMethods();
            Object value = null;
            String methodName = null;
            Method m;

            for (int i = 0; i < methods.length; i++) {
                m = methods[i];

                methodName = m.getName();

                // Only public no-argument methods whose names start with "get" or "is" are read,
                // inherited ones included. Object.getClass therefore adds a "Class" entry.
                if ((methodName.startsWith("get") || methodName
                        .startsWith("is"))
                        && (m.getParameterTypes().length == 0)) {
                    // got a get method (without parms)
                    value = m.invoke(obj);

                    if (value == null
                            && (m.getReturnType()
                                    .isAssignableFrom(stringClass == null
                                            ? (stringClass = loadClass("java.lang.String"))
                                            : stringClass))) {
                        value = null;
                    }

                    // remove leading 'get' from name
                    if (methodName.startsWith("get")) {
                        // The prefix is stripped to form the key: getJobID gives "JobID" and
                        // isSerial gives "Serial". A later method with the same key overwrites the
                        // earlier value.
                        retVal.put(methodName.substring(3), value);
                    }

                    // remove leading 'is' from name
                    if (methodName.startsWith("is")) {
                        retVal.put(methodName.substring(2), value);
                    }
                }
            }
        } catch (Exception ex) {
            // Any reflection failure, including an exception thrown inside a getter, becomes an
            // ESMException naming the class.
            throw new ESMException("Could not Create job map for "
                    + c.getName(), ex);
        }// end catch
        return retVal;
    }

    /**
     * Resolve an asset array.
     * 
     * @param obj
     * @param locale
     * @return Array of localized strings.
     */
    public static String[] resolveAssets(Map obj, Locale locale) {
        // The array taken from obj is localized in place and returned, so the map's array changes
        // too. A missing array gives an empty one.
        String[] unresolved = (String[]) obj.get(ASSET_ELEM_NAMES);
        if (unresolved == null) {
            unresolved = new String[] {};
        }

        for (int i = 0; i < unresolved.length; i++) {
            unresolved[i] = localize(locale, unresolved[i], I);
        }
        return unresolved;
    }

    /**
     * Look up a key in a resource bundle; keys of the result status bundle
     * are resolved through ESMResult. Null or empty keys give "".
     * 
     * @param locale
     * @param s
     * @param bundle
     * @return String localized String.
     * @see com.sun.jade.util.locale.LocalizedString
     */
    public static String localize(Locale locale, String s, String bundle) {

        // Null and empty keys give "" without any bundle lookup.
        if (s == null || s.length() == 0) {
            return "";
        }

        // The bundle name is compared ignoring case. Only the result status bundle goes through
        // ESMResult.
        if (E.equalsIgnoreCase(bundle)) {
            return (new ESMResult(s)).getLocalizedMessage(locale);
        } else {
            return (new LocalizedString(bundle, s, s)).getLocalizedMessage(locale);
        }
    }

    // I18N static strings
    /** String Tag for Identity Localization. */
    private static final String I = "com.sun.netstorage.mgmt.esm." +
            "logic.identity.api.Localization";

    /** No String. */
    private static final String NO = "No";

    /** Yes String. */
    private static final String YES = "YES";

    /** Job Message Details. */
    private static final String DET = "Details";

    /** Job Summary. */
    private static final String SUMM = "Summary";

    /* (non-Javadoc) Internal call */
    static Class loadClass(String className) {
        try {
            // ClassNotFoundException becomes NoClassDefFoundError, so callers need no
            // checked-exception handling.
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    /** Cached class object. */
    static Class stringClass;

}
