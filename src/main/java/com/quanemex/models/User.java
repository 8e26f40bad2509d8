/*
 * Login result model. Gson fills the login status and token, so a new User has status false and a
 * null token.
 */
package com.quanemex.models;

import com.google.gson.annotations.SerializedName;

public class User extends BusinessObject {
    private static final long serialVersionUID = 1L;

    @SerializedName("login_status")
    private boolean loginStatus;

    @SerializedName("token")
    private String authToken;

    public boolean getLoginStatus() {
        return loginStatus;
    }

    public String getAuthToken() {
        return authToken;
    }
}
