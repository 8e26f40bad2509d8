// Stand-in for the install-tracking SDK's referrer receiver, which can't be had here (see README.md).
package com.mobileapptracker;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the install-tracking SDK's referrer receiver: it keeps the referrer of each intent
 * it is handed and sends nothing.
 */
public class Tracker {
    private static final List<String> referrers = new ArrayList<String>();

    public void onReceive(Context context, Intent intent) {
        synchronized (referrers) {
            referrers.add(intent.getStringExtra("referrer"));
        }
    }

    public static List<String> getReferrers() {
        synchronized (referrers) {
            return new ArrayList<String>(referrers);
        }
    }
}
