/*
 * Adapts the app's command listener to the player library's interface. Playback commands and toast
 * requests pass through with their arguments unchanged. Error dialogs need their error type
 * converted back into the app's enum by constant name, the reverse of
 * ExoPlayerInstanceAdapter.toPlayerErrorType.
 */
package com.tortavo.ExoPlayerAdapters;

import com.quanemex.player.constants.Constants;
import com.quanemex.player.util.PlayerCommandsListener;

public class PlayerCommandsForwarder implements PlayerCommandsListener{
        com.tortavo.gaana.player_framework.PlayerCommandsListener listener;
/**
 * Keeps the given listener as is; every forwarding method calls it directly.
 */
public PlayerCommandsForwarder(com.tortavo.gaana.player_framework.PlayerCommandsListener listener){
        this.listener=listener;
        }
@Override
public void onPlayNext(boolean isPositionChanged,boolean isTrackChanged){
        listener.onPlayNext(isPositionChanged,isTrackChanged);
        }
@Override
public void onPlayPrevious(boolean isPositionChanged,boolean isTrackChanged){
        listener.onPlayPrevious(isPositionChanged,isTrackChanged);
        }


@Override
public void onPlayerPause(){
        listener.onPlayerPause();
        }
@Override
public void onPlayerResume(){
        listener.onPlayerResume();
        }
@Override
public void onStreamingQualityChanged(int newQuality){
        }

@Override
public void displayErrorDialog(String errorMessage,Constants.ErrorType exceptionType){
        // The app enum must have a constant with the same name as the library one, or valueOf
        // throws IllegalArgumentException. A null exceptionType throws NullPointerException.
        listener.displayErrorDialog(errorMessage,com.tortavo.gaana.constants.Constants.ErrorType.valueOf(exceptionType.toString()));
        }
@Override
public void displayErrorToast(String errorMessage,int duration){
        listener.displayErrorToast(errorMessage,duration);
        }
@Override
public void onPlayerPlay(){
        listener.onPlayerPlay();
        }

@Override
public void onPlayerStop(){
        listener.onPlayerStop();
        }
}
