// Stand-in for the ads SDK's publisher ad view, which can't be had here (see README.md).
package com.google.android.gms.ads.g;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;

/**
 * Stand-in for the ads SDK's publisher ad view. It fetches nothing: a load posts its result to the
 * main thread, a blank ad when the device is connected and network error 2 when it is not.
 */
public class e extends FrameLayout {
    public static final int ERROR_CODE_NETWORK_ERROR = 2;
    private AdListener adListener;
    private d lastRequest;

    public e(Context context) {
        super(context);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public d getLastRequest() {
        return lastRequest;
    }

    public void a(d request) {
        lastRequest = request;
        load(getContext(), new Runnable() {
            @Override
            public void run() {
                if (adListener != null) adListener.onAdLoaded();
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (adListener != null) adListener.onAdFailedToLoad(ERROR_CODE_NETWORK_ERROR);
            }
        });
    }

    static void load(Context context, Runnable loaded, Runnable failed) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        boolean connected = network != null && network.isConnected();
        new Handler(Looper.getMainLooper()).post(connected ? loaded : failed);
    }
}
