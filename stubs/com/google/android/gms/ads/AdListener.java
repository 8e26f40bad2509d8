// Stand-in for the ads SDK's ad listener, which can't be had here (see README.md).
package com.google.android.gms.ads;

/**
 * Stand-in for the ads SDK's listener: every callback is empty and may be overridden.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }

    public void onAdOpened() {
    }

    public void onAdLeftApplication() {
    }
}
