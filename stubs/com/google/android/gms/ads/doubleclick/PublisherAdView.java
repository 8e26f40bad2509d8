// Stand-in for the ads SDK's banner view, which can't be had here (see README.md).
package com.google.android.gms.ads.doubleclick;

import android.content.Context;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.g.e;

/**
 * Stand-in for the ads SDK's banner view; it loads the way e does.
 */
public final class PublisherAdView extends e {
    private AdSize[] adSizes;
    private String adUnitId;

    public PublisherAdView(Context context) {
        super(context);
    }

    public void setAdSizes(AdSize... adSizes) {
        this.adSizes = adSizes;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(PublisherAdRequest request) {
        a(request);
    }
}
