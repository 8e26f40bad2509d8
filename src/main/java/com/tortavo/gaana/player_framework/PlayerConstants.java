/*
 * Holds the app's pause reasons, kept in step with the player library's enum.
 */
package com.tortavo.gaana.player_framework;

public class PlayerConstants {

    /**
     * Same constant names as the player library's PauseReasons: the two are mapped by name.
     */
    public enum PauseReasons {
        USER_ACTION, AUDIO_FOCUS_LOSS, CALL_STATE, HEADSET_UNPLUGGED
    }
}
