/*
 * Runs background jobs on daemon worker threads that share one queue guarded by the pool's lock.
 * runJob queues a job and wakes an idle worker when there are at least as many idle workers as
 * queued jobs; otherwise it starts a new worker. Workers take jobs in order through nextJob and
 * end after a minute without work.
 */
package com.sun.jade.apps.command;

import com.sun.jade.util.log.Report;

import java.util.LinkedList;

/**
 * The station's pool of worker threads for background jobs (searches,
 * probes). A job is run by an idle worker, or by a new one when all are
 * busy, so a job that waits for jobs it hands on cannot starve them. A
 * worker left idle for a minute ends.
 */
public class ThreadPool {

    private static final long IDLE_MILLIS = 60000;

    private static ThreadPool threadPool;

    private LinkedList jobs = new LinkedList();
    private int idle;
    private int count;
    private String name;

    /**
     * @param name the prefix of the workers' thread names
     */
    public ThreadPool(String name) {
        this.name = name;
    }

    /**
     * @return the station's pool
     */
    public static synchronized ThreadPool getThreadPool() {
        if (threadPool == null) {
            threadPool = new ThreadPool("ThreadPool");
        }
        return threadPool;
    }

    /**
     * Runs the job in a worker thread; returns at once.
     */
    public synchronized void runJob(Runnable job) {
        jobs.addLast(job);
        // Example: with 2 idle workers and one queued job, notify wakes one; with 0 idle, a new
        // worker named after the pool plus a suffix such as -3 is started.
        if (idle >= jobs.size()) {
            notify();
        } else {
            Thread t = new Thread(new Worker(), name + "-" + (++count));
            t.setDaemon(true);
            t.start();
        }
    }

    /**
     * @return the next job, or null when none came for IDLE_MILLIS
     */
    private synchronized Runnable nextJob() {
        long end = System.currentTimeMillis() + IDLE_MILLIS;
        while (jobs.isEmpty()) {
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                return null;
            }
            // idle counts only workers inside wait, and the finally keeps the count right even
            // when wait is interrupted.
            idle++;
            try {
                wait(left);
            } catch (InterruptedException e) {
                // look again
            } finally {
                idle--;
            }
        }
        return (Runnable) jobs.removeFirst();
    }

    private class Worker implements Runnable {
        public void run() {
            Runnable job;
            while ((job = nextJob()) != null) {
                try {
                    job.run();
                } catch (Throwable t) {
                    Report.error.log(t, "Job " + job + " failed");
                }
            }
        }
    }
}
