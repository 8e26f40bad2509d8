/*
 * Holds one audio channel mask, chosen by platform level at class load, for 7.1 surround output.
 */
package com.google.android.exoplayer;

import android.media.AudioFormat;

import com.google.android.exoplayer.util.Util;

public final class C {

    /**
     * Fixed at class load: CHANNEL_OUT_7POINT1 when Util.SDK_INT is below 23, otherwise
     * CHANNEL_OUT_7POINT1_SURROUND.
     */
    public static final int CHANNEL_OUT_7POINT1_SURROUND = Util.SDK_INT < 23 ? AudioFormat.CHANNEL_OUT_7POINT1 : AudioFormat.CHANNEL_OUT_7POINT1_SURROUND;

}
