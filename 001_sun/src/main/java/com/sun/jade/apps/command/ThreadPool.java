package com.sun.jade.apps.command;

/**
 * PLACEHOLDER: the shared pool of worker threads (owned by another work
 * item).
 */
public class ThreadPool {

    public static ThreadPool getThreadPool() {
        throw new UnsupportedOperationException();
    }

    public void runJob(Runnable job) {
        throw new UnsupportedOperationException();
    }
}
