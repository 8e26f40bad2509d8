package com.quanemex.player.interfaces;

/**
 * The player that reports through PlayerCallbacksListener.
 */
public interface IMediaPlayer {
}
