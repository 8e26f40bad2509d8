// Stand-in for ExoPlayer's load control interface, which can't be had here (see README.md).
package com.google.android.exoplayer;

/**
 * Stand-in for ExoPlayer's load control interface, with the five methods that e implements.
 */
public interface j {

    com.google.android.exoplayer.upstream.b_2 b();

    void a(Object target, int bufferSizeContribution);

    void a(Object target);

    void a();

    boolean a(Object target, long playbackUs, long nextLoadUs, boolean loading);
}
