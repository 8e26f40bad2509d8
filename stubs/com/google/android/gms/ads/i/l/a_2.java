// Stand-in for the ads SDK's network extras, which can't be had here (see README.md).
package com.google.android.gms.ads.i.l;

import android.os.Bundle;

/**
 * Stand-in for the ads SDK's network extras: a bundle carried by a request.
 */
public final class a_2 {
    private final Bundle bundle;

    public a_2(Bundle bundle) {
        this.bundle = bundle;
    }

    public Bundle getBundle() {
        return bundle;
    }
}
