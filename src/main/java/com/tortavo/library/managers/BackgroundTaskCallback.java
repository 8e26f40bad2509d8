/*
 * Declares a two-step callback, background work first, then a completion step.
 */
package com.tortavo.library.managers;

public interface BackgroundTaskCallback {
	public abstract void doBackGroundTask();
	public abstract void onBackGroundTaskCompleted();
}
