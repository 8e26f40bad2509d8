/*
 * A single shared instance, created on the first getInstance call, that narrows the application's
 * user to a logged-in one and builds per-user preference key prefixes from it.
 */
package com.tortavo.managers;

import com.quanemex.models.User;
import com.tortavo.gaana.application.GaanaApplication;

public class UserManager {
    private static UserManager mInstance;

    public static UserManager getInstance() {
        if (mInstance == null) {
            mInstance = new UserManager();
        }
        return mInstance;
    }

    /**
     * The application's user while logged in, else null.
     */
    public User getCurrentUser() {
        User user = GaanaApplication.getInstance().getCurrentUser();
        // A user object that is present but logged out counts as no user.
        return user != null && user.getLoginStatus() ? user : null;
    }

    /**
     * Put before the keys of values kept per user: the user's id and "_", empty when nobody is
     * logged in.
     */
    public String getPreferenceKeyPrefix() {
        User user = getCurrentUser();
        // For a user whose id is 42 this gives "42_".
        return user == null ? "" : user.getBusinessObjId() + "_";
    }
}
