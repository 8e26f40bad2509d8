/*
 * Wraps app-side player types so the player library can use them, with no state kept here. The
 * track wrapper holds the app track and reads through track.getTrack() on every call, so later
 * changes to the app track show up at once, and the setters that have bodies write straight back
 * into it. The pause reason and error type converters look up the library constant whose name
 * equals the app constant's toString(). A null argument makes toString() throw
 * NullPointerException, and a name the library enum lacks makes valueOf throw
 * IllegalArgumentException.
 */
package com.tortavo.ExoPlayerAdapters;

import android.text.TextUtils;

import com.quanemex.player.constants.Constants;
import com.quanemex.player.models.PlayerTrack;
import com.quanemex.player.util.PlayerConstants;

/**
 * Converts the app's track, pause reason and error types into the player
 * library's types. A library PlayerTrack is created on the fly for every app
 * track and reads from and writes to that track.
 */
public class ExoPlayerInstanceAdapter {

    /**
     * The returned object only holds a reference to the given track. Its id maps to the business
     * object id and its small artwork to the track's artwork field.
     */
    public static PlayerTrack toPlayerTrack(final com.tortavo.models.PlayerTrack track) {
        return new PlayerTrack() {

            @Override
            public String getId() {
                return track.getTrack().getBusinessObjId();
            }

            @Override
            public void setId(String id) {
                // Writes back, so a library-side id change also changes the app track.
                track.getTrack().setBusinessObjId(id);
            }

            @Override
            public String getSourceId() {
                return track.getSourceId();
            }

            @Override
            public String getArtworkSmall() {
                return track.getTrack().getArtwork();
            }

            @Override
            public void setArtworkSmall(String url) {
                track.getTrack().setArtwork(url);
            }

            @Override
            public String getArtworkLarge() {
                return track.getTrack().getArtworkLarge();
            }

            @Override
            public void setArtworkLarge(String url) {
                track.getTrack().setArtworkLarge(url);
            }

            @Override
            public String getAlbumTitle() {
                return track.getTrack().getAlbumTitle();
            }

            @Override
            public void setAlbumTitle(String title) {

            }

            @Override
            public String getArtistName() {
                return track.getTrack().getArtistNames();
            }

            @Override
            public void setArtistName(String artistName) {

            }

            @Override
            public long getDuration() {
                // TextUtils.isEmpty is true for null as well as "", so a missing duration gives 0.
                if(!TextUtils.isEmpty(track.getTrack().getDuration())) {
                    // The string is parsed as a double and the cast truncates toward zero, so
                    // "215.9" gives 215. A non-numeric string throws NumberFormatException.
                    return (long) Double.parseDouble(track.getTrack().getDuration());
                } else {
                    return 0;
                }
            }

            @Override
            public void setDuration(long duration) {

            }

            @Override
            public String getTrackTitle() {
                return track.getTrack().getTrackTitle();
            }

            @Override
            public void setTrackTitle(String title) {
                track.getTrack().setTracktitle(title);
            }

            @Override
            public boolean isLocalMedia() {
                // Every wrapped track is reported as not local, whatever the app track holds.
                return false;
            }

            @Override
            public void setLocalMedia(boolean isLocal) {

            }

            @Override
            public String getMediaUri() {
                return "";
            }

            @Override
            public void setMediaUri(String uri) {

            }
        };
    }

    public static PlayerConstants.PauseReasons toPauseReasons(final com.tortavo.gaana.player_framework.PlayerConstants.PauseReasons pauseReason){
        // Maps by constant name: an app constant named X becomes the library constant X.
        return PlayerConstants.PauseReasons.valueOf(pauseReason.toString());
    }

    public static Constants.ErrorType toPlayerErrorType(final com.tortavo.gaana.constants.Constants.ErrorType errorType) {
        // Same name-based mapping as toPauseReasons, with the same exceptions on a null value or
        // an unknown name.
        return Constants.ErrorType.valueOf(errorType.toString());
    }
}
