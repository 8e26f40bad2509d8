/*
 * Hooks for player commands and state: next and previous with flags for whether the position or
 * the track changed, pause, resume, play, stop, a quality change, and error display as a dialog or
 * a toast.
 */
package com.quanemex.player.util;

import com.quanemex.player.constants.Constants;

public interface PlayerCommandsListener {
    void onPlayNext(boolean isPositionChanged, boolean isTrackChanged);

    void onPlayPrevious(boolean isPositionChanged, boolean isTrackChanged);

    void onPlayerPause();

    void onPlayerResume();

    void onStreamingQualityChanged(int newQuality);

    void displayErrorDialog(String errorMessage, Constants.ErrorType errorType);

    void displayErrorToast(String errorMessage, int duration);

    void onPlayerPlay();

    void onPlayerStop();
}
