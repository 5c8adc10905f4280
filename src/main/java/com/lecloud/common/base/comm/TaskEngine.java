/*
 * One process-wide single-thread executor, created lazily under a lock; since only one worker
 * runs, a slow or blocking task delays every later one.
 */
package com.lecloud.common.base.comm;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the SDK's background tasks off the main thread, one after another in the order submitted.
 */
public class TaskEngine {

	private static TaskEngine sInstance;

	private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

	public static synchronized TaskEngine getInstance() {
		if (sInstance == null) {
			sInstance = new TaskEngine();
		}
		return sInstance;
	}

	public void submit(ITask task) {
		mExecutor.execute(task);
	}
}
