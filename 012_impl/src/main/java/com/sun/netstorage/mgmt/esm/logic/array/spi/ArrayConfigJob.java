/*
 * Runs one ArrayConfigOp as a job. It reads the op from the job arguments, looks up the array
 * service, lets the op perform itself, and records the outcome in the job's status, description
 * and result. Progress is pushed to the job service twice: at the start with 10 percent and at the
 * end with 100 percent. Any exception from the lookup or the op becomes a FAILED result and is not
 * propagated.
 */
package com.sun.netstorage.mgmt.esm.logic.array.spi;

import com.sun.netstorage.mgmt.esm.common.component.ComponentLogger;
import com.sun.netstorage.mgmt.esm.common.component.ComponentLoggerDelegate;
import com.sun.netstorage.mgmt.esm.common.component.ComponentTracer;
import com.sun.netstorage.mgmt.esm.common.component.ComponentTracerDelegate;
import com.sun.netstorage.mgmt.esm.logic.array.api.ArrayService;
import com.sun.netstorage.mgmt.esm.logic.jobservice.spi.ElementJob;
import com.sun.netstorage.mgmt.esm.logic.service.api.ServiceLocator;
import com.sun.netstorage.mgmt.esm.util.l10n.exceptions.LocalizableThrowable;
import com.sun.netstorage.mgmt.shared.jobmanager.MiddleTierJobService;
import com.sun.netstorage.mgmt.shared.result.SharedResult;
import com.sun.netstorage.mgmt.util.result.ESMException;
import com.sun.netstorage.mgmt.util.result.ESMResult;

import java.util.Date;
import java.util.Map;

/**
 * The job of one array configuration operation (the "arrayConfigOp"
 * argument), performed through the array service.
 */
public class ArrayConfigJob extends ElementJob {

    /** The job's characteristics. */
    public static final String[] JOB_CHARACTERISTICS = {"ArrayConfiguration"};

    private final ComponentLogger myLogger = new ComponentLoggerDelegate(ArrayConfigJob.class);
    private final ComponentTracer myTracer = new ComponentTracerDelegate(ArrayConfigJob.class);

    /**
     * The form the job requests create jobs with.
     */
    public ArrayConfigJob(String theName, String theOwnerType, int theMaxDuration,
                          MiddleTierJobService theService, String[] theCharacteristics,
                          String theJobId, String theTask, Map theArguments)
        throws ESMException {
        super(theName, theOwnerType, theMaxDuration, theService, theCharacteristics,
              theJobId, theTask, theArguments);
    }

    protected ESMResult execute() throws ESMException {
        String traceId = myTracer.traceEntry("execute()");
        // The op must be stored under "arrayConfigOp". If it is missing, op is null and the
        // perform call fails inside the try, so the job ends FAILED instead of throwing.
        ArrayConfigOp op = (ArrayConfigOp) arguments.get("arrayConfigOp");
        setStartTime(new Date());
        setPercentComplete(10);
        // Pushes the start time and 10 percent before the service call, so the job shows as begun
        // while the op runs.
        updateJob();
        ESMResult result;
        try {
            ArrayService service = (ArrayService) ServiceLocator.getService(ArrayService.class);
            // On success, the op's returned text becomes the job description.
            setDescription(op.perform(service));
            setStatus(SharedResult.JOB_COMPLETE.getStatusString(),
                      ESMResult.SUCCESS.getStatusString(), "0");
            result = ESMResult.SUCCESS;
        } catch (Exception e) {
            // Localizable exceptions supply their localized text and others their plain message;
            // toString() is the fallback when that message is null, so a bare exception still
            // shows its class name.
            String msg = (e instanceof LocalizableThrowable)
                ? ((LocalizableThrowable) e).getLocalizedMessage() : e.getMessage();
            setDescription(getName() + " FAILURE: " + (msg != null ? msg : e.toString()));
            // Status code "1" marks failure, against "0" on success; both paths set JOB_COMPLETE
            // because the job has finished either way.
            setStatus(SharedResult.JOB_COMPLETE.getStatusString(),
                      ESMResult.FAILED.getStatusString(), "1");
            myTracer.traceThrow(traceId, e);
            result = ESMResult.FAILED;
        }
        // These steps run on both paths, so the end time and 100 percent are set even when the op
        // failed.
        setJobResult(result);
        setPercentComplete(100);
        setEndTime(new Date());
        updateJob();
        myTracer.traceReturn(traceId, result);
        return result;
    }

    protected ComponentLogger getLogger() {
        return myLogger;
    }

    protected ComponentTracer getTracer() {
        return myTracer;
    }
}
