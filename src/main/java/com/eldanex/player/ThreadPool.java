/*
 * One process-wide cached thread pool for the player's background tasks; threads are made as
 * needed and reused when idle, so tasks run at the same time in no set order.
 */
package com.eldanex.player;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared pool for the player's background work, such as waiting for the render thread in
 * StreamingPlayer.forceStop.
 */
public class ThreadPool {
	private static ThreadPool mInstance;

	private final ExecutorService mExecutor = Executors.newCachedThreadPool();

	public static synchronized ThreadPool getInstance() {
		if (mInstance == null) {
			mInstance = new ThreadPool();
		}
		return mInstance;
	}

	public void execute(Runnable runnable) {
		mExecutor.execute(runnable);
	}
}
