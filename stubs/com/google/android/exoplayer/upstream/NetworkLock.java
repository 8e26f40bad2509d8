// Stand-in for ExoPlayer's network priority lock, which can't be had here (see README.md).
package com.google.android.exoplayer.upstream;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for ExoPlayer's network priority lock: instance keeps the priorities added with
 * add(priority) until remove(priority) removes them.
 */
public final class NetworkLock {
    public static final int STREAMING_PRIORITY = 0;
    public static final NetworkLock instance = new NetworkLock();
    private final List<Integer> priorities = new ArrayList<Integer>();

    public synchronized void add(int priority) {
        priorities.add(priority);
    }

    public synchronized void remove(int priority) {
        priorities.remove(Integer.valueOf(priority));
    }

    public synchronized boolean isHeld(int priority) {
        return priorities.contains(priority);
    }
}
