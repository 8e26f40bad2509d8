// Stand-in for the ads SDK's publisher interstitial, which can't be had here (see README.md).
package com.google.android.gms.ads.g;

import android.content.Context;

import com.google.android.gms.ads.AdListener;

/**
 * Stand-in for the ads SDK's publisher interstitial. It fetches nothing: a(request) loads a blank
 * ad the way e does, a() tells whether one is loaded, b() shows it once.
 */
public class f {
    private final Context context;
    private AdListener adListener;
    private boolean loaded;
    private int shownCount;
    private d lastRequest;

    public f(Context context) {
        this.context = context;
    }

    public void a(AdListener adListener) {
        this.adListener = adListener;
    }

    public boolean a() {
        return loaded;
    }

    public void b() {
        if (!loaded) return;
        loaded = false;
        shownCount++;
        if (adListener != null) adListener.onAdOpened();
    }

    public void a(d request) {
        lastRequest = request;
        e.load(context, new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (adListener != null) adListener.onAdLoaded();
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (adListener != null) adListener.onAdFailedToLoad(e.ERROR_CODE_NETWORK_ERROR);
            }
        });
    }

    public d getLastRequest() {
        return lastRequest;
    }

    public int getShownCount() {
        return shownCount;
    }
}
