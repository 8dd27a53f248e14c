package com.sun.netstorage.mgmt.esm.logic.jobservice.api;

import com.sun.netstorage.mgmt.shared.result.SharedResult;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * Filters job maps by comparing the value stored under a key with a given
 * value. The operator defaults to equal (EQ); the "All" key requires no
 * value since all is matched.
 * 
 */
public class JobFilter implements Serializable {

    /** operator for greater than. */
    public static final int GT = 1;

    /** operator for less than. */
    public static final int LT = 2;

    /** operator for equal. */
    public static final int EQ = 3;

    /** operator for greater than or equal. */
    public static final int GTE = 4;

    /** operator for less than or equal. */
    public static final int LTE = 5;

    /** operator for not equal. */
    public static final int NEQ = 6;

    /** key to indicate all should match. */
    public static final String ALL_MATCH = "All";

    /** symbol for all jobs - no filtering. */
    public static final JobFilter ALLJOBS = new JobFilter();

    /** symbol for tracked jobs. */
    public static final JobFilter TRACKED =
            new JobFilter(JobConstants.JOB_TRACKED, JobFilter.EQ, new Boolean(
                            true));

    /** symbol for not tracked jobs. */
    public static final JobFilter TRANSIENT =
            new JobFilter(JobConstants.JOB_TRACKED, JobFilter.EQ, new Boolean(
                            false));

    /** symbol for completed jobs. */
    public static final JobFilter COMPLETE =
            new JobFilter(JobConstants.JOB_STATUS, JobFilter.EQ,
                    SharedResult.JOB_COMPLETE.getStatusString());

    /** symbol for active jobs. */
    public static final JobFilter ACTIVE =
            new JobFilter(JobConstants.JOB_STATUS, JobFilter.NEQ,
                    SharedResult.JOB_COMPLETE.getStatusString());

    /** succesfully completed jobs. */
    public static final JobFilter OK =
            new JobFilter(JobConstants.JOB_COMPLETE, JobFilter.EQ,
                    SharedResult.JOB_SUCCESS.getStatusString());

    /** jobs not completed successfully. */
    public static final JobFilter NOT_OK =
            new JobFilter(JobConstants.JOB_COMPLETE, JobFilter.NEQ,
                    SharedResult.JOB_SUCCESS.getStatusString());

    /** key to use. */
    protected String keyword = ALL_MATCH;

    /** value to compare. */
    protected Object value = null;

    /** comparison operator: one of GT, LT, EQ, GTE, LTE, NEQ. */
    protected int operator = EQ;

    /**
     * Constructor creates new JobFilter.
     * 
     * @param key
     *            column or field name to query.
     * @param op
     *            one of EQ, GT, GTE, LT, LTE, NEQ.
     * @param val
     *            the value to compare.
     * 
     * 
     */
    public JobFilter(String key, int op, Object val) {
        // Arguments are stored unchecked. A null key makes matches throw NullPointerException, and
        // an op outside GT..NEQ never matches a keyed filter.
        keyword = key;
        operator = op;
        value = val;
    }

    /**
     * Default Constructor.
     */
    public JobFilter() {
    }

    /**
     * Match for the job filter.
     * 
     * @param job
     * @return boolean match for this filter.
     * 
     */
    public boolean matches(Map job) {
        // The All check comes first, so an All filter matches even a null job and needs no value.
        if (keyword.equals(ALL_MATCH)) {
            return true;
        }
        if (job == null) {
            return false;
        }
        Object object = job.get(keyword);
        if (object == null) {
            return false;
        }
        String objectClassName = object.getClass().getName();
        // A keyed filter must have a non-null value; a null one throws NullPointerException here,
        // before the try.
        String valueClassName = value.getClass().getName();

        // Runtime classes must be identical, so an Integer job value never matches a Long filter
        // value, even under NEQ.
        if (!objectClassName.equals(valueClassName)) {
            return false;
        }

        int result = 0;
        try {
            if (object instanceof String) {
                switch (operator) {
                // strings match on prefix
                case EQ:
                    return (((String) object).startsWith(((String) value)));
                case NEQ:
                    return !(((String) object).startsWith(((String) value)));
                default:
                    break;
                }
            }
            // Other operators on Boolean values also fall through to compareTo.
            if (object instanceof Boolean) {
                switch (operator) {
                case EQ:
                    return (((Boolean) object).equals(value));
                case NEQ:
                    return !(((Boolean) object).equals(value));
                default:
                    break;
                }
            }

            if (!(comparableClass == null ? (comparableClass =
                    loadClass("java.lang.Comparable"))
                    : comparableClass).isAssignableFrom(object.getClass())) {
                return false;
            }
            // compareTo(Object) is looked up by reflection. For Dates with GT, a job date later
            // than value gives a positive result and matches.
            Method method =
                    object.getClass().getMethod(
                                    "compareTo",
                                    new Class[] {
                                        objectClass == null ? (objectClass =
                                                loadClass("java.lang.Object"))
                                                : objectClass
                                    });
            result = ((Integer) method.invoke(object, new Object[] {
                value
            })).intValue();
            switch (operator) {
            case GT: {
                return result > 0;
            }
            case LT: {
                return result < 0;
            }
            case EQ: {
                return result == 0;
            }
            case GTE: {
                return result >= 0;
            }

            case LTE: {
                return result <= 0;
            }

            case NEQ: {
                return result != 0;
            }
            // An unknown operator never matches.
            default:
                return false;
            }
        } catch (Exception ex) {
            // Any reflection or comparison failure counts as no match rather than an error.
            return false;
        }
    }

    /* (non-Javadoc) Internal call */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    /** Cached class object. */
    static Class comparableClass;

    /** Cached class object. */
    static Class objectClass;

}
