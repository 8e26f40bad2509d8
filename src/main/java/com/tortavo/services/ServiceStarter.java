/*
 * Starting the audience session is all the constructor does, so creating an instance is the whole
 * use of the class.
 */
package com.tortavo.services;

import android.app.Activity;

import com.tortavo.managers.LotameManager;

/**
 * Made by each ad screen as it is created: starts the audience session (LotameManager.onCreate,
 * which takes effect once per process, then onStart).
 */
public class ServiceStarter {
    /**
     * The app's own audience client; LotameManager adds its base-line client itself.
     */
    private static final int LOTAME_CLIENT_ID = 2801;

    public ServiceStarter(Activity activity) {
        LotameManager lotameManager = LotameManager.getInstance();
        // Passes the application context, which outlives the activity that built this.
        lotameManager.onCreate(activity.getApplicationContext(), LOTAME_CLIENT_ID);
        lotameManager.onStart();
    }
}
