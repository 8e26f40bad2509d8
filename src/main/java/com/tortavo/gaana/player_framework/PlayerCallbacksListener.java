/*
 * The player events the app listens for, each handed the player that raised it;
 * PlayerCallbacksForwarder passes each one on with its arguments unchanged.
 */
package com.tortavo.gaana.player_framework;

import com.quanemex.player.interfaces.IMediaPlayer;

public interface PlayerCallbacksListener {
    void onBufferingUpdate(IMediaPlayer mp, int percent);

    void onInfo(IMediaPlayer mp, int arg1, int arg2);

    void onError(IMediaPlayer mp, int arg1, int arg2);

    void onCompletion(IMediaPlayer mp);

    void onPrepared(IMediaPlayer mp);
}
