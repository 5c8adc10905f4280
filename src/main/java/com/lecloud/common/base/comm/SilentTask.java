package com.lecloud.common.base.comm;

import android.os.Process;

import com.lecloud.common.base.util.Logger;

/**
 * A task especially for the running in background (not running in main
 * thread). Exceptions thrown by the work are logged, not rethrown.<br>
 *
 */
public abstract class SilentTask implements ITask {
    private static final String TAG = "SilentTask";
    /**
     * Volatile because cancel() is usually called from a thread other than the one in run().
     */
    protected volatile boolean mCanceled = false;
    /**
     * The task status
     */
    protected volatile int mStatus = ITask.Status.PENDING;
    /**
     * The thread priority
     */
    protected volatile int mThreadPriority = Process.THREAD_PRIORITY_BACKGROUND;

    @Override
    public void run() {
        // Before the operation begin, set the thread priority
        Process.setThreadPriority(mThreadPriority);
        // Set even when the task was canceled before it started. FINISHED follows once the work
        // has returned or thrown.
        mStatus = ITask.Status.RUNNING;
        // A cancel takes effect here only if it came before this check. After that,
        // runInBackground must poll isCanceled() itself.
        if (!mCanceled) {
            try {
                runInBackground();
            } catch (Exception e) {
                // Exceptions are logged at info level and swallowed, so callers never see them.
                Logger.i(TAG, "run", e);
            }
        }
        mStatus = ITask.Status.FINISHED;
    }

    /**
     * The work to do in background.<br>
     *
     */
    public abstract void runInBackground();

    @Override
    public int getStatus() {
        return mStatus;
    }

    @Override
    public boolean isCanceled() {
        return mCanceled;
    }

    @Override
    final public void cancel() {
        // Final, so subclasses cannot change what canceling means.
        mCanceled = true;
    }

    @Override
    public void setThreadPriority(int priority) {
        mThreadPriority = priority;
    }

}
