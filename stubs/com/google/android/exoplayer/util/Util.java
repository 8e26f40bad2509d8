// Stand-in for ExoPlayer's util class (the SDK level), which can't be had here (see README.md).
package com.google.android.exoplayer.util;

import android.os.Build;

/**
 * Stand-in for ExoPlayer's util class: SDK_INT is the SDK level.
 */
public final class Util {
    public static final int SDK_INT = Build.VERSION.SDK_INT;
}
