package com.lecloud.common.base.comm;

/**
 * This task is similar to AsyncTask, but especially for the running in
 * background (not running in main thread).
 */
public interface ITask extends Runnable {

    /**
     * Status of the task
     */
    public interface Status {
        /**
         * Task not started.
         */
        public static final int PENDING = 1;

        /**
         * Task running
         */
        public static final int RUNNING = 2;

        /**
         * Task finished.
         */
        public static final int FINISHED = 3;
    }

    /**
     * Thread run the task.<br>
     *
     */
    @Override
    void run();

    /**
     * Only marks the task as canceled. How a running task stops is up to the implementation.
     */
    void cancel();

    /**
     * Returns one of the Status constants.
     */
    int getStatus();

    boolean isCanceled();

    /**
     * Takes an android.os.Process priority value.
     */
    void setThreadPriority(int priority);

}
