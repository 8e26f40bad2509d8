package com.google.android.exoplayer;

public final class a_2 {

    /**
     * Fixed at class load: 1020 when r.a is below 23, otherwise 6396.
     */
    public static final int a = com.google.android.exoplayer.util.r.a < 23 ? 1020 : 6396;

}
