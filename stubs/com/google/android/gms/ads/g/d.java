// Stand-in for the ads SDK's publisher ad request and its builder, which can't be had here (see README.md).
package com.google.android.gms.ads.g;

import android.os.Bundle;

import com.google.android.gms.ads.i.l.a_2;

/**
 * Stand-in for the ads SDK's publisher ad request, built with d.b_2: a(id) sets the request's
 * device id, a(extras) adds network extras, a() builds it.
 */
public class d {
    private final String id;
    private final a_2 extras;

    protected d(String id, a_2 extras) {
        this.id = id;
        this.extras = extras;
    }

    /**
     * The extras' bundle, or null when none were added.
     */
    public Bundle getExtras() {
        return extras == null ? null : extras.getBundle();
    }

    public static class b_2 {
        private String id;
        private a_2 extras;

        public b_2 a(String id) {
            this.id = id;
            return this;
        }

        public b_2 a(a_2 extras) {
            this.extras = extras;
            return this;
        }

        public d a() {
            return new d(id, extras);
        }
    }
}
