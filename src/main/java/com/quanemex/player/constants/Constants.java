/*
 * Error categories passed along with displayErrorDialog.
 */
package com.quanemex.player.constants;

public class Constants {

    public enum ErrorType {
        NETWORK_ERROR, IO_ERROR, PLAYBACK_ERROR, UNKNOWN_ERROR
    }
}
