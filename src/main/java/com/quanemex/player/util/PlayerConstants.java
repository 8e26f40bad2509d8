/*
 * Lists why playback was paused: a user action, audio focus loss, a call, or an unplugged headset.
 */
package com.quanemex.player.util;

public class PlayerConstants {

    public enum PauseReasons {
        USER_ACTION, AUDIO_FOCUS_LOSS, CALL_STATE, HEADSET_UNPLUGGED
    }
}
