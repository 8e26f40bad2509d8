// Stand-in for ExoPlayer's util class (the SDK level), which can't be had here (see README.md).
package com.google.android.exoplayer.util;

import android.os.Build;

/**
 * Stand-in for ExoPlayer's util class: a is the SDK level.
 */
public final class r {
    public static final int a = Build.VERSION.SDK_INT;
}
