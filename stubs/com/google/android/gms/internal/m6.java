// Stand-in for the Play services main-thread helper, which can't be had here (see README.md).
package com.google.android.gms.internal;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Play services helper that FetchTask calls: a(runnable) runs the runnable on the
 * main thread.
 */
public final class m6 {

    public static void a(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
