/*
 * Checks that SSMJobRequestImpl creates its job by class name, passing its own fields to the job's
 * eight-argument constructor. A class that is not Submittable, or cannot be found, ends in an
 * ESMException. mergeArguments lets new argument values override the request's defaults.
 */
package com.sun.netstorage.mgmt.esm.logic.jobservice.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.netstorage.mgmt.shared.jobmanager.MiddleTierJobService;
import com.sun.netstorage.mgmt.shared.jobmanager.Submittable;
import com.sun.netstorage.mgmt.shared.result.ClassNotSubmittableException;
import com.sun.netstorage.mgmt.util.result.ESMException;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * A job request builds its job by class name, through the container's
 * class loader, as the job manager asks it to.
 */
public class SSMJobRequestImplTest {

    /** A job with the constructor the job manager calls. */
    public static class EchoJob implements Submittable {
        /**
         * Holds the constructor arguments in the order given, so the test can check where each
         * request field ends up.
         */
        final Object[] given;

        /**
         * The constructor signature the request calls when it builds a job.
         */
        public EchoJob(String name, String ownerType, int duration, MiddleTierJobService manager,
                       String[] characteristics, String jobId, String task, Map arguments) {
            given = new Object[] {name, ownerType, new Integer(duration), manager,
                characteristics, jobId, task, arguments};
        }
    }

    /** Has the constructor but is no job. */
    public static class NotAJob {
        /**
         * Has the same constructor signature but does not implement Submittable, so it is refused.
         */
        public NotAJob(String name, String ownerType, int duration, MiddleTierJobService manager,
                       String[] characteristics, String jobId, String task, Map arguments) {
        }
    }

    /**
     * The arguments are name, job class, task, arguments, characteristics, duration 10000, owner
     * type User and a last string that no assertion checks.
     */
    private static SSMJobRequestImpl request(String jobClass, Map args) {
        return new SSMJobRequestImpl("ArrayConfigurationJob", jobClass, "esm.ssm.ArrayConfigTask",
            args, new String[] {"Tracked"}, 10000, "User", "ignored");
    }

    @Test
    public void createsTheNamedJob() throws Exception {
        Map args = new HashMap();
        args.put("Target", "array-1");
        // The manager is null and the job id is job-7. Both are passed straight on to the
        // constructor.
        Submittable job = request(EchoJob.class.getName(), args).createJob(null, "job-7");

        Object[] given = ((EchoJob) job).given;
        assertEquals("ArrayConfigurationJob", given[0]);
        assertEquals("User", given[1]);
        // The int duration arrives boxed, as 10000.
        assertEquals(new Integer(10000), given[2]);
        assertArrayEquals(new String[] {"Tracked"}, (String[]) given[4]);
        assertEquals("job-7", given[5]);
        assertEquals("esm.ssm.ArrayConfigTask", given[6]);
        // The argument map is passed as the same instance, not a copy.
        assertSame(args, given[7]);
    }

    @Test
    public void refusesWhatIsNoJob() throws Exception {
        try {
            // A class that loads and has the constructor, but is not Submittable, fails with
            // ClassNotSubmittableException as the cause.
            request(NotAJob.class.getName(), new HashMap()).createJob(null, "1");
            fail();
        } catch (ESMException e) {
            assertTrue(e.getCause() instanceof ClassNotSubmittableException);
        }
        try {
            // A class name that cannot be loaded fails with the message Job create failure.
            request("no.such.Job", new HashMap()).createJob(null, "1");
            fail();
        } catch (ESMException e) {
            assertEquals("Job create failure", e.getMessage());
        }
    }

    @Test
    public void laterArgumentsWin() {
        SSMJobRequestImpl r = new SSMJobRequestImpl("n", "c", "t", new String[0], 1, "User");
        // The Size parameter has a default of 50.
        JobParm size = new JobParm("Size", "Size", new Integer(50), null, false, "size", true);
        Map newArgs = new HashMap();
        newArgs.put("Size", new Integer(7));
        newArgs.put("Name", "vol");
        // The merged value 7 replaces the default of 50, and Name, which has no JobParm, is still
        // added.
        r.mergeArguments(newArgs, new JobParm[] {size});
        assertEquals(new Integer(7), r.getArguments().get("Size"));
        assertEquals("vol", r.getArguments().get("Name"));
    }
}
