package com.sun.netstorage.mgmt.esm.logic.jobservice.api;

import com.sun.netstorage.mgmt.shared.jobmanager.JobRequestImpl;
import com.sun.netstorage.mgmt.shared.jobmanager.MiddleTierJobService;
import com.sun.netstorage.mgmt.shared.jobmanager.Submittable;
import com.sun.netstorage.mgmt.shared.result.ClassNotSubmittable;
import com.sun.netstorage.mgmt.shared.result.ClassNotSubmittableException;
import com.sun.netstorage.mgmt.util.result.ESMException;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

import org.jini.project.container.Container;

/**
 * ESM JobRequest implementation that can create jobs.
 *
 */
public class SSMJobRequestImpl extends JobRequestImpl
    implements Serializable {

    /**
     * These package prefixes choose which component class loader createJob uses.
     */
    private static final String REV_PKG = "com.sun.netstorage.mgmt.esm.logic.revanalysis.impl";
    private static final String ARRAY_PKG = "com.sun.netstorage.mgmt.esm.logic.array.impl";
    private static final String JOB_PKG = "com.sun.netstorage.mgmt.esm.logic.jobservice.impl";
    /**
     * Creates a job request with an empty argument set.
     *
     * @param jobName         name of the job
     * @param jobClass        class name of the job to create
     * @param taskName        name of the task
     * @param characteristics strings describing this job request
     * @param maxRunDuration  maximum run duration of the job
     * @param jobOwnerType    owner type of the job
     */
    public SSMJobRequestImpl(String jobName, String jobClass,
                             String taskName,
                             String[] characteristics,
                             int maxRunDuration,
                             String jobOwnerType) {
        // A fresh HashMap is passed so that setArguments has a map to putAll into. The superclass
        // always receives "NONE" as its last argument.
        super(jobName, jobClass, taskName,
            new HashMap(), // empty args set
            characteristics,
            maxRunDuration,
            jobOwnerType,
            "NONE");
    }

    /**
     * Creates a job request with the given arguments.
     *
     * @param jobName         name of the job
     * @param jobClass        class name of the job to create
     * @param taskName        name of the task
     * @param arguments       job arguments
     * @param characteristics strings describing this job request
     * @param maxRunDuration  maximum run duration of the job
     * @param jobOwnerType    owner type of the job
     * @param jobID           job identifier (not used)
     */
    public SSMJobRequestImpl(String jobName, String jobClass,
                             String taskName, Map arguments,
                             String[] characteristics,
                             int maxRunDuration,
                             String jobOwnerType, String jobID) {
        // The jobID argument is not passed on, so the superclass receives "NONE" here as well.
        super(jobName, jobClass, taskName, arguments, characteristics,
            maxRunDuration,
            jobOwnerType,
            "NONE");
    }

    /**
     * Create the job.
     *
     * @param service MiddleTierJobService that is providing for the service
     * @param jobId   identifier passed to the job constructor
     * @return returns creates job.
     * @throws ClassNotFoundException    if unable to load class
     * @throws NoSuchMethodException     if the constructor is missing
     * @throws InstantiationException    if the job couldn't be instantiated.
     * @throws IllegalAccessException    if the constructor is too secured.
     * @throws InvocationTargetException if the constructor threw.
     * @throws ESMException              if the job couldn't be created.
     */
    public Submittable createJob(MiddleTierJobService service, String jobId)
        throws ClassNotFoundException, NoSuchMethodException,
        InstantiationException,
        IllegalAccessException,
        InvocationTargetException, ESMException {

        Object newJob = null;
        // The default is the job service package. REV_PKG is checked last, so a class name
        // containing both prefixes loads through the revanalysis component.
        String packageToUse = JOB_PKG;
        if (getJobClass().indexOf(ARRAY_PKG) > -1) {
            packageToUse = ARRAY_PKG;
        }
        if (getJobClass().indexOf(REV_PKG) > -1) {
            packageToUse = REV_PKG;
        }
        try {
            // The job class is resolved through the class loader of the chosen component, at
            // version "1.0".
            ClassLoader compCL = Container.Singleton.get().getComponentClassLoader(packageToUse, "1.0");
            Class jobClass = null;
            try {
                // If loading fails, jobClass stays null. The next call then throws, and the catch
                // below turns that into an ESMException.
                jobClass = Class.forName(this.jobClass, true, compCL);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The job class must declare a constructor taking (String, String, int,
            // MiddleTierJobService, String[], String, String, Map). It receives the name, owner
            // type, max duration, service, characteristics, jobId, task name and arguments, in
            // that order.
            newJob = jobClass.getDeclaredConstructor(
                    (stringClass == null) ? (stringClass = loadClass("java.lang.String")) : stringClass,
                    (stringClass == null) ? (stringClass = loadClass("java.lang.String")) : stringClass,
                    int.class,
                    (middleTierJobServiceClass == null) ? (middleTierJobServiceClass =
                            loadClass("com.sun.netstorage.mgmt.shared.jobmanager.MiddleTierJobService")) :
                            middleTierJobServiceClass,
                    (stringArrayClass == null) ? (stringArrayClass = loadClass("[Ljava.lang.String;")) : stringArrayClass,
                    (stringClass == null) ? (stringClass = loadClass("java.lang.String")) : stringClass,
                    (stringClass == null) ? (stringClass = loadClass("java.lang.String")) : stringClass,
                    (mapClass == null) ? (mapClass = loadClass("java.util.Map")) : mapClass).newInstance(
                    jobName,
                    jobOwnerType,
                    new Integer(maxRunDuration),
                    service,
                    characteristics,
                    jobId,
                    taskName,
                    arguments);
            // This check comes after construction, so the job's constructor has already run by the
            // time a class that is not Submittable is rejected.
            if (!(newJob instanceof Submittable)) {
                throw new ClassNotSubmittableException(
                    new ClassNotSubmittable(this.jobClass));
            }
        } catch (Exception ex) {
            // Every failure in the try block, including the ClassNotSubmittableException just
            // thrown, comes out as ESMException. The other checked exceptions in the throws clause
            // never escape from here.
            ex.printStackTrace();
            throw new ESMException("Job create failure", ex);
        }
        return (Submittable) newJob;
    }

    /**
     * Parm values are merged first and newArgs second, so newArgs wins on a shared key. No
     * existing argument is removed.
     */
    public void mergeArguments(Map newArgs, JobParm[] parms) {
        mergeArguments(parms);
        setArguments(newArgs);
    }


    /**
     * Merges the current values of the given parameters into the arguments
     * of this job request, keyed by parameter name.
     *
     * @param parms array of parameters allowed as specified by the taskID
     */
    public void mergeArguments(JobParm[] parms) {
        // A later parm overrides an earlier one with the same name. A parm with no current value
        // contributes its default, which may be null.
        Map newArgs = new HashMap();
        for (int ctr = 0; ctr < parms.length; ctr++)
            newArgs.put(parms[ctr].getName(), parms[ctr].getCurrentValue());

        // These values are added to the existing arguments; they do not replace the whole map.
        setArguments(newArgs);
    }

    /**
     * @return the Arguments
     */
    public Map getArguments() {
        // This returns the live map, so changes made through it show up in the request.
        return arguments;
    }

    /**
     * @param args
     *            The Arguments to set.
     */
    public void setArguments(Map args) {
        // since these might be the same object, you can't just overwrite
        // a job's set of arguments here.
        arguments.putAll(args);
    }


    /**
     * @return the jobName
     */
    public String getJobName() {
        return jobName;
    }

    /**
     * @return the jobClass
     */
    public String getJobClass() {
        return jobClass;
    }

    /**
     * @return the taskName
     */
    public String getTaskName() {
        return taskName;
    }


    /**
     * Returns a set of strings describing this job request.
     * The user gets to determine what these strings represent but they generally
     * include
     * high level uinformation about the job requested.
     *
     * @return the characteristics
     */
    public String[] getCharacteristics() {
        return characteristics;
    }


    /**
     * The maximum amount of time this request will
     * be allowed to run.
     *
     * @return the maxDuration
     */
    public int getMaxDuration() {
        return maxRunDuration;
    }

    /**
     * @return the ownerType
     */
    public String getOwnerType() {
        return jobOwnerType;
    }

    /**
     * Gets the identity assigned to this job. For the reserved case, this is the
     * job identity that can be used to cancel or change this job in the queue.
     * For the submitted case, this is the identity that was assigned to keep track
     * of this job.
     */
    public String getJobID() {
        return jobID;
    }

    /**
     * Returns a human readable representation of this class.
     *
     * @return human readable String
     */
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append("JobRequest{");
        buf.append("jobID=");
        buf.append(jobID);
        buf.append("jobName=");
        buf.append(jobName);
        buf.append("jobClass=");
        buf.append(jobClass);
        buf.append("taskName=");
        buf.append(taskName);
        buf.append("maxRunDuration=");
        buf.append(maxRunDuration);
        buf.append("jobOwnerType=");
        buf.append(jobOwnerType);
        buf.append(", characteristics=");
        if (characteristics != null)
            for (int ctr = 0; ctr < characteristics.length; ctr++)
                buf.append(characteristics[ctr]);
        buf.append("}");

        return buf.toString();
    }


    /**
     * These are lazily filled caches of the Class objects used to find the job constructor.
     */
    private static Class middleTierJobServiceClass;

    private static Class stringClass;

    private static Class stringArrayClass;

    private static Class mapClass;

    /**
     * This turns the checked ClassNotFoundException into an Error, so the lookup can sit inside an
     * expression. Only core library names and the imported MiddleTierJobService are passed here.
     */
    private static Class loadClass(String cl) {
        try {
            return Class.forName(cl);
        } catch (ClassNotFoundException cnfe) {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }
}
