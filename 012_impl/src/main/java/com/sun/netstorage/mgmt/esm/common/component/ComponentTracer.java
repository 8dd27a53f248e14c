/*
 * Declares method-level tracing: a call's entry yields an id, and the call's later return, throw
 * and message traces pass that id back as their identity; each message level has a matching test.
 */
package com.sun.netstorage.mgmt.esm.common.component;

/**
 * Tracing of a component's method calls: entry (which returns the id that
 * the later calls of the same call take), return, throw and the messages
 * of each level.
 */
public interface ComponentTracer {

    /** Traces the entry of a method; returns the id of this call. */
    String traceEntry(String theIdentity);

    /** Traces the entry of a method with its parameter. */
    String traceEntry(String theIdentity, Object theParameter);

    /** Traces the entry of a method with its parameters. */
    String traceEntry(String theIdentity, Object[] theParameters);

    /** Traces the return of a call. */
    void traceReturn(String theIdentity);

    /** Traces the return of a call with its result. */
    void traceReturn(String theIdentity, Object theResult);

    /** Traces an exception thrown out of a call. */
    void traceThrow(String theIdentity, Throwable theError);

    /**
     * Traces a message at the error level under an identity, such as an id returned by traceEntry;
     * the warning to finest methods below do the same at their own levels.
     */
    void traceError(String theIdentity, String theError);

    void traceWarning(String theIdentity, String theWarning);

    void traceInfo(String theIdentity, String theInfo);

    void traceConfig(String theIdentity, String theConfig);

    void traceFine(String theIdentity, String theFine);

    void traceFiner(String theIdentity, String theFiner);

    void traceFinest(String theIdentity, String theFinest);

    /**
     * Reports whether an error trace would be written, so a caller can skip building costly text;
     * the tests below do the same for the other levels.
     */
    boolean isTraceError();

    boolean isTraceWarning();

    boolean isTraceInfo();

    boolean isTraceConfig();

    boolean isTraceFine();

    boolean isTraceFiner();

    boolean isTraceFinest();
}
