/*
 * App-wide constants: the country code sent with feed requests, and the app's error categories.
 */
package com.tortavo.gaana.constants;

public class Constants {

    /**
     * Sent as the COUNTRY header of every feed request.
     */
    public static final String API_HEADER_COUNTRY_CODE = "IN";

    /**
     * Same constant names as the player library's ErrorType: the two are mapped by name.
     */
    public enum ErrorType {
        NETWORK_ERROR, IO_ERROR, PLAYBACK_ERROR, UNKNOWN_ERROR
    }
}
