/*
 * The immutable result of HttpManager.get: a success flag and the body text, which is null
 * whenever the flag is false.
 */
package com.tortavo.services;

public class HttpResponse2 {
    private final boolean successful;
    private final String response;

    public HttpResponse2(boolean successful, String response) {
        this.successful = successful;
        this.response = response;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public String getResponse() {
        return response;
    }
}
