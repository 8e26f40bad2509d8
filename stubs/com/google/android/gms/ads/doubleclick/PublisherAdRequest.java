// Stand-in for the ads SDK's publisher ad request and its builder, which can't be had here (see README.md).
package com.google.android.gms.ads.doubleclick;

import android.os.Bundle;

import com.google.android.gms.ads.mediation.admob.AdMobExtras;

/**
 * Stand-in for the ads SDK's publisher ad request, built with its Builder: setPublisherProvidedId
 * sets the request's id, addNetworkExtras adds network extras, build() builds it.
 */
public final class PublisherAdRequest {
    public static final int ERROR_CODE_NETWORK_ERROR = 2;
    private final String publisherProvidedId;
    private final AdMobExtras extras;

    private PublisherAdRequest(String publisherProvidedId, AdMobExtras extras) {
        this.publisherProvidedId = publisherProvidedId;
        this.extras = extras;
    }

    /**
     * The extras' bundle, or null when none were added.
     */
    public Bundle getExtras() {
        return extras == null ? null : extras.getExtras();
    }

    public static final class Builder {
        private String publisherProvidedId;
        private AdMobExtras extras;

        public Builder setPublisherProvidedId(String publisherProvidedId) {
            this.publisherProvidedId = publisherProvidedId;
            return this;
        }

        public Builder addNetworkExtras(AdMobExtras extras) {
            this.extras = extras;
            return this;
        }

        public PublisherAdRequest build() {
            return new PublisherAdRequest(publisherProvidedId, extras);
        }
    }
}
