/*
 * Player commands and error reports that the app's UI handles: track moves with flags for whether
 * the position and the track changed, play-state changes, and error dialogs or toasts.
 */
package com.tortavo.gaana.player_framework;

import com.tortavo.gaana.constants.Constants;

public interface PlayerCommandsListener {
    void onPlayNext(boolean isPositionChanged, boolean isTrackChanged);

    void onPlayPrevious(boolean isPositionChanged, boolean isTrackChanged);

    void onPlayerPause();

    void onPlayerResume();

    void displayErrorDialog(String errorMessage, Constants.ErrorType errorType);

    void displayErrorToast(String errorMessage, int duration);

    void onPlayerPlay();

    void onPlayerStop();
}
