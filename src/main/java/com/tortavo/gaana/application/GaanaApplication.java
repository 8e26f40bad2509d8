/*
 * Application subclass that exposes itself and its context through static getters once onCreate
 * runs. It also holds session state: the current user, the offline flag and the token acceptance
 * flag. The static getters return null if called before onCreate.
 */
package com.tortavo.gaana.application;

import android.app.Application;
import android.content.Context;

import com.quanemex.models.User;

/**
 * The manifest's application: keeps the application context, the current user (a logged-out one
 * until another is set), the offline mode and whether the user's token is still accepted.
 */
public class GaanaApplication extends Application {
    private static GaanaApplication mInstance;
    private static Context mContext;
    private User currentUser = new User();
    private boolean appInOfflineMode;
    private boolean authenticationStatus = true;

    @Override
    public void onCreate() {
        super.onCreate();
        // The framework creates the application before any activity, service or receiver, so those
        // see both statics already set.
        mInstance = this;
        mContext = getApplicationContext();
    }

    public static GaanaApplication getInstance() {
        return mInstance;
    }

    public static Context getContext() {
        return mContext;
    }

    public User getCurrentUser() {
        return currentUser;
    }

    public void setCurrentUser(User currentUser) {
        this.currentUser = currentUser;
    }

    public boolean isAppInOfflineMode() {
        return appInOfflineMode;
    }

    public void setAppInOfflineMode(boolean appInOfflineMode) {
        this.appInOfflineMode = appInOfflineMode;
    }

    public boolean isAuthenticationStatus() {
        return authenticationStatus;
    }

    public void setAuthenticationStatus(boolean authenticationStatus) {
        this.authenticationStatus = authenticationStatus;
    }
}
