// Stand-in for ExoPlayer's network priority lock, which can't be had here (see README.md).
package com.google.android.exoplayer.upstream;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for ExoPlayer's network priority lock: d keeps the priorities added with a(priority)
 * until b(priority) removes them.
 */
public final class k {
    public static final k d = new k();
    private final List<Integer> priorities = new ArrayList<Integer>();

    public synchronized void a(int priority) {
        priorities.add(priority);
    }

    public synchronized void b(int priority) {
        priorities.remove(Integer.valueOf(priority));
    }

    public synchronized boolean isHeld(int priority) {
        return priorities.contains(priority);
    }
}
