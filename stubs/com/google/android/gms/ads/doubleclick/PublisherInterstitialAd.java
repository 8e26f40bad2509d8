// Stand-in for the ads SDK's publisher interstitial, which can't be had here (see README.md).
package com.google.android.gms.ads.doubleclick;

import android.content.Context;

import com.google.android.gms.ads.AdListener;

/**
 * Stand-in for the ads SDK's publisher interstitial. It fetches nothing: loadAd loads a blank ad
 * the way PublisherAdView does, isLoaded tells whether one is loaded, show shows it once.
 */
public class PublisherInterstitialAd {
    private final Context context;
    private AdListener adListener;
    private boolean loaded;
    private int shownCount;
    private PublisherAdRequest lastRequest;

    public PublisherInterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * The SDK opens a full-screen ad and reports onAdClosed when the user leaves it; this stub
     * opens nothing and only fires onAdOpened, so onAdClosed never comes.
     */
    public void show() {
        if (!loaded) return;
        loaded = false;
        shownCount++;
        if (adListener != null) adListener.onAdOpened();
    }

    public void loadAd(PublisherAdRequest request) {
        lastRequest = request;
        PublisherAdView.load(context, new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (adListener != null) adListener.onAdLoaded();
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (adListener != null) adListener.onAdFailedToLoad(PublisherAdRequest.ERROR_CODE_NETWORK_ERROR);
            }
        });
    }

    public PublisherAdRequest getLastRequest() {
        return lastRequest;
    }

    public int getShownCount() {
        return shownCount;
    }
}
