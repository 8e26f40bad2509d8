package com.tortavo.library.helpers;

import com.tortavo.library.managers.BackgroundTaskCallback;

import java.util.ArrayList;

/**
 * Simple batch and svelve multiple tasks as a TaskBatch
 * 
 */
public class TaskBatch {
	/**
	 * Created on first use by getItems.
	 */
	private ArrayList<BackgroundTaskCallback> items;
	private int priority = -1;

	/**
	 * Provide list of background task callbacks to be clubbed
	 * @return ArrayList
	 */
	public ArrayList<BackgroundTaskCallback> getItems() {
		// Lazy creation means callers never get null, and every call returns the same list to add
		// to.
		if (items == null) {
			items = new ArrayList<BackgroundTaskCallback>();
		}
		return items;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public int getPriority() {
		return priority;
	}


}
