/*
 * Adapts the app's callback listener to the player library's listener interface. Each of the five
 * library callbacks goes unchanged to the wrapped listener, with the same IMediaPlayer and int
 * arguments, and nothing is stored or filtered here.
 */
package com.tortavo.ExoPlayerAdapters;

import com.quanemex.player.interfaces.IMediaPlayer;
import com.quanemex.player.util.PlayerCallbacksListener;

public class PlayerCallbacksForwarder implements PlayerCallbacksListener{

        com.tortavo.gaana.player_framework.PlayerCallbacksListener  listener;

/**
 * The listener is not checked, so a null one makes every callback throw NullPointerException.
 */
public PlayerCallbacksForwarder(com.tortavo.gaana.player_framework.PlayerCallbacksListener listener){
        this.listener=listener;
        }

@Override
public void onBufferingUpdate(IMediaPlayer mp,int percent){
        listener.onBufferingUpdate(mp,percent);
        }

@Override
public void onInfo(IMediaPlayer mp,int arg1,int arg2){
        listener.onInfo(mp,arg1,arg2);
        }

@Override
public void onError(IMediaPlayer mp,int arg1,int arg2){
        listener.onError(mp,arg1,arg2);
        }

@Override
public void onCompletion(IMediaPlayer mp){
        listener.onCompletion(mp);
        }

@Override
public void onPrepared(IMediaPlayer mp){
        listener.onPrepared(mp);
        }
}
