package com.tortavo.library.managers;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.tortavo.library.helpers.UniqueTaskExecutor;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * This ensures the latest task is always executed first. Any unexecuted tasks will be added in LIFO order.
 * It also check for any duplicates and avoids with it (in case same task is inserted multiple times)
 * 
 */
public class TaskManagerLIFO  {

	private UniqueTaskExecutor executor;

	@SuppressLint("NewApi")
	public TaskManagerLIFO() {
		// LinkedBlockingDeque needs API 9, which is GINGERBREAD, so older devices fall back to a
		// plain FIFO queue.
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO){
			executor = new UniqueTaskExecutor(new LIFOLinkedBlockingDeque());
		}
		else{
			executor = new UniqueTaskExecutor(new LinkedBlockingQueue<Runnable>());
		}
	}

	/**
	 * Execute the task with string unique id. If previous task with same id
	 * already exists it wont perform.
     */
	public void executeTask( TaskCallback task, String id) {
		executor.execute( new TaskRunnable(task, id, false) );
	}

	/**
	 * Execute a task with add flags permission
	 * @param allowDuplicates - Remove check while adding
     */
	public void executeTaskWithOption(TaskCallback task, String id, Boolean allowDuplicates){
		// Kept on this task alone, so later executeTask calls are still checked for duplicates.
		executor.execute( new TaskRunnable(task, id, allowDuplicates) );
	}



	/**
	 * CallBack to be implemented to give out momentary tasks to perform in background
	 * Make sure onBackGroundTaskCompleted() is implemented to take action
	 * You cannot manipulate UI elements here
     */
	public interface TaskCallback {
		public abstract void doBackGroundTask();
		public abstract void onBackGroundTaskCompleted();
	}

	private class TaskRunnable implements Runnable {
		long startTime;
		String name;
		TaskCallback task;
		Boolean allowDuplicates;
		TaskManagerLIFO.CompletionHandler handler = null;

		private TaskRunnable( TaskCallback task, String name, Boolean allowDuplicates) {
			this.task = task;
			this.name = name;
			this.allowDuplicates = allowDuplicates;
			startTime = System.currentTimeMillis();
			// The Handler is built on the calling thread and binds to its Looper, so that thread
			// needs one and the completion callback runs there.
			handler = new CompletionHandler(task);
		}

		@Override
		public boolean equals(Object that) {

			// equals uses the name for equality unless the request is a certain duration stale
			long currentTime = System.currentTimeMillis();
			// `that` is the already running task. For example, a task started at 0 and a new one
			// at 12000 differ by 12000 ms, which is more than 10000, so the new one runs.
			Boolean isRefreshed = currentTime-((TaskRunnable)that).startTime > 10000;
			return (that instanceof TaskRunnable) && ((TaskRunnable)that).name.equals(this.name) && isRefreshed==false && allowDuplicates==false;
		}
		@Override
		public int hashCode() {
			// Uses only the id, so tasks with the same id fall in the same bucket and equals
			// decides.
			return name.hashCode();
		}

		@Override
		public void run() {
			task.doBackGroundTask();
			Message message = Message.obtain();
			message.obj = "Task Performed";
			handler.sendMessage(message);
		}
	}


	static class CompletionHandler extends Handler {

		private final TaskCallback task;

		CompletionHandler(TaskCallback task) {
			this.task = task;
		}
		@Override
		public void handleMessage(Message msg) {
			if( task != null) {
				task.onBackGroundTaskCompleted();
			}
		}
	}

	/**
	 * Extend LinkedBlockingDeque class to give LIFO sorting capability
	 * Only used on Android builds above API level 8
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private class LIFOLinkedBlockingDeque extends LinkedBlockingDeque<Runnable>
	{
		private static final long serialVersionUID = 1L;

		@Override
		public boolean add(Runnable r)//Insert the new task at the head, so that it will be popped up first.
		{
			// ThreadPoolExecutor queues work through offer, so inserting at the head makes the
			// newest task run first.
			return super.offerFirst(r);
		}

		@Override
		public boolean offer(Runnable r, long timeout, TimeUnit unit) throws InterruptedException
		{
			return super.offerFirst(r, timeout, unit);
		}

		@Override
		public boolean offer(Runnable r)
		{
			return super.offerFirst(r);
		}

		@Override
		public void put(Runnable r) throws InterruptedException {
			super.putFirst(r);
		}
	}

}
