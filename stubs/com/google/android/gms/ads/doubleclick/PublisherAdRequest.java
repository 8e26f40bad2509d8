// Stand-in for the ads SDK's publisher request, which can't be had here (see README.md).
package com.google.android.gms.ads.doubleclick;

import com.google.android.gms.ads.g.d;

/**
 * Stand-in for the ads SDK's plain publisher request, with no id and no extras.
 */
public final class PublisherAdRequest extends d {

    private PublisherAdRequest() {
        super(null, null);
    }

    public static final class Builder {
        public PublisherAdRequest build() {
            return new PublisherAdRequest();
        }
    }
}
