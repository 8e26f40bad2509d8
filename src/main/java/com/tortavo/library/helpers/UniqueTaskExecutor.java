package com.tortavo.library.helpers;

import android.util.Log;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A extension of ThreadPoolExecutor wrapping all running tasks inside a set. And during new execution
 * the set is referred to see if any task is already running with give runnable reference. If none found
 * the given task is executed. Duplicates are discarded and logged
 * 
 */
public class UniqueTaskExecutor extends ThreadPoolExecutor {

	/**
	 * Holds each submitted runnable until it finishes, so matching submissions can be refused; it
	 * is synchronized because it is shared across pool threads.
	 */
	private Set<Runnable> runningTasks = Collections
				.synchronizedSet(new HashSet<Runnable>());

	private UniqueTaskExecutor(int corePoolSize, int maximumPoolSize,
			long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue) {
		super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
	}

	public UniqueTaskExecutor(BlockingQueue<Runnable> workQueue) {
		// With an unbounded queue the pool stays at 5 threads; 20 is reached only if the queue
		// refuses an offer.
		this(5, 20, 1, TimeUnit.SECONDS, workQueue);
	}

	@Override
	protected void afterExecute(Runnable task, Throwable throwable) {
		super.afterExecute(task, throwable);
		runningTasks.remove(task);
	}

	@Override
	protected void beforeExecute(final Thread thread, final Runnable task) {
		super.beforeExecute(thread, task);
		// Tasks that throw skip the normal cleanup path, so this handler also removes them from
		// the set.
		thread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread thread, Throwable ex) {
				runningTasks.remove(task);
			}

		});
	}

	@Override
	public void execute(Runnable runnable) {
		// Recorded before it is handed to the pool, so a task that finishes at once is not left
		// behind in the set; a task the pool rejects is dropped from it again.
		if (!runningTasks.add(runnable)) {
			Log.i("Duplicate","Previous execution still running");
			return;
		}
		try {
			super.execute(runnable);
		} catch (RejectedExecutionException e) {
			runningTasks.remove(runnable);
			throw e;
		}
	}
}
