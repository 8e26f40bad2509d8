// Stand-in for ExoPlayer's load control interface, which can't be had here (see README.md).
package com.google.android.exoplayer;

import com.google.android.exoplayer.upstream.Allocator;

/**
 * Stand-in for ExoPlayer's load control interface, with the five methods that DefaultLoadControl
 * implements.
 */
public interface LoadControl {

    Allocator getAllocator();

    void register(Object target, int bufferSizeContribution);

    void unregister(Object target);

    void trimAllocator();

    boolean update(Object target, long playbackUs, long nextLoadUs, boolean loading);
}
