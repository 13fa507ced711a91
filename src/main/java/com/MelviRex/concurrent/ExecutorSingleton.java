/*
 * Shares one cached thread pool across the app through a lazily built singleton. shutdown stops
 * the pool and clears instance, so the next getInstance call builds a fresh pool. Objects still
 * holding the old instance keep a stopped executor.
 */
package com.MelviRex.concurrent;

import com.MelviRex.log.AppLog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExecutorSingleton {
	public static volatile ExecutorSingleton instance;
	private ExecutorService executor;

	private ExecutorSingleton() {
		executor = Executors.newCachedThreadPool();
	}

	public static ExecutorSingleton getInstance() {
		if (instance == null) {
			synchronized (ExecutorSingleton.class) {
				if (instance == null) {
					instance = new ExecutorSingleton();
				}
			}
		}
		return instance;
	}

	public void shutdown() {
		synchronized (ExecutorSingleton.class) {
			AppLog.debug("ExecutorServiceSingleton", "Sutting down " + instance);
			executor.shutdown();
			instance = null;
		}
	}

	public void execute(Runnable command) {
		// After shutdown the command is neither run nor queued; only a warning is logged.
		if (!executor.isShutdown()) {
			executor.execute(command);
		} else {
			AppLog.warn("ExecutorServiceSingleton", "Executor is shutdown");
		}
	}
}
